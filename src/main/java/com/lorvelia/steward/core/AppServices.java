/*
 * Lazily creates and hands out the shared app-wide services: image loading, the user session
 * store, the location provider, analytics and the diary cache. Each of these lives in a static
 * field, is built on its first getter call and is returned unchanged after that. For the session
 * store and the map service, the context given on that first call is the one they keep. Only the
 * click tracker is per instance: the private constructor sets it to a no-op event manager, and
 * getInstance keeps a single instance.
 */
package com.lorvelia.steward.core;

import android.content.Context;

import com.lorvelia.api.entity.locale.TDiaryDetail;
import com.lorvelia.clickstream.EventManager;
import com.lorvelia.clickstream.NoOpEventManager;
import com.lorvelia.steward.application.TApplication;
import com.lorvelia.steward.entity.TDiaryJson;
import com.lorvelia.steward.map.AMapLocationProvider;
import com.lorvelia.steward.map.LocationProvider;

public class AppServices {

	private EventManager clickTracker;

	private static ImageService imageService;
	private static UserStore sessionStore;
	private static LocationProvider mapService;
	private static UmengAnalytics analytics;
	private static DiaryDataStore<TDiaryJson, DataCallback<TDiaryJson, TDiaryDetail>> diaryCache;
	private static AppServices instance;

	private AppServices() {
		clickTracker = NoOpEventManager.getInstance(TApplication.getAppContext());
	}

	public static AppServices getInstance() {
		if (instance == null) {
			instance = new AppServices();
		}
		return instance;
	}

	/**
	 * Built on the application context.
	 */
	public ImageService getImageService(Context context) {
		if (imageService == null) {
			imageService = new UniversalImageService(TApplication.getAppContext());
		}
		return imageService;
	}

	public EventManager getClickTracker() {
		return this.clickTracker;
	}

	public DiaryDataStore getDiaryCache() {
		if (diaryCache == null) {
			diaryCache = new DiaryUploadManager();
		}
		return diaryCache;
	}

	public UserStore getSessionStore(Context context) {
		if (sessionStore == null) {
			sessionStore = new SharedUserStore(context);
		}
		return sessionStore;
	}

	public LocationProvider getMapService(Context context) {
		if (mapService == null) {
			mapService = AMapLocationProvider.getInstance(context);
		}

		return mapService;
	}

	public AnalyticsTracker getAnalytics() {
		if (analytics == null) {
			analytics = new UmengAnalytics();
		}
		return analytics;
	}
}
