/*
 * Mutable state shared by the tracker and its worker thread: the upload header, the page visit in
 * userEvent (swapped with occurEvent during eventOccur and pageExit), the single event in
 * currentEvent that onEvent fills, and the user id the worker reads when it rebuilds the header.
 */
package com.lorvelia.clickstream;

import com.lorvelia.clickstream.entity.PutEvent;
import com.lorvelia.clickstream.entity.UserEvent;

public class EventHolder {

    private PutEvent putEvent;
    private UserEvent userEvent;
    private UserEvent currentEvent;
    private String userId;

    public UserEvent getCurrentEvent() {
        return currentEvent;
    }

    public void setCurrentEvent(UserEvent currentEvent) {
        this.currentEvent = currentEvent;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public UserEvent getUserEvent() {
        return userEvent;
    }

    public void setUserEvent(UserEvent userEvent) {
        this.userEvent = userEvent;
    }

    public PutEvent getPutEvent() {
        return putEvent;
    }

    public void setPutEvent(PutEvent putEvent) {
        this.putEvent = putEvent;
    }
}
