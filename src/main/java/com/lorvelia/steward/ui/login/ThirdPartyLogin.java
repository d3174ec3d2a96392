package com.lorvelia.steward.ui.login;

/**
 * A sign-in through a platform, as the guide starts it: login(callback) starts the
 * platform's sign-in; the callback, which may be null, hears how the first sign-in ended.
 */
public interface ThirdPartyLogin {

    void login(ThirdPartyLoginFactory.FirstLoginCallback callback);
}
