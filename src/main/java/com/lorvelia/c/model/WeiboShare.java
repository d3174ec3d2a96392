/*
 * Posts a status to Weibo with the saved Sina token, logging in first when no token is stored. A
 * missing token sends control to authorize, whose login success calls share again with the same
 * arguments. With a token, a local image file is decoded and sent as a bitmap with the summary,
 * while any other image string is sent as a URL with the summary and target URL joined. Server
 * replies and errors reach requestListener, which reports them as toasts.
 */
package com.lorvelia.c.model;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.util.Map;

import com.lorvelia.c.share.LoginCallback;
import com.lorvelia.c.share.LoginManager;
import com.lorvelia.sns.Constants;
import com.lorvelia.sns.SinaSessionStore;

public class WeiboShare {
	private LoginManager authHelper;
	private int attempts = 0;
	
	@SuppressWarnings("unused")
	protected WeiboShare() {
		
	}
	
	public WeiboShare(Activity activity) {
		this.activity = activity;
	}
	
	public void share(final String title, final String summary, final String imageUrl, String targetUrl, ShareCallback cb) {
		com.sina.weibo.sdk.a.b_2 accessToken = SinaSessionStore.loadToken(activity);
		// Every call without a token starts a new login; no count here stops the retries.
		if (accessToken == null) {
			attempts ++;
			authorize(title, summary, imageUrl, targetUrl, cb);
		} else {
			com.sina.weibo.sdk.d.b_2 share = new com.sina.weibo.sdk.d.b_2(activity, Constants.weiboAppKey, accessToken);

			// A null imageUrl sends nothing and shows no toast.
			if(imageUrl != null) {
				File image = new File(imageUrl);
				if (image.exists()) {
					Bitmap newImage = BitmapFactory.decodeFile(imageUrl);
					share.a(summary, newImage, null, null, requestListener);
				} else {
					String httpImageUrl = imageUrl;
					// Only a leading https scheme is rewritten to http; other strings pass
					// unchanged.
					if (imageUrl.startsWith("https")) {
						httpImageUrl = imageUrl.replaceFirst("https", "http");
					}
					// summary and targetUrl are joined with no separator; the local-file branch
					// sends the summary alone.
					share.a(summary + targetUrl, httpImageUrl, null, null, null, requestListener);
				}
			}
		}
		
	}
	
	private com.sina.weibo.sdk.net.d requestListener = new com.sina.weibo.sdk.net.d() {
		@Override
		public void a(String response) {
			// Replies are told apart by their opening JSON key: a created_at object shows a
			// success toast, and an unrecognised reply is shown raw.
			if (!TextUtils.isEmpty(response)) {
				// 解析字符串成微博列表对象
				if (response.startsWith("{\"statuses\"")) {
					com.sina.weibo.sdk.d.a.d statuses = com.sina.weibo.sdk.d.a.d.a(response);
					if (statuses != null && statuses.e > 0) {
					}
				} else if (response.startsWith("{\"created_at\"")) {
					// 解析字符串成微博对象
					com.sina.weibo.sdk.d.a.c_2 status = com.sina.weibo.sdk.d.a.c_2.a(response);
					if (activity != null) {
						Toast.makeText(activity, "分享成功", Toast.LENGTH_LONG).show();
					}
				} else {
					if (activity != null) {
						Toast.makeText(activity, response, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		@Override
		public void a(com.sina.weibo.sdk.c.c_2 e) {
			if(activity != null){
				// The exception message is parsed by a_2.a and its toString is what the user sees.
				com.sina.weibo.sdk.d.a.a_2 info = com.sina.weibo.sdk.d.a.a_2.a(e.getMessage());
				Toast.makeText(activity, info.toString(), Toast.LENGTH_LONG).show();
			}
		}

    };
	
	private Activity activity;
    public void authorize(final String title, final String summary, final String imageUrl, final String targetUrl, final ShareCallback cb) {
    	authHelper = new LoginManager();
    	authHelper.registerPlatform(Constants.platformSina, Constants.weiboAppKey, "", "http://www.homeshare.example", "all");
		authHelper.login(Constants.platformSina, activity, new LoginCallback() {
			
			@Override
			public void onSuccess(Map<String, String> data) {
				share(title, summary, imageUrl, targetUrl, cb);
			}
			
			@Override
			public void onError(int errorCode, String errorMsg) {
			}
			
			@Override
			public void onFailure() {
			}

			@Override
			public void onCancel() {
			}
		});
        
    }

	/**
	 * Null until authorize has run; the getters below return the same object.
	 */
	public LoginManager getAuthHelper() {
		return authHelper;
	}

	/**
	 * getAuthHelper under the names the screens call it by.
	 */
	public LoginManager getLoginHelper() {
		return authHelper;
	}

	public LoginManager getShareManager() {
		return authHelper;
	}

	public LoginManager getShareData() {
		return authHelper;
	}
	
}
