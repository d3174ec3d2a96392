/*
 * Logs a user in against Constants.oauthUrl in the background and hands the result to a
 * LoginPlatform on the UI thread. execute must get, in order, the username, the password, the app
 * id and the LoginPlatform; the password is passed through e.a before posting. A zero errorCode
 * maps uid, token, identity and bind flag into the result; other codes carry the server's data
 * text as the message.
 */
package com.lorvelia.c.share;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.lorvelia.http.HttpUtil;
import com.lorvelia.sns.Constants;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask extends AsyncTask<Object, Void, Object>{
	private LoginPlatform callback;
	@Override
	protected Object doInBackground(Object... params) {
		callback = (LoginPlatform) params[3];
		Map<String, String> map = new HashMap<String, String>();
		Map<String, String> pms = new HashMap<String, String>();
		pms.put("model", "user");
		pms.put("action", "ownerv2_0");
		pms.put("version", "2.5");
		pms.put("username", params[0]+"");
		pms.put("password", com.sina.weibo.sdk.e.e.a(params[1].toString()));
		pms.put("appid", params[2]+"");
		String str = HttpUtil.post(Constants.oauthUrl, pms);
		// An empty reply, or JSON missing any expected key, yields null, which onPostExecute
		// reports as onError with code 0.
		if(TextUtils.isEmpty(str)){
			map = null;
		}else{
			try {
				JSONObject job = new JSONObject(str);
				int code = job.getInt("errorCode");
				if(code == 0){
					JSONObject jd = job.getJSONObject("data");
					String indentity = jd.getString("indentity");
					String uid = jd.getString("uid");
					String to8toToken = jd.getString("to8to_token");
					int isbind = jd.getInt("isbind");
					map.put("errorCode", "0");
					map.put(Constants.keyUid, uid);
					map.put(Constants.keyTo8toToken, to8toToken);
					map.put(Constants.keyIdentity, indentity);
					map.put(Constants.keyIsBind, isbind + "");
				}else{
					map.put("errorCode", code+"");
					map.put("errorMsg", job.getString("data"));
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				map = null;
			}
		}
		
		return map;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if(result!=null){
			Map<String, String> map = (Map<String, String>) result;
			if(Integer.parseInt(map.get("errorCode")) == 0){
				callback.onSuccess(map);
			}else{
				callback.onError(Integer.parseInt(map.get("errorCode")), map.get("errorMsg"));
			}
		}else{
			callback.onError(0, "登录失败，网络错误");
		}
	}

}
