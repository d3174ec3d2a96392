/*
 * Connects a WebView to native actions: attach enables JavaScript and exposes a WebBridgeApi under
 * the name android, so the page calls androidFun with a JSON string. Each call is posted to the
 * main thread and parsed for an integer type and a data object. It is then handed to the action
 * that the shared WebMethodFactory returns for that type.
 */
package com.lorvelia.steward.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lorvelia.steward.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TWebBridgeHelper {
    private WebMethodFactory methodFactory = new WebMethodFactory();
	public void attach(Context context, WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new WebBridgeApi(context, methodFactory), "android");
		String userAgent = System.getProperty("http.agent");
		// Replaces the WebView's agent with the JVM's http.agent property.
		webView.getSettings().setUserAgentString(userAgent);
	}
	
	private static class WebBridgeApi {
		private WebMethodFactory webMethodFactory;
		private Context context;
		private Handler handler = new Handler(Looper.getMainLooper());
		public WebBridgeApi(Context context, WebMethodFactory webMethodFactory) {
			this.webMethodFactory = webMethodFactory;
			this.context = context;
		}
		
		@JavascriptInterface
		public void androidFun(final String content) {
			// The page calls in on a background thread; the action runs on the main one.
			handler.post(new Runnable() {
				@Override
				public void run() {
					execute(content);
				}
			});
		}

		private void execute(String content) {
			DebugLog.logError(content);
			try {
				JSONObject jsonObject = new JSONObject(content);
				// A missing type or data field throws JSONException, which is printed and the call
				// dropped; an unknown type gets a null action and is ignored.
				int type = jsonObject.getInt("type");
				JsAction action = webMethodFactory.getAction(type);
				if(action!=null) {
					action.execute(context, jsonObject.getJSONObject("data"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
}
