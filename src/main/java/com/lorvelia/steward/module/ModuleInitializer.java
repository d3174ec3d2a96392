package com.lorvelia.steward.module;

import android.app.Application;

import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.UserStore;

/**
 * Starts the modules that follow the signed-in user: the click tracker records the stored uid and
 * then the uid of every user the session store reports, none after a logout.
 */
public class ModuleInitializer {

    public void init(Application app) {
        final UserStore sessionStore = AppServices.getInstance().getSessionStore(app);
        AppServices.getInstance().getClickTracker().setUser(sessionStore.getUid());
        sessionStore.addListener(new UserStore.UserListener() {
            @Override
            public void onUserChanged(TUser user) {
                AppServices.getInstance().getClickTracker().setUser(user == null ? null : user.getUserId());
            }
        });
    }
}
