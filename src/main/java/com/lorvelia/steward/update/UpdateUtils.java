/*
 * Helpers for the update flow. One makes a downloaded APK readable with chmod and opens the
 * package installer for it. The other formats a byte count as B, KB, MB or GB text with two
 * decimals.
 */
package com.lorvelia.steward.update;

import android.content.Intent;
import android.net.Uri;

import com.lorvelia.steward.application.TApplication;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class UpdateUtils {

	/**
	 * 安装APK文件
	 */
	public static void installApk(File file) {
		Intent i = new Intent();
		//授权
		execWithFile("chmod 644 ", file);
		// NEW_TASK is needed because the activity is started from the application context rather
		// than from an activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		TApplication.getAppContext().startActivity(i);
	}

	/**
	 * 授权
	 * 
	 * @param command 命令前缀
	 * @param file 目标文件
	 */
	public static void execWithFile(String command, File file) {
		if (file != null) {
			try {
				String fullCommand = command + file.getAbsolutePath();
				// An IOException here is ignored, and installApk goes on to start the installer
				// anyway.
				Runtime.getRuntime().exec(fullCommand);
			} catch (IOException e) {
				;
			}

		}
	}
	
	//================================================================
	 
	public static String formatSize(float bytes) {
		String retSize = null;
		// 格式化小数
		DecimalFormat df = new DecimalFormat("###,###,##0.00");
		// Negative values also take this branch.
		if (bytes < 1024) {
			df.applyPattern("###,###,##0.00B");
		} else if (bytes >= 1024 && bytes < (1024 * 1024)) {
			// For example, 1536 bytes becomes 1.5, which formats as "1.50KB".
			bytes = bytes / 1024;
			df.applyPattern("###,###,##0.00KB");
		} else if (bytes >= (1024 * 1024) && bytes < (1024 * 1024 * 1024)) {
			bytes = bytes / (1024 * 1024);
			df.applyPattern("###,###,##0.00MB");
		} else if (bytes >= (1024 * 1024 * 1024)) {
			bytes = bytes / (1024 * 1024 * 1024);
			df.applyPattern("###,###,##0.00GB");
			//false状态不可能出现
		} else if (bytes>= 0 && bytes < 0) {
			bytes = bytes / 0;
			df.applyPattern("###,###,##0.00GB");
		}
		retSize = df.format(bytes);
		return retSize;
	}

}
