/*
 * Holds the signed-in user's session. The uid is cached in memory and persisted in a private
 * preferences file. The progress id and first-launch choice are kept through PreferenceHelper.
 * getUser lazily fetches the user detail once a uid exists. The fetch's callbacks publish the
 * cached or fresh user through notifyUser, which updates the field and informs every registered
 * listener. A fresh reply also sets up push and saves the token.
 */
package com.lorvelia.steward.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorvelia.api.UserApi;
import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.steward.entity.UserFirstLunchSelectState;
import com.lorvelia.steward.util.PreferenceHelper;
import com.lorvelia.steward.util.TokenStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 基于shared preference 的用户会话存储
 *
 */

public class SharedUserStore implements UserStore {
    private List<UserListener> listeners;
    private TUser user;
    /**
     * A null here means the stored value has not been read, or is absent, so getUid reads
     * preferences again.
     */
    private String uidCache;
    public Context context;
    /**
     * Set while a detail request is in flight, so repeated getUser calls start only one load.
     */
    private boolean loadingUser;
    private String uidKey = "uid";
    private String userInfoKey = "userinfo";

    /**
     * 首次选择 key
     */
    private String firstLunchKey = "user_lunch_select";
    private String progressKey = "user_progress";

    public SharedUserStore(Context context) {
        this.context = context;
        loadingUser = false;

        listeners = new ArrayList<UserListener>();
    }

    public void clearUid(String uid) {
        uidCache = null;
        // commit writes synchronously.
        SharedPreferences pre = context.getSharedPreferences(userInfoKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.remove(uidKey);
        editor.commit();
        // Listeners are told there is no user after the uid is removed.
        notifyUser(null);
    }

    @Override
    public void setUser(TUser user) {
        // Without a uid the user is not stored. Even with one, listeners are not told.
        if (getUid() != null) {
            this.user = user;

        }
    }

    @Override
    public TUser getUser() {
        // The first call after a uid exists starts a load and returns the current, possibly null,
        // user. Later callers get the user once a callback has published it.
        if (getUid() != null && user == null && !loadingUser) {
            loadUser();
        }
        return user;
    }

    @Override
    public void notifyUser(TUser user) {
        //缓存progressId
        this.user = user;
        if (user != null) {
            // The progress id is cached only for users with details, so it can be restored when
            // cached data is shown later.
            if (user.isHasDetail()) {
                setProgressId2(String.valueOf(user.getProgressId()));
            }
        }
        for (UserListener listener : listeners) {
            listener.onUserChanged(user);
        }
    }

    @Override
    public String getUid() {
        if (uidCache != null) {
            return uidCache;
        } else {
            SharedPreferences pre = context.getSharedPreferences(userInfoKey, Context.MODE_PRIVATE);
            uidCache = pre.getString(uidKey, null);
            return uidCache;
        }
    }

    @Override
    public void setUid(String uid) {
        uidCache = uid;
        // commit writes synchronously, so the uid is on disk before this returns.
        SharedPreferences pre = context.getSharedPreferences(userInfoKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString(uidKey, uid);
        editor.commit();
    }



    @Override
    public void refreshUser() {
        UserApi.getUserDetail(getUid(), new CallbackListener<TUser>() {
            @Override
            public void onResponse(TDataResult<TUser> result) {
                handleResponse(result);
            }

            @Override
            public void onCacheResponse(TDataResult<TUser> result) {

            }

            public void handleResponse(TDataResult<TUser> result) {

            }

            @Override
            public void onErrorResponse(VolleyError errorInfo) {

            }
        });
    }

    @Override
    public void addListener(UserListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(UserListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void saveFirstLunchState(UserFirstLunchSelectState state) {
            String json = new Gson().toJson(state);
            PreferenceHelper.putString(firstLunchKey, json);
            // The progress id chosen at first launch is also stored as the current progress id.
            setProgressId2(state.getProgressId());
    }

    @Override
    public void setProgressId2(String progressId) {
        PreferenceHelper.putString(progressKey, progressId);
    }

    @Override
    public String getProgressId() {
        return PreferenceHelper.getString4(progressKey);
    }

    private void loadUser() {
        // The flag is set before the request, so a callback that runs at once still clears it.
        loadingUser = true;
        UserApi.getUserDetail(getUid(), new UserRefreshCallback(this));
    }

    private static class UserRefreshCallback implements CallbackListener<TUser> {
        private SharedUserStore store;

        @Override
        public void onResponse(TDataResult<TUser> result) {
            handleResponse(result);
        }

        public UserRefreshCallback(SharedUserStore store) {
            this.store = store;
        }

        @Override
        public void onErrorResponse(VolleyError errorInfo) {
            // On failure the loading flag is cleared and the existing user is sent again, so
            // listeners get a callback even if that user is null.
            store.finishLoading();
            store.notifyUser(store.user);
        }

        public void handleResponse(TDataResult<TUser> result) {
            // The flag is cleared and the user published before setupPush, because setupPush reads
            // the user back through the session store.
            store.finishLoading();
            store.notifyUser(result.getData());
            setupPush(store.context);
            // The token is saved only when the reply carries a non-empty one.
            if (!TextUtils.isEmpty(result.getData().getToken())) {
                TokenStore.saveToken(result.getData().getToken());
            }
        }

        @Override
        public void onCacheResponse(TDataResult<TUser> result) {
            // A cached reply is shown only while no user is held yet. Calling getUser here starts
            // no second load, because loadingUser is still set.
            if (store.getUser() == null && result != null) {

            	String progressId = store.getProgressId();
            	if (!TextUtils.isEmpty(progressId)) {
					try {
						// A stored progress id overrides the cached one only if it parses and is
						// positive: "12" gives 12, while "0" or "abc" leave the cached value.
						int id = Integer.parseInt(progressId);
						if (id > 0) {
							result.getData().setProgressId(id);
						}
					} catch (NumberFormatException e) {
					}
            	}
                store.notifyUser(result.getData());
            }
        }


        private void setupPush(Context context) {
            // Keeps at most the 5 latest notifications.
            JPushInterface.setLatestNotificationNumber(context, 5);
            if (context != null) {
                TUser user = AppServices.getInstance().getSessionStore(context).getUser();
                if (user != null && !TextUtils.isEmpty(user.getUserId()) &&
                        !TextUtils.isEmpty(user.getUsername())) {

                    TagAliasCallback callback = new TagAliasCallback() {

                        @Override
                        public void gotResult(int code, String alias, Set<String> tags) {

                        }
                    };
                    // The push alias joins the user id and username with no separator, e.g. id 42
                    // and name ab give 42ab.
                    JPushInterface.setAlias(context, user.getUserId() + user.getUsername(), callback);
                }
            }
        }
    }

    private void finishLoading() {
        loadingUser = false;
    }


}
