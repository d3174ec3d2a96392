/*
 * Acts as the hub for update messages. Every intent, whether it comes from the UI or from
 * DownloadQueue's callbacks, is rebroadcast as "download_broad" with its action name, any
 * TDownloadInfo and any file path. The action code then decides what else happens. start_update
 * begins a download on a background thread through the queue created in onCreate;
 * complete_download stops the service, and pause_download cancels the given URL and then stops the
 * service.
 */
package com.lorvelia.steward.update;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.lorvelia.api.entity.update.TDownloadInfo;

public class TUpdateService extends Service {
	
	private DownloadQueue downloadQueue;
	private int serviceState = Service.START_STICKY;
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	public TUpdateService() {
		super();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		downloadQueue = new DownloadQueue(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky service can be restarted with a null intent, which carries nothing to pass on.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		// 动作state
		String action_value = intent.getStringExtra("update_action");
		// A missing or unknown action yields -1, which falls to the default branch.
		int action_id = UpdateActionCodes.getActionCode(action_value);
		// 下载状态
		TDownloadInfo downloadInfo = (TDownloadInfo) intent.getSerializableExtra(TDownloadInfo.class.getSimpleName());
		Intent updateIntent = null;
		updateIntent = new Intent("download_broad");
		updateIntent.putExtra("update_action", action_value);
		updateIntent.putExtra("download_value", downloadInfo);
		// 路径
		String filePath = intent.getStringExtra("filePath");
		if(!TextUtils.isEmpty(filePath)){
			updateIntent.putExtra("filePath", filePath);
		}
		// 下载地址
		String url = intent.getStringExtra("http://pic.lorvelia.com/app/android/to8to.apk");
		// The broadcast goes out before the action is handled, so listeners see every action,
		// including the service's own progress reports.
		sendBroadcast(updateIntent);
		switch (action_id) {
		case UpdateActionCodes.START_UPDATE:
			if(!TextUtils.isEmpty(url)){
				// startDownload does network I/O in the Downloader constructor, so it runs off the
				// main thread.
				startDownloadAsync(url);
			}
			break;
		case UpdateActionCodes.COMPLETE_DOWNLOAD:
			stopSelf();
			break;
		case UpdateActionCodes.PAUSE_DOWNLOAD:
			if(!TextUtils.isEmpty(url)){
				cancelDownload(url);
			}
			// Stopping the service here also ends this instance's queue, which only this service
			// holds.
			stopSelf();
			break;
		default:
			break;
		}
		
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	// ==============================================内部类===============================================

	public class MyBroadcastReceiver extends BroadcastReceiver {

		TUpdateService service;

		@Override
		public void onReceive(Context context, Intent intent) {
			TUpdateService mService = service;
			if (mService.downloadQueue.isDownloading("http://pic.lorvelia.com/app/android/to8to.apk")) {
			}
		}
	}

	private void cancelDownload(String url) {
		downloadQueue.cancelByUrl(url);
	}
	
	/**
	 * Exceptions from startDownload are only printed.
	 */
	private void startDownloadAsync(final String url){
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					downloadQueue.startDownload(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
