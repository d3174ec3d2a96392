/*
 * Local tracker that records page visits and events into the holder and queues their saves on the
 * worker thread. pageStart keeps one current page and closes the previous page's visit before
 * opening the next. eventOccur and pageExit record a separate visit in occurEvent by swapping it
 * into the holder for a single report, and onEvent fills currentEvent and saves it at once.
 */
package com.lorvelia.clickstream;

import android.content.Context;
import android.text.TextUtils;

import com.lorvelia.clickstream.core.ClickStreamUtils;
import com.lorvelia.clickstream.entity.UserEvent;

public class ClickStreamImpl extends ClickStreamBase implements ClickStreamApi {


    private static ClickStreamApi instance;

    // The visit eventOccur opens and pageExit ends is kept here, apart from the page visit that
    // pageStart keeps in the holder's userEvent.
    private UserEvent occurEvent = new UserEvent();

    private ClickStreamImpl(Context context) {
        super(context);
    }

    public static synchronized ClickStreamApi getInstance(Context context) {
        if (instance == null) {
            instance = new ClickStreamImpl(context);
        }

        return instance;
    }


    @Override
    public void pageLeave(String pageName) {
        // Acts only on the current page; any other name, or no open page, is ignored.
        if (pageName.equals(currentEventName)) {
            reportLeave(pageTracker, currentEventName, null);
        }
    }

    @Override
    public void pageVisit(String pageName) {
        if (pageName.equals(currentEventName)) {
            reportVisit(pageTracker, currentEventName);
        }
    }

    @Override
    public void pageStart(final String pageName, final String eventName, final String eventLabel1) {

        if (!TextUtils.isEmpty(currentEventName)) {
            // Starting the page that is already open changes nothing.
            if (!currentEventName.equals(pageName)) {

                final String label = eventLabel1;
                final String leavingName = currentEventName;
                // Cleared before the leave is queued, so until the runnable runs, pageLeave and
                // pageVisit ignore every name and another pageStart takes the no-page branch.
                currentEventName = null;
                // The runnable runs on the worker thread after the leave is saved, or at once on
                // this thread if reportLeave saves nothing. For example, with "A" open,
                // pageStart("B", "b", null) saves A's leave, then stores "b@b" for B and opens its
                // visit with resource "b" and an empty name.
                reportLeave(pageTracker, leavingName, new Runnable() {
                    @Override
                    public void run() {
                        pageTracker.clear();
                        String eventLabel = TextUtils.isEmpty(label) ? eventName : label;
                        pageTracker.put(pageName, eventName + "@" + eventLabel);
                        reportVisit(pageTracker,pageName);
                        currentEventName =pageName;
                    }
                });
            }
        } else {
            String eventLabel = TextUtils.isEmpty(eventLabel1) ? eventName : eventLabel1;
            pageTracker.put(pageName, eventName + "@" + eventLabel);
            reportVisit(pageTracker,pageName);
            currentEventName = pageName;
        }

    }

    @Override
    public void pageStart(String pageName, String eventName) {

        pageStart(pageName, eventName, null);
    }

    @Override
    public void pageEnd(String pageName) {
        // Reports the leave for the given name even if another page is current, then forgets any
        // open page.
        reportLeave(pageTracker, pageName, null);
        currentEventName = null;
        pageTracker.clear();
    }

    @Override
    public void onActivityResume(Context context) {

    }

    @Override
    public void pageExit(String pageName) {
        UserEvent pageEvent = eventData.getUserEvent();
        // The save copies the event when it is queued, so the page visit can be put back right
        // after.
        eventData.setUserEvent(occurEvent);
        reportLeave(eventTracker, pageName, null);
        eventData.setUserEvent(pageEvent);
        eventTracker.clear();
    }

    @Override
    public void recordContextEvent(Context context, String message) {

    }

    @Override
    public void eventOccur(String pageName, String eventName, String eventLabel1) {
        String eventLabel = TextUtils.isEmpty(eventLabel1) ? eventName : eventLabel1;
        eventTracker.put(pageName, eventName + "@" + eventLabel);
        UserEvent pageEvent = eventData.getUserEvent();
        eventData.setUserEvent(occurEvent);
        reportVisit(eventTracker, pageName);
        eventData.setUserEvent(pageEvent);
    }

    @Override
    public void eventOccur(String name, String eventName) {
        eventOccur(name, eventName, null);
    }

    @Override
    public void onEvent(String eventName) {
        String dateStr = ClickStreamUtils.getCurrentTime();
        // Uses type 2 where reportVisit uses 1; visit and leave get the same time and the resource
        // is empty.
        eventData.getCurrentEvent().setEventType(2);
        eventData.getCurrentEvent().setLeaveTime(dateStr);
        eventData.getCurrentEvent().setVisitTime(dateStr);
        eventData.getCurrentEvent().setEventId(ClickStreamUtils.generateEventId());
        eventData.getCurrentEvent().setEventName(eventName);
        eventData.getCurrentEvent().setVisitResource("");

        sendEvents(true);
    }

    @Override
    public void uploadEvents() {
        uploadPendingEvents();
    }

    @Override
    public void setUser(String userId) {
        // The worker rebuilds the upload header with this id and writes it to event.log.
        eventData.setUserId(userId);
        sender.enqueueSavePutEvent();
    }


}
