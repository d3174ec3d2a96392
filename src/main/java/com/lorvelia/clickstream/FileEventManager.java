/*
 * Manager backed by the local tracker. It fixes the paths of event.log and user.log in the app's
 * files directory, which the worker thread reads and writes to keep the upload header and failed
 * batches. It also hands out the ClickStreamImpl singleton.
 */
package com.lorvelia.clickstream;

import android.content.Context;

import com.lorvelia.clickstream.storage.RequestQueue;
import com.lorvelia.clickstream.storage.RequestQueueFactory;

import java.io.File;
import java.io.IOException;

public class FileEventManager implements EventManager {

    private  static EventManager instance;

    private Context context;

    private ClickStreamImpl tracker;

    private RequestQueue storage;

    /**
     * Static and set only by the constructor, so this manager must be built before the worker
     * saves or uploads.
     */
    public static String eventLogPath;

    public static String userLogPath;

    public static synchronized EventManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileEventManager(context);
        }

        return instance;
    }

    private FileEventManager(Context context) {
        this.context = context;
        storage = RequestQueueFactory.newRequestQueue();
        eventLogPath = context.getFilesDir().getAbsolutePath() + File.separator +"event.log";
        userLogPath = context.getFilesDir().getAbsolutePath() + File.separator +"user.log";

        File f = new File(FileEventManager.eventLogPath);

        File userFile = new File(FileEventManager.userLogPath);

        // Both files are created only when event.log is missing; createNewFile leaves an existing
        // file as it is.
        if (!f.exists()) {
            try {
                userFile.createNewFile();
                f.createNewFile();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public ClickStreamApi getTracker() {
        return ClickStreamImpl.getInstance(context);
    }

    @Deprecated
    @Override
    public void flush() {

    }

    @Override
    public void setUser(String userId) {
        tracker = (ClickStreamImpl) ClickStreamImpl.getInstance(context);
        tracker.setUser(userId);
    }

    @Override
    public RequestQueue getStorage() {
        return storage;
    }
}
