/*
 * Application entry point that loads the webp native library when the class loads and installs
 * MultiDex before anything else runs. In onCreate it sets the shared context, configures the Umeng
 * push agent and initializes app modules only in the process whose name equals the package name.
 * Push setup therefore runs in every process, while AppInitializer runs only in the main one. The
 * static filters list is shared state that other code reads and writes.
 */
package com.lorvelia.steward.application;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.lorvelia.sns.Constants;
import com.lorvelia.steward.entity.bean.SerchFilter;
import com.lorvelia.steward.push.UmengClickHandler;
import com.lorvelia.steward.util.AppInitializer;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

public class TApplication extends LitePalApplication {
	/**
	 * Set in onCreate, so getAppContext returns null before then.
	 */
	private static Context appContext;
	public static List<SerchFilter> filters = new ArrayList<>();

	static {
		try {
			// Runs once when the class loads; a missing library is only logged and startup goes
			// on.
			System.loadLibrary("webp");
		} catch (UnsatisfiedLinkError e) {
			Log.i("osmd", "架子失败了" + e.getMessage());
		}
	}

	public static Context getAppContext() {
		return appContext;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Must happen in attachBaseContext, before onCreate touches classes that may sit in
		// secondary dex files.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before initPush, which passes appContext to PushAgent.getInstance.
		appContext = this;
		initPush();
		Constants.weiboAppKey = "YOUR_WEIBO_APP_KEY";
		ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfo = am.getRunningAppProcesses();
		// only the main process initializes the app modules
		for (ActivityManager.RunningAppProcessInfo info : processInfo) {
			// Both branches break at the first entry with this process's pid; for example, a
			// process named with a suffix after the package name skips initModules.
			if (info.pid == android.os.Process.myPid()) {
				String processName = info.processName;
				String mainChannelName = getPackageName();
				if (processName.equals(mainChannelName)) {
					initModules();
					break;
				}
				break;
			}
		}

	}

	private void initModules() {
		new AppInitializer().init(this);
	}

	private PushAgent pushAgent;

	public void initPush() {

		pushAgent = PushAgent.getInstance(appContext);

		pushAgent.setDebugMode(true);
		// A main-thread handler, so custom-message callbacks can hand click tracking to the main
		// looper.
		final Handler handler = new Handler(getMainLooper());
		// 通知消息的接收
		UmengMessageHandler messageHandler = new UmengMessageHandler() {
			/**
			 * 自定义消息的回调方法
			 */
			@Override
			public void dealWithCustomMessage(final Context context, final UMessage msg) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						UTrack.getInstance(TApplication.this.getApplicationContext()).trackMsgClick(msg);
					}
				});
			}

		};

		pushAgent.setMessageHandler(messageHandler);
		UmengClickHandler umengClickHandler = new UmengClickHandler();
		pushAgent.setNotificationClickHandler(umengClickHandler);
		pushAgent.setNotificaitonOnForeground(true);

		pushAgent.register(new IUmengRegisterCallback() {

			@Override
			public void onSuccess(String deviceToken) {
				// 注册成功会返回device token
				Log.e("ying>>>>", "umeng   onSuccess: deviceToken  :  " + deviceToken);

			}

			@Override
			public void onFailure(String s, String s1) {
				Log.e("ying>>>>", "umeng onFailure: String  :  " + s + "   s1    :   " + s1);

			}
		});

	}
}
