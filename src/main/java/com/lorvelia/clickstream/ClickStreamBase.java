/*
 * Base for the local tracker. It keeps the EventHolder whose UserEvent objects describe what is
 * being recorded, two stores that map a page name to "eventName@label", and the worker thread that
 * saves and uploads. reportVisit fills the holder's userEvent from a store entry, and reportLeave
 * stamps its leave time and queues a save of a copy, so a visit is reported before its leave.
 */
package com.lorvelia.clickstream;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorvelia.clickstream.core.ClickStreamUtils;
import com.lorvelia.clickstream.core.FallbackMapCache;
import com.lorvelia.clickstream.core.KeyValueStore;
import com.lorvelia.clickstream.core.MapCache;
import com.lorvelia.clickstream.core.RequestDispatcher;
import com.lorvelia.clickstream.core.RequestSender;
import com.lorvelia.clickstream.entity.PutEvent;
import com.lorvelia.clickstream.entity.UserEvent;

public abstract class ClickStreamBase {

    protected KeyValueStore eventTracker;
    protected KeyValueStore pageTracker;
    /**
     * Static, so every instance sees the same open page; null or empty means no page is open.
     */
    public static String currentEventName;
    public Context context;
    public EventHolder eventData;
    public EventWorkerThread sender;
    private RequestSender uploader;


    public ClickStreamBase(Context context) {
        this.context = context;
        eventData = new EventHolder();
        eventData.setPutEvent(new PutEvent());
        eventData.setUserEvent(new UserEvent());
        eventData.setCurrentEvent(new UserEvent());
        pageTracker = new FallbackMapCache();
        eventTracker = new MapCache();
        uploader = new RequestDispatcher(new Handler(Looper.myLooper()));
        if (sender == null) {
            sender = new EventWorkerThread(context, eventData, uploader);
            sender.start();
        }
    }

    /**
     * true saves a copy of currentEvent and false a copy of userEvent; the runnable then runs on
     * the worker thread after that save.
     */
    public void sendEvents(boolean hasCurrentEvent, Runnable runnable) {
        sender.enqueueSave(hasCurrentEvent, runnable);
    }

    public void sendEvents(boolean hasCurrentEvent) {
        sender.enqueueSave(hasCurrentEvent);
    }

    public void uploadPendingEvents() {
        sender.enqueueUpload();
    }

    /**
     * 统计页面从打开到离开的停留时长, 在离开时执行
     *
     * @param pref            保存用户的页面访问信息
     */
    protected void reportLeave(KeyValueStore pref, final String eventName, Runnable runnable) {
        String dateStr = ClickStreamUtils.getCurrentTime();
        eventData.getUserEvent().setLeaveTime(dateStr);
        String value = pref.get(eventName);
        // Saves only when the entry is not the "unStatistics@ " marker and contains the current
        // event name, and an empty name is contained in any entry; otherwise the runnable runs at
        // once on the calling thread.
        if (!value.equals("unStatistics@ ")
                && value.contains(eventData.getUserEvent().getEventName())) {
            sendEvents(false, runnable);
        } else if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * 统计页面从打开到离开的停留时长, 在打开时执行
     */
    protected void reportVisit(KeyValueStore pref, String pageName) {
        String dateStr = ClickStreamUtils.getCurrentTime();
        String value = pref.get(pageName);
        if (!value.equals("unStatistics@ ")) {
            // For "home@banner" the event name is "banner" and the resource is "home", while
            // "home@home" gives an empty name; every put in ClickStreamImpl writes the "@" this
            // split needs.
            String[] info = value.split("@");
            eventData.getUserEvent().setEventType(1);
            eventData.getUserEvent().setLeaveTime(dateStr);
            eventData.getUserEvent().setVisitTime(dateStr);
            eventData.getUserEvent().setEventId(ClickStreamUtils.generateEventId());
            eventData.getUserEvent().setEventName(info[0].equals(info[1])?"":info[1]);
            eventData.getUserEvent().setVisitResource(info[0]);
        }
    }
}
