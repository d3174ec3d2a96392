/*
 * Checks whether the app at the top of the running task list belongs to an allowed package set,
 * and if it does not, shows a long toast in the screen center with the msg_warn text. init must
 * run before check, because check reads the shared static set and throws NullPointerException
 * while that set is still null.
 */
package com.lorvelia.antihack;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

public class AntiHackGuard {

	/**
	 * 白名单包名
	 */
	private static final String[] extraPackages = new String[] {};

	/**
	 * Built once by init. Holds this app's own package name plus every entry of extraPackages.
	 */
	private static Set allowedPackages;

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		// Only the first call fills the set. Later calls change nothing, even when they pass a
		// different Context.
		if (allowedPackages == null) {
			allowedPackages = new HashSet();
			allowedPackages.add(context.getPackageName());
			if (extraPackages != null && extraPackages.length > 0) {
				for (String extraPackage : extraPackages) {
					allowedPackages.add(extraPackage);
				}
			}
		}
	}

	/**
	 * 检测包名
	 * 
	 * @param context
	 */
	public static void check(Context context) {
		String packageName = getTopPackageName(context);
		checkTopPackage(packageName, context);
	}

	private static String getTopPackageName(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most one running task and takes the first. An empty list makes get(0) throw.
		ComponentName componentName = activityManager.getRunningTasks(1)
				.get(0).topActivity;
		return componentName.getPackageName();
	}

	private static void checkTopPackage(String packageName, Context context) {
		if (!allowedPackages.contains(packageName)) {
			showWarning(context);
		}
	}

	private static void showWarning(Context context) {
		String warn = context.getString(R.string.msg_warn);
		Toast toast = Toast.makeText(context, warn, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
