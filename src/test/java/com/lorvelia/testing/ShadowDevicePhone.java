package com.lorvelia.testing;

import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * The device's phone: it has an IMEI, as the phones the app was written for do (the app sends it
 * with every request). A test may still set another with setDeviceId.
 */
@Implements(TelephonyManager.class)
public class ShadowDevicePhone extends ShadowTelephonyManager {

    @Implementation
    @Override
    protected String getDeviceId() {
        String id = super.getDeviceId();
        return id != null ? id : "860000000000001";
    }
}
