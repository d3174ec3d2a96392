/*
 * Tracker that forwards each call to the remote API held by RemoteApiHolder. When no API is held,
 * the call is dropped. A RemoteException is printed and swallowed, so callers never see a failure.
 * pageExit and both eventOccur methods do nothing here.
 */
package com.lorvelia.clickstream;

import android.content.Context;
import android.os.RemoteException;

import com.lorvelia.clickstream.remote.RemoteApiHolder;

public class RemoteClickStream implements ClickStreamApi {
    private static ClickStreamApi instance;

    private RemoteClickStream() {

    }

    public static synchronized ClickStreamApi getInstance() {
        if (instance == null) {
            instance = new RemoteClickStream();
        }

        return instance;
    }

    @Override
    public void pageLeave(String pageName) {
           // The page name goes to the remote setUserId.
           if(RemoteApiHolder.getApi()!=null){
               try {
                   RemoteApiHolder.getApi().setUserId(pageName);
               } catch (RemoteException e) {
                   e.printStackTrace();
               }
           }
    }

    @Override
    public void pageVisit(String pageName) {
        if(RemoteApiHolder.getApi()!=null){
            try {
                // The page name goes to setChannel.
                RemoteApiHolder.getApi().setChannel(pageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void pageStart(String pageName, String eventName, String eventLabel) {
        if(RemoteApiHolder.getApi()!=null){
            try {
                // The label goes along through putAttributeWithScope, while the two-argument form
                // uses putAttribute.
                RemoteApiHolder.getApi().putAttributeWithScope(pageName,eventName,eventLabel);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void pageStart(String pageName, String eventName) {
        if(RemoteApiHolder.getApi()!=null){
            try {
                RemoteApiHolder.getApi().putAttribute(pageName,eventName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void pageEnd(String pageName) {
        if(RemoteApiHolder.getApi()!=null){
            try {
                // The page name goes to setSessionId.
                RemoteApiHolder.getApi().setSessionId(pageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResume(Context context) {
        if(RemoteApiHolder.getApi()!=null){
            try {
                // Only the activity's class name is sent, not the context itself.
                RemoteApiHolder.getApi().setDeviceId(context.getClass().getName());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing: the remote API gets no exit call.
     */
    @Override
    public void pageExit(String pageName) {

    }

    @Override
    public void recordContextEvent(Context context, String pageName) {
        if(RemoteApiHolder.getApi()!=null){
            try {
                // Sends the context's class name and the event string to setProperty.
                RemoteApiHolder.getApi().setProperty(context.getClass().getName(),pageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void eventOccur(String pagename, String event, String label) {

    }

    @Override
    public void eventOccur(String pagename, String event) {

    }

    @Override
    public void onEvent(String eventName) {
        // Forwarded under the same name.
        if(RemoteApiHolder.getApi()!=null){
            try {
                RemoteApiHolder.getApi().onEvent(eventName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void uploadEvents() {
        if(RemoteApiHolder.getApi()!=null){
            try {
                // Asks the remote side to flush what it holds; EventManager.release ends here when
                // the manager is NoOpEventManager.
                RemoteApiHolder.getApi().flush();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setUser(String userId) {
        if(RemoteApiHolder.getApi()!=null){
            try {
                // The user id goes to removeKey.
                RemoteApiHolder.getApi().removeKey(userId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
