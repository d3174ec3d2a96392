package com.lorvelia.clickstream;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.clickstream.core.ClickStreamUtils;
import com.lorvelia.clickstream.core.LogFileUtils;
import com.lorvelia.clickstream.core.RequestSender;
import com.lorvelia.clickstream.entity.PutEvent;
import com.lorvelia.clickstream.entity.UserEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * All saving, header rebuilding and uploading runs as messages on this single thread.
 * pendingEvents and both log files are therefore only touched here.
 */
public class EventWorkerThread extends HandlerThread implements Handler.Callback {

    private Context context;
    private EventHolder eventHolder;
    private Handler handler;
    private RequestSender uploader;
    private Gson gson;
    private List<UserEvent> pendingEvents;
    // A batch is sent and its outcome has not come back yet.
    private boolean uploading;
    private final  int MSG_SAVE = 0;
    private final  int MSG_SAVE_PUT_EVENT = 1;
    private final  int MSG_UPLOAD = 2;
    private final  int MSG_SAVE_USER_EVENTS = 3;

    public EventWorkerThread(Context context, EventHolder eventHolder, RequestSender uploader) {
        super("HandlerEventThread");
        this.eventHolder = eventHolder;
        this.uploader = uploader;
        this.context = context;
        pendingEvents = new ArrayList<>();
        // UserEvent's "_id" is left out of every JSON, so uploads and user.log never carry local
        // row ids.
        gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return (f.getDeclaringClass() == UserEvent.class && "_id".equals(f.getName()));
            }

