/*
 * Keeps a static list of activities: push adds one, remove drops one, and finishAll calls finish
 * on each one listed. Whichever method runs first creates the list. The list holds strong
 * references, so an activity stays listed until remove is called for it.
 */
package com.lorvelia.steward.ui.stack;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityStack {
	
	// 管理所有的Activity
	private static ArrayList<Activity> activities; 
	
	/**
	 * 添加一个Activity到管理器中
	 * @param activity
	 */
	public static void push(Activity activity){
		
		//判断是否为空的，如果是空则初始化
		if(activities==null){
			activities = new ArrayList<Activity>();
		}
		
		//添加到集合
		activities.add(activity);
		
	}
	
	/**
	 * 从管理器中删除一个Activity
	 * @param activity
	 */
	public static void remove(Activity activity){
		
		//判断是否为空的，如果是空则初始化
		if(activities==null){
			activities = new ArrayList<Activity>();
		}
		
		// remove is only called for a listed activity, so an unknown or repeated activity is
		// ignored.
		if(activities.contains(activity)){
			activities.remove(activity);
		}
	}
	
	/**
	 * 关闭所有的Activity
	 */
	public static void finishAll(){
		
		//判断是否为空的，如果是空则初始化
		if(activities==null){
			activities = new ArrayList<Activity>();
		}
		
		for(Activity activity:activities){
			// finish only asks each activity to close; nothing is removed here, so entries stay
			// until each activity calls remove.
			activity.finish();
		}
	}
 
	
}
