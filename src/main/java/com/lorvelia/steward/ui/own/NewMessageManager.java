/*
 * Singleton that holds the latest new-message count and the set of project ids that have news. A
 * server response passes the count to the broadcaster listeners and replaces the local id set. A
 * 404 error is treated as "nothing new" and clears everything. deleteProject tells the server to
 * mark a project as read and drops that id from the set at once, so hasProject answers without a
 * new fetch.
 */
package com.lorvelia.steward.ui.own;

import com.android.volley.VolleyError;
import com.lorvelia.api.UserApi;
import com.lorvelia.api.entity.user.TNewMsgNumber;
import com.lorvelia.api.network.ApiException;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the new message number and a local set of the project ids
 * which have new messages.
 */
public class NewMessageManager extends MsgNumberBroadcaster {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static NewMessageManager instance = new NewMessageManager();
    /**
     * Holds Long ids, so string ids must be parsed before lookup or removal.
     */
    private Set<Long> projectIds = new HashSet<Long>();

    private NewMessageManager() {

    }

    /**
     * Remembers all the projects that have news from the server response.
     */
    private CallbackListener<TNewMsgNumber> newMsgCallback = new CallbackListener<TNewMsgNumber>() {

        @Override
        public void onResponse(TDataResult<TNewMsgNumber> response) {
            handleMsgNumber(response);
        }

        @Override
        public void onCacheResponse(TDataResult<TNewMsgNumber> response) {

        }

        // Only an ApiException whose error code is 404 changes state; it means there are no new
        // messages. Every other error keeps the previous count and ids.
        @Override
        public void onErrorResponse(VolleyError error) {
            if (error instanceof ApiException) {
                ApiException ex = (ApiException) error;
                if (ex.errorResult.getErrorCode() == 404) {
                    // Broadcasts an empty count object so listeners reset their badges.
                    notifyMsgNumber(new TNewMsgNumber());
                    projectIds.clear();
                }
            }
        }

        // Listeners are notified before the set is rebuilt. The old ids are always cleared first,
        // so a null or empty id list leaves the set empty instead of keeping stale entries.
        public void handleMsgNumber(TDataResult<TNewMsgNumber> result) {
            notifyMsgNumber(result.getData());
            projectIds.clear();
            if (result.getData().getProjectIds() == null || result.getData().getProjectIds().size() == 0)
                return;
            projectIds.addAll(result.getData().getProjectIds());
        }

    };

    /**
     * Removes the id locally without waiting for the server reply. For example "42" removes 42L. A
     * non-numeric id makes Long.parseLong throw NumberFormatException, and that happens after the
     * request has already been sent.
     */
    public void deleteProject(String projectId) {
        UserApi.updateMessages(getUserId(), "3", projectId, new IgnoringCallback());
        projectIds.remove(Long.parseLong(projectId));
    }

    /**
     * @param projectId
     * @return true if the project has some news about the project changed.
     */
    public boolean hasProject(Long projectId) {
        return projectIds.contains(projectId);
    }

    /**
     * Accepts the server's reply to a delete and does nothing with any outcome. Local removal has
     * already happened in deleteProject.
     */
    private class IgnoringCallback implements CallbackListener<String> {

        @Override
        public void onResponse(TDataResult<String> response) {
            handleDeleteResult(response);
        }

        @Override
        public void onCacheResponse(TDataResult<String> response) {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }

        public void handleDeleteResult(TDataResult<String> result) {
        }

    }

    public static NewMessageManager getInstance() {
        return instance;
    }
}