            @Override
            public boolean shouldSkipClass(Class<?> c) {
                return false;
            }
        }).create();
    }

    public void enqueueSave(boolean hasCurrentEvent, Runnable callback) {
        enqueueSave(hasCurrentEvent);
        // Each callback is posted right after its own save, so it runs once, on this worker
        // thread, after that save.
        if (callback != null) {
            handler.post(callback);
        }
    }

    public void enqueueSave(boolean hasCurrentEvent) {
        // getLooper() returns null before start(), so the thread must already be started.
        // ClickStreamBase starts it in its constructor.
        if (handler == null) {
            handler = new Handler(getLooper(), this);
        }

        // The clone means later edits to the shared holder cannot change the queued event.
        UserEvent mPageEvent = hasCurrentEvent ? (UserEvent) eventHolder.getCurrentEvent().clone() : (UserEvent) eventHolder.getUserEvent().clone();
        Message message = Message.obtain();
        message.what = MSG_SAVE;
        message.obj = mPageEvent;
        handler.sendMessage(message);
    }

    public void enqueueUpload() {
        if (handler == null) {
            handler = new Handler(getLooper(), this);
        }

        // When canUpload is false nothing is queued and nothing retries later.
        if(ClickStreamUtils.canUpload(context)){
            handler.sendEmptyMessage(MSG_UPLOAD);
        }
    }

    public void enqueueSavePutEvent() {
        if (handler == null) {
            handler = new Handler(getLooper(), this);
        }

        handler.sendEmptyMessage(MSG_SAVE_PUT_EVENT);
    }

    @Override
    public boolean handleMessage(Message message) {

        switch (message.what) {
            case MSG_SAVE:
                ((UserEvent) message.obj).save();
                Log.v("clickstream","======data==myPid=="+ android.os.Process.myPid() +"===save====="+message.obj);

                // After each save an upload is queued when the stored row count is a multiple of
                // 30, such as 30 or 60.
                if (DataSupport.count(UserEvent.class) % 30 == 0) {
                    enqueueUpload();
                }
                break;

            case MSG_SAVE_PUT_EVENT:
                // arg1 1: the outcome of the batch on its way has come back.
                if (message.arg1 == 1) {
                    uploading = false;
                }
                buildPutEvent();
                LogFileUtils.writeFile(gson.toJson(eventHolder.getPutEvent()), FileEventManager.eventLogPath);
                break;

            case MSG_UPLOAD:
                // While a batch is on its way no second one goes: its events are in event.log,
                // and the rows saved since wait in the database for the next upload.
                if (uploading) {
                    break;
                }
                // An empty or unparsable event.log gives null. The file is then recreated, a
                // header rebuild is queued, and this upload is skipped.
                String putEventInfo = LogFileUtils.readFile(FileEventManager.eventLogPath);
                PutEvent pendingPutEvent;
                try {
                    pendingPutEvent = gson.fromJson(putEventInfo, PutEvent.class);
                } catch (JsonParseException e) {
                    pendingPutEvent = null;
                }
                if (pendingPutEvent == null) {
                    File f = new File(FileEventManager.eventLogPath);
                    f.delete();

                    try {
                        f.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    enqueueSavePutEvent();
                    break;
                }

                // Events kept in user.log by an earlier upload go ahead of the rows from the
                // database.
                String userEventsInfo = LogFileUtils.readFile(FileEventManager.userLogPath);
                List<UserEvent> pendingUserEvents;
                try {
                    pendingUserEvents = gson.fromJson(userEventsInfo, new TypeToken<List<UserEvent>>() {
                    }.getType());
                } catch (JsonParseException e) {
                    pendingUserEvents = null;
                }
                if(pendingUserEvents==null){
                    pendingUserEvents = new ArrayList<>();
                    File f = new File(FileEventManager.userLogPath);
                    f.delete();

                    try {
                        f.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // A batch whose outcome never came back (the process ended while it was on its
                // way) is still in event.log's header, and goes first.
                if (pendingPutEvent.getUserEvents() != null) {
                    pendingUserEvents.addAll(0, pendingPutEvent.getUserEvents());
                }

                List<UserEvent> nextPendingUserEvents = DataSupport.findAll(UserEvent.class);
                if(nextPendingUserEvents!=null){
                    pendingUserEvents.addAll(nextPendingUserEvents);

                    pendingPutEvent.setUserEvents(pendingUserEvents);

                    Log.v("clickstream","======data======="+"post====="+pendingPutEvent);

                    String dataStr = gson.toJson(pendingPutEvent);


                    // Creating SaveUserEventsTask copies the batch at once.
                    // RequestSender decides when either task's run() is called.
                    uploader.send(dataStr, new SaveUserEventsTask(pendingUserEvents),new SavePutEventTask());
                    uploading = true;

                    // Rows and kept events are deleted as soon as send returns. Until the outcome
                    // comes back the batch is kept in event.log with its header; the outcome
                    // writes the header anew, without it (a failure keeps the batch in user.log).
                    LogFileUtils.writeFile(dataStr, FileEventManager.eventLogPath);
                    DataSupport.deleteAll(UserEvent.class);
                    LogFileUtils.writeFile("", FileEventManager.userLogPath);
                    pendingEvents.clear();

                }


                break;
            case MSG_SAVE_USER_EVENTS:
                // Queued first, so it runs after the batch below is in user.log.
                handler.obtainMessage(MSG_SAVE_PUT_EVENT, 1, 0).sendToTarget();
                // Adds the failed batch to those held and writes them all to user.log, where the
                // next upload picks them up.
                pendingEvents.addAll((List<UserEvent>) message.obj);
                LogFileUtils.writeFile(gson.toJson(pendingEvents), FileEventManager.userLogPath);
                break;
        }

        // Returning false lets Handler.handleMessage run as well.
        return false;
    }

    private class SavePutEventTask implements Runnable {

        @Override
        public void run() {
            handler.obtainMessage(MSG_SAVE_PUT_EVENT, 1, 0).sendToTarget();
        }
    }

    /**
     * Builds a new header each time and replaces the holder's PutEvent. Its user event list starts
     * empty and is filled only at upload.
     */
    private void buildPutEvent() {
        PutEvent pe = new PutEvent();

        pe.setUid(eventHolder.getUserId());
        pe.setCookId("");
        pe.setSessionId("");
        pe.setUserLocation(ClickStreamUtils.getUserLocation(context));
        pe.setIpAddress(ClickStreamUtils.getIpAddress(context));
        pe.setDeviceType("2");
        pe.setOsType("7");
        pe.setOsVersion(ClickStreamUtils.getOsVersion());
        pe.setProductName("3001");
        pe.setProductVersion(ClickStreamUtils.getAppVersion(context));
        pe.setUserAgent("");
        // The manifest metadata "UMENG_CHANNEL" is sent in the explorerVersion field.
        pe.setExplorerVersion(ClickStreamUtils.getMetaData(context, "UMENG_CHANNEL"));
        pe.setSpType(ClickStreamUtils.getSpType(context)+"");
        pe.setNetworkType(ClickStreamUtils.getNetworkType(context)+"");
        pe.setDeviceId(ClickStreamUtils.getDeviceId(context));
        pe.setDisplaySolution(ClickStreamUtils.getDisplayResolution(context));

        pe.setUserEvents(new ArrayList<UserEvent>());
        eventHolder.setPutEvent(pe);
    }

    private class SaveUserEventsTask implements Runnable {


        /**
         * The copy is taken when the task is constructed during upload, not when run() fires.
         */
        private SaveUserEventsTask(List<UserEvent> pendingEvents){
            batch = new ArrayList<>(pendingEvents);
        }
        private final List<UserEvent> batch;
        @Override
        public void run() {
            handler.obtainMessage(MSG_SAVE_USER_EVENTS, batch).sendToTarget();
        }
    }
}
