/*
 * Maps the action names carried in the "update_action" extra to the int codes that TUpdateService
 * switches on. The table is filled once, in the static initializer.
 */
package com.lorvelia.steward.update;

import java.util.HashMap;

public class UpdateActionCodes {
	public static final int START_UPDATE = 0;// 开始更新
	public static final int START_DOWNLOAD = 1;// 开始下载
	public static final int UPDATE_DOWNLOAD = 2;// 下载中
	public static final int COMPLETE_DOWNLOAD = 3;// 下载完成
	public static final int PAUSE_DOWNLOAD = 4;// 暂停更新
	public static final int ON_CLICK = 5;// 点击通知栏

	private static HashMap<String, Integer> ACTION_CODES = new HashMap<String, Integer>();

	static {
		ACTION_CODES.put("start_update", START_UPDATE);
		ACTION_CODES.put("start_download", START_DOWNLOAD);
		ACTION_CODES.put("update_download", UPDATE_DOWNLOAD);
		ACTION_CODES.put("complete_download", COMPLETE_DOWNLOAD);
		ACTION_CODES.put("pause_download", PAUSE_DOWNLOAD);
		ACTION_CODES.put("on_click", ON_CLICK);
	}

	/**
	 * 根据 name 获取 action 的 id，未知时返回 -1
	 */
	public static int getActionCode(String action_name) {
		int code = -1;
		try {
			// For an unknown or null name, get returns null, and unboxing it throws a
			// NullPointerException. The catch swallows it, so the initial -1 is returned.
			code = ACTION_CODES.get(action_name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}
}
