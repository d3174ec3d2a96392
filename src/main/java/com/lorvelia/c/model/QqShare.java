/*
 * Same flow as QqImageShare, except the image URL goes into the Bundle as a plain string and the
 * request goes through a_2.a. A missing QQ session triggers a login that re-runs share on success,
 * until two logins have been cancelled.
 */
package com.lorvelia.c.model;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import java.util.Map;

import com.lorvelia.c.share.LoginCallback;
import com.lorvelia.c.share.LoginManager;
import com.lorvelia.sns.Constants;
import com.lorvelia.sns.TencentSessionStore;

public class QqShare {
	private Activity activity;
	private int shareAttempts = 0;
	
	/**
	 * Hidden no-argument constructor; instances need an Activity, which supplies the session and
	 * shows toasts.
	 */
	@SuppressWarnings("unused")
	private QqShare() {
	}
	
	public QqShare(Activity activity) {
		this.activity = activity;
	}
	
	public void share(final String title, final String summary, final String imageUrl, String targetUrl, ShareCallback callback) {
		com.tencent.tauth.Tencent mTencent = TencentSessionStore.loadToken(activity, Constants.qqAppId);
		
		// shareAttempts rises only in onCancel, so once two logins are cancelled every later call
		// without a session falls to the null check below and returns.
		if (mTencent == null && shareAttempts < 2) {
			LoginManager loginManager = new LoginManager();
			loginManager.registerPlatform(Constants.platformQq, Constants.qqAppId, "");
			loginManager.login(Constants.platformQq, activity, new LoginCallback() {
				public void onSuccess(Map<String, String> data) {
					share(title, summary, imageUrl, targetUrl, callback);
				}
				public void onError(int errorCode, String errorMsg) {}
				public void onFailure() {}
				public void onCancel() {
					shareAttempts ++;
				}
			});
			return;
		}
		if (mTencent == null) {
			return;
		}
		
		com.tencent.connect.c.a_2 qqShare = new com.tencent.connect.c.a_2(activity, mTencent.getQQToken());
		Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("summary", summary);
		params.putString("targetUrl", targetUrl);
		params.putString("imageUrl", imageUrl);
		params.putString("imageUrl", imageUrl);
		qqShare.a(activity, params, new com.tencent.tauth.IUiListener() {
			
			@Override
			public void onComplete(org.json.JSONObject response) {}

			@Override
			public void onError(com.tencent.tauth.UiError e) {
				// -6 is the only error surfaced, as a long toast.
				if (e.errorCode == -6) {
					if (activity != null) {
						Toast.makeText(activity, "请下载安装最新版qq客户端", Toast.LENGTH_LONG).show();
					}
				}
			}

			@Override
			public void onCancel() {}
		});
	}
	
}
