package com.lorvelia.clickstream.entity;

import org.litepal.crud.DataSupport;

/**
 * One tracked page visit (eventType 1) or standalone event (eventType 2), stored as a row until it
 * is uploaded. Times are ClickStreamUtils.getCurrentTime strings.
 */
public class UserEvent extends DataSupport implements Cloneable {

    /** Local row id; EventWorkerThread leaves it out of every JSON it writes. */
    private long _id;
    private int eventType;
    private String visitTime;
    private String leaveTime;
    private String eventId;
    private String eventName;
    private String visitResource;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getVisitResource() {
        return visitResource;
    }

    public void setVisitResource(String visitResource) {
        this.visitResource = visitResource;
    }

    /**
     * A copy with the same values and no row id, so it is saved as a row of its own.
     */
    @Override
    public Object clone() {
        UserEvent copy = new UserEvent();
        copy.eventType = eventType;
        copy.visitTime = visitTime;
        copy.leaveTime = leaveTime;
        copy.eventId = eventId;
        copy.eventName = eventName;
        copy.visitResource = visitResource;
        return copy;
    }

    @Override
    public String toString() {
        return "UserEvent{eventType=" + eventType + ", visitTime=" + visitTime + ", leaveTime=" + leaveTime
                + ", eventId=" + eventId + ", eventName=" + eventName + ", visitResource=" + visitResource + '}';
    }
}
