package com.lorvelia.steward.ui.own;

import com.lorvelia.api.entity.user.TNewMsgNumber;
import com.lorvelia.steward.application.TApplication;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.UserStore;

import java.util.LinkedList;
import java.util.List;

/**
 * 新消息个数的分发者
 */

public abstract class MsgNumberBroadcaster {

    private String userId;

    /**
     * The uid is read here and again by getUserId(), so it follows a later login or logout.
     */
    public MsgNumberBroadcaster() {
        UserStore userManager = AppServices.getInstance().getSessionStore(TApplication.getAppContext());
        userId = userManager.getUid();
    }

    public String getUserId() {
        userId = AppServices.getInstance().getSessionStore(TApplication.getAppContext()).getUid();
        return userId;
    }

    public interface MsgNumberListener {

        public void onMsgNumberChanged(TNewMsgNumber newMsgNumber);

    }

    private List<MsgNumberListener> listeners = new LinkedList<MsgNumberListener>();

    /**
     * Listeners are called in insertion order on the calling thread.
     */
    protected void notifyMsgNumber(TNewMsgNumber newMsgNumber) {
        for (MsgNumberListener listener : listeners) {
            listener.onMsgNumberChanged(newMsgNumber);
        }
    }

}
