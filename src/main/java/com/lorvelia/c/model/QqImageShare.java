/*
 * Shares a title, summary, link and one image URL to QQ using the saved session for the QQ app id.
 * With no session it starts a login, and a successful login calls share again with the same
 * arguments; after two cancelled logins the call returns without doing anything. Results come back
 * through the listener given to b_2.a.
 */
package com.lorvelia.c.model;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

import com.lorvelia.c.share.LoginCallback;
import com.lorvelia.c.share.LoginManager;
import com.lorvelia.sns.Constants;
import com.lorvelia.sns.TencentSessionStore;

public class QqImageShare {
	
	private Activity activity;
	/**
	 * Counts only cancelled logins; login errors and failures leave it unchanged, so the next
	 * share prompts for login again.
	 */
	private int shareAttempts = 0;
	
	public QqImageShare(Activity activity) {
		this.activity = activity;
	}
	
	public void share(final String title, final String summary, final String imageUrl, String targetUrl, ShareCallback callback) {
		com.tencent.tauth.Tencent mTencent = TencentSessionStore.loadToken(activity, Constants.qqAppId);
		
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
		
		
		com.tencent.connect.c.b_2 qqShare = new com.tencent.connect.c.b_2(activity, mTencent.getQQToken());
		Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("summary", summary);
		params.putString("targetUrl", targetUrl);
		ArrayList<String> imageUrlList = new ArrayList<String>();
		// The image goes in as a one-item list under imageUrl.
		imageUrlList.add(imageUrl);
		params.putStringArrayList("imageUrl", imageUrlList);
		qqShare.a(activity, params, new com.tencent.tauth.IUiListener() {
			
			@Override
			public void onComplete(org.json.JSONObject response) {}

			@Override
			public void onError(com.tencent.tauth.UiError e) {
				// Only error code -6 is shown to the user; other errors and completion are
				// ignored.
				if (e.errorCode == -6) {
					if(activity != null)
						Toast.makeText(activity, "请下载安装最新版qq客户端", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onCancel() {}
		});
	}
	
}
