/*
 * Manager that sends tracking to RemoteClickStream instead of a local store: it has no request
 * queue, so getStorage returns null, flush does nothing, and the context given to getInstance is
 * not used.
 */
package com.lorvelia.clickstream;

import android.content.Context;

import com.lorvelia.clickstream.storage.RequestQueue;

public class NoOpEventManager implements EventManager {

    private static EventManager instance;


    private NoOpEventManager() {

    }
    public static synchronized EventManager getInstance(Context context){
        if (instance == null) {
            instance = new NoOpEventManager();
        }
        return instance;
    }

    @Override
    public ClickStreamApi getTracker() {
        return RemoteClickStream.getInstance();
    }

    @Override
    public void flush() {

    }

    @Override
    public void setUser(String userId) {
        RemoteClickStream.getInstance().setUser(userId);
    }

    @Override
    public RequestQueue getStorage() {
        return null;
    }


}
