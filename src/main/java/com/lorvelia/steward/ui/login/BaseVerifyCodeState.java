package com.lorvelia.steward.ui.login;

/**
 * A verify code step with what the screen was opened for: the user, the phone number the code goes
 * to, the name typed and the device.
 */
public abstract class BaseVerifyCodeState implements VerifyCodeStep {

    private final TVerifyCodeActivity activity;
    private final String userId;
    private final String phoneNumber;
    private final String userName;
    private final String deviceId;

    public BaseVerifyCodeState(TVerifyCodeActivity activity, String userId, String phoneNumber, String userName, String deviceId) {
        this.activity = activity;
        this.userId = userId;
        this.phoneNumber = phoneNumber;
        this.userName = userName;
        this.deviceId = deviceId;
    }

    public TVerifyCodeActivity getActivity() {
        return activity;
    }

    public String getUserId() {
        return userId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUserName() {
        return userName;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
