package com.lorvelia.clickstream.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lorvelia.clickstream.IRemoteAidl;

/**
 * One static handle per process; null until assigned.
 */
public class RemoteApiHolder {

	private static IRemoteAidl api;

	/**
	 * Takes the handle when RemoteService is bound. The service runs in the app's process, so its
	 * binder is the IRemoteAidl itself.
	 */
	public static final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			api = (IRemoteAidl) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			api = null;
		}
	};

	public static IRemoteAidl getApi() {
		return api;
	}

	/**
	 * Starts RemoteService for the signed-in user (uid may be null) and binds it.
	 */
	public static void bind(Context context, String uid) {
		Intent intent = new Intent(context, RemoteService.class);
		intent.putExtra("uid", uid);
		context.startService(intent);
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}
}
