/*
 * Wraps SharedPreferences. The plain getters and setters use the file named by defaultPrefName.
 * The *File variants take a file name, which resolveFileName maps to that default when it is null
 * or empty. Every write commits synchronously.
 */
package com.lorvelia.comm.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PrefsHelper{
	public Context context;
	
	public static String defaultPrefName = "default";
	
	public static String diaryPrefName = "diary";
	public static String unsentDiaryPrefName = "nosendiarys";
	
	public static String localesPrefName = "locales";
	public static String localessPrefName = "localess";
	public static String localeInforPrefName = "localeinfor";
	public static String localeInforsPrefName = "localeinfors";
	
	/**
	 * diaryDetailPrefName and diaryDetailAltPrefName hold the same value, as do the two localeInfo
	 * names, so each pair opens one shared file.
	 */
	public static String diaryDetailPrefName = "diarydetail";
	public static String diaryDetailAltPrefName = "diarydetail";
	public static String localeInfoPrefName = "localeinfo";
	public static String localeInfoAltPrefName = "localeinfo";
	
	public static String diaryPositionTypoPrefName = "diaryposion";
	public static String diaryPositionPrefName = "diaryposition";
	
	public PrefsHelper(Context context){
		this.context=context;
	}
	/**
	 * Leaves context null, so reads and writes throw until the public context field is assigned.
	 */
	PrefsHelper(){}
	public String getString(String key){
		// Returns null when the key is absent, unlike getInt, which takes a default from the
		// caller.
		return getPrefs(defaultPrefName).getString(key, null);
	}
	public int getInt(String key,int defValue){
		return getPrefs(defaultPrefName).getInt(key, defValue);
	}
	public String getStringFromFile(String key, String filename){
		return getPrefs(resolveFileName(filename)).getString(key, null);
	}

	public void putInt(String key,int value){
		SharedPreferences.Editor editor = openEditor(getPrefs(defaultPrefName));
		editor.putInt(key, value);
		editor.commit();
	}
	
	public void putString(String key,String value){
		SharedPreferences.Editor editor = openEditor(getPrefs(defaultPrefName));
		editor.putString(key, value);
		editor.commit();
	}
	public void putStringToFile(String key, String value, String filename){
		SharedPreferences.Editor editor = openEditor(getPrefs(resolveFileName(filename)));
		editor.putString(key, value);
		// commit writes synchronously, and its true or false result is logged.
		Log.i("osme", "保存：" + editor.commit());
	}
	private SharedPreferences getPrefs(String filename) { 
		// A null name falls back to the default file, but unlike resolveFileName, an empty name is
		// passed through unchanged.
		if(filename==null)
		filename=defaultPrefName;
		SharedPreferences preferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE); 
		return preferences; 
	} 
	private SharedPreferences.Editor openEditor(SharedPreferences preferences) {
		SharedPreferences.Editor editor = preferences.edit();
		return editor;
	}
	public String resolveFileName(String filename){
		if (filename == null || "".equals(filename))
			filename = defaultPrefName;
		return filename;
	}
}
