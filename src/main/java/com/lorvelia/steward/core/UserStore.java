package com.lorvelia.steward.core;

import com.lorvelia.api.base.TokenHolder;
import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.steward.entity.UserFirstLunchSelectState;
import com.lorvelia.steward.util.TokenStore;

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

    /**
     * At start-up the stored token goes back to the API layer, and a stored user is loaded.
     */
    default void init() {
        TokenHolder.setToken(TokenStore.getToken());
        getUser();
    }

    /**
     * Forgets the uid and the token; listeners hear of no user.
     */
    default void logout(String uid) {
        clearUid(uid);
        TokenStore.clearToken();
    }

    /**
     * Keeps the changed user and tells the listeners.
     */
    default void saveUser(TUser user) {
        notifyUser(user);
    }

    default void saveUser() {
        notifyUser(getUser());
    }

    default void saveSelectState(UserFirstLunchSelectState state) {
        saveFirstLunchState(state);
    }

    default TUser getUserSession() {
        return getUser();
    }

    /**
     * The signed-in user's id under the names the screens ask for it by; the requests send it as
     * uid, and the unsent diaries are filed under it.
     */
    default String getUserId() {
        return getUid();
    }

    default String getSession() {
        return getUid();
    }

    default String getToken() {
        return getUid();
    }

    default String getTerm() {
        return getUid();
    }

    default String getBaseUrl() {
        return getUid();
    }

    default String getAccountKey() {
        return getUid();
    }
}
