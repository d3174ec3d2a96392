package com.lorvelia.steward.core;

import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.steward.entity.UserFirstLunchSelectState;

/**
 * 用户会话存储
 *
 */
public interface UserStore {


    /**
     * Callback for changes to the current user; the user passed may be null.
     */
    interface UserListener {
        void onUserChanged(TUser user);
    }

    void addListener(UserListener listener);

    void removeListener(UserListener listener);

    TUser getUser();

    void setUser(TUser user);

    void notifyUser(TUser user);

    String getUid();

    void setUid(String uid);

    void refreshUser();

    /**
     * 保存第一次进入的方案状态
     */
    void saveFirstLunchState(UserFirstLunchSelectState state);

    void setProgressId2(String progressId);


    String getProgressId();

    /**
     * Forgets the stored uid.
     */
    void clearUid(String uid);
}
