/*
 * Shows a dialog whose title and content come from the page's data, with a single button labeled
 * from common_i_konw. When status is 1, the button sets RESULT_OK on the hosting activity and
 * finishes it. Any other status shows the same dialog with no click listener.
 */
package com.lorvelia.steward.bridge.actions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.bridge.JsAction;
import com.lorvelia.steward.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提示对话框
 */
public class AlertAction implements JsAction {

	@Override
	public void execute(final Context context,JSONObject jsonObject) throws JSONException {
		// A missing status, title or content throws JSONException back to the bridge.
		int type=jsonObject.getInt("status");
		if(type==1){
			AppUtils.showCancelableDialog(context, jsonObject.getString("title"),
					jsonObject.getString("content"), context.getString(R.string.common_i_konw), new DialogInterface.OnClickListener() {

						// On click, the hosting activity returns RESULT_OK to its caller and
						// closes.
						@Override
						public void onClick(DialogInterface dialog, int which) {
							((TBaseActivity)context).setResult(Activity.RESULT_OK);
							((TBaseActivity)context).finish();
						}
					}, false);
		}else{
			AppUtils.showCancelableDialog(context, jsonObject.getString("title"),
					jsonObject.getString("content"), context.getString(R.string.common_i_konw), null, false);
		}

	}

}
