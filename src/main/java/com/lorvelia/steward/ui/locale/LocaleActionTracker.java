/*
 * Sends click-stream events for the locale detail screens, choosing each event id from the page
 * type fixed at construction. trackEvent1 to trackEvent5 choose among three ids: owner, special,
 * and any other type. trackEvent6 to trackEvent12 choose only between the owner id and one id
 * shared by every other type. The named on… methods and track map screen actions onto these
 * numbered methods.
 */
package com.lorvelia.steward.ui.locale;

import com.lorvelia.clickstream.ClickStreamApi;
import com.lorvelia.steward.core.AppServices;

/**
 * 工地贴页面的点击流封装类
 */
public class LocaleActionTracker {

	public static int TYPE_SPECIAL = 1;
	public static int TYPE_NORMAL = 2;
	public static int TYPE_OWNER = 3;//自己的工地贴
	public static int TYPE_GUEST = 4;//别人的工地贴
	private int pageType = 0;
	ClickStreamApi tracker = AppServices.getInstance().getClickTracker().getApi();
	private boolean owner;
	
	/**
	 * A pageType of 0 means none was given, so the type comes from isOwner: true gives TYPE_OWNER
	 * and false gives TYPE_GUEST. Any other value is kept as given, even when it disagrees with
	 * isOwner.
	 */
	public LocaleActionTracker(boolean isOwner,int pageType) {
		this.owner = isOwner;
		if(pageType != 0){
			this.pageType = pageType;
		}else{
			if(owner){
				this.pageType = TYPE_OWNER;
			}else{
				this.pageType = TYPE_GUEST;
			}
		}
	}
	
	
	public void trackEvent1(){
		String event = pageType == TYPE_OWNER ? "3001225_4_2_1" : "3001225_4_3_3";
		// The special check runs second, so it overrides the owner choice. TYPE_NORMAL and
		// TYPE_GUEST both end on the second id.
		event = pageType == TYPE_SPECIAL ? "3001225_2_5_1" : event;
		tracker.onEvent(event);
	}
	
	
	public void trackEvent2(){
		String event = pageType == TYPE_OWNER ? "3001225_4_3_6" : "3001225_4_2_4";
		event = pageType == TYPE_SPECIAL ? "3001225_2_5_3" : event;
		tracker.onEvent(event);
	}
	
	public void trackEvent3(){
		String event = pageType == TYPE_OWNER ? "3001225_4_3_7" : "3001225_4_2_5";
		event = pageType == TYPE_SPECIAL ? "3001225_2_5_4" : event;
		tracker.onEvent(event);
	}
	
	
	public void trackEvent4(){
		String event = pageType == TYPE_OWNER ? "3001225_4_3_8" : "3001225_4_2_6";
		event = pageType == TYPE_SPECIAL ? "3001225_2_5_5" : event;
		tracker.onEvent(event);
	}
	
	public void trackEvent5(){
		String event = pageType == TYPE_OWNER ? "3001225_4_3_9" : "3001225_4_2_7";
		event = pageType == TYPE_SPECIAL ? "3001225_2_5_6" : event;
		tracker.onEvent(event);
	}
	
	public void trackEvent6(){
		// Only TYPE_OWNER gets the first id here; TYPE_SPECIAL gets the same id as normal and
		// guest pages.
		String event = pageType == TYPE_OWNER ? "3001225_4_3_14" : "3001225_4_2_13";
		tracker.onEvent(event);
	}
	
	public void trackEvent7(){
		String event = pageType == TYPE_OWNER ? "3001225_4_3_15" : "3001225_4_2_14";
		tracker.onEvent(event);
	}
	
	public void trackEvent8(){
		String event = pageType == TYPE_OWNER ? "3001225_4_3_16" : "3001225_4_2_15";
		tracker.onEvent(event);
	}
	
	public void trackEvent9(){
		String event = pageType == TYPE_OWNER ? "3001225_4_3_17" : "3001225_4_2_16";
		tracker.onEvent(event);
	}
	
	public void trackEvent10(){
		String event = pageType == TYPE_OWNER ? "3001225_4_3_18" : "3001225_4_2_17";
		tracker.onEvent(event);
	}
	public void trackEvent11(){
		String event = pageType == TYPE_OWNER ? "3001225_4_3_21" : "3001225_4_2_20";
		tracker.onEvent(event);
	}
	public void trackEvent12(){
		String event = pageType == TYPE_OWNER ? "3001225_4_3_22" : "3001225_4_2_21";
		tracker.onEvent(event);
	}
	
	/**
	 * The named actions of the locale screens, each sent as one of the numbered events above.
	 */
	public void onCollect(){
		trackEvent1();
	}

	public void onShareSina(){
		trackEvent2();
	}

	public void onShareWxCircle(){
		trackEvent3();
	}

	public void onShareWeChat(){
		trackEvent4();
	}

	public void onShareQq(){
		trackEvent5();
	}

	public void onShowMenu(){
		trackEvent6();
	}

	/**
	 * A picture of the album opened large.
	 */
	public void track(){
		trackEvent7();
	}

	public void onCommunityClick(){
		trackEvent9();
	}

	public void onCompanyClick(){
		trackEvent10();
	}

}
