/*
 * Started and bound service that exposes the click-stream tracker through an IRemoteAidl binder.
 * onStartCommand must run first. It reads the optional uid extra and fetches the manager from
 * FileEventManager.getInstance along with its tracker. It then publishes the manager in
 * ServiceHolder and sets the user when a uid was given. After that, binder calls go straight to
 * the tracker.
 */
package com.lorvelia.clickstream.remote;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.lorvelia.clickstream.ClickStreamApi;
import com.lorvelia.clickstream.EventManager;
import com.lorvelia.clickstream.FileEventManager;
import com.lorvelia.clickstream.IRemoteAidl;
import com.lorvelia.clickstream.core.ServiceHolder;

public class RemoteService extends Service{
	
	private EventManager clickstreamApi;
	private ClickStreamApi statsStore;
	private String userId;
	
	/**
	 * Every method except getParam passes its arguments unchanged to the tracker method its body
	 * calls, and that method's name often differs from the binder name; for example, setUserId
	 * calls pageLeave. statsStore is null until onStartCommand runs.
	 */
	private IRemoteAidl.Stub binder = new IRemoteAidl.Stub() {
		@Override
		public void removeKey(String key) throws RemoteException {
			statsStore.setUser(key);
		}

		@Override
		public void onEvent(String eventId) throws RemoteException {
			statsStore.onEvent(eventId);
		}

		@Override
		public void setUserId(String userId) throws RemoteException {
			statsStore.pageLeave(userId);
		}

		@Override
		public void setChannel(String channel) throws RemoteException {
			statsStore.pageVisit(channel);
		}

		@Override
		public void putAttribute(String key, String value) throws RemoteException {
			statsStore.pageStart(key,value);
		}

		@Override
		public void setSessionId(String sessionId) throws RemoteException {
			statsStore.pageEnd(sessionId);
		}

		@Override
		public void setDeviceId(String deviceId) throws RemoteException {
			statsStore.pageExit(deviceId);
		}

		@Override
		public void setProperty(String key, String value) throws RemoteException {
			statsStore.eventOccur(key, value);
		}

		@Override
		public void setPropertyWithScope(String key, String value, String scope) throws RemoteException {
			statsStore.eventOccur(key, value, scope);
		}

		@Override
		public void putAttributeWithScope(String key, String value, String scope) throws RemoteException {
			statsStore.pageStart(key, value, scope);
		}

		@Override
		public String getParam(String testStr) throws RemoteException {
			// Echo that logs this process's id and returns the input with five equals signs
			// appended.
			Log.v("zgy","======testStr = " + testStr + ",====getPid = " + android.os.Process.myPid());
			return testStr + "=====";
		}

		@Override
		public void flush() throws RemoteException {
			statsStore.uploadEvents();
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A service restarted by the system can receive a null intent; in that case the previous
		// userId is kept.
		if(intent!=null){
			userId = intent.getStringExtra("uid");
		}
		clickstreamApi = FileEventManager.getInstance(this);
		statsStore = clickstreamApi.getTracker();
		ServiceHolder.setService(clickstreamApi);
		if(!TextUtils.isEmpty(userId)){
			//若传入了用户id，则设置此用户
			statsStore.setUser(userId);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

}
