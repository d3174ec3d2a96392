/*
 * Reuses the supervision reservation screen, with its date and slot pickers, to book a surprise
 * inspection. It changes the layout, the confirm text and the submit call. Submission goes to
 * SupervisorReserveApi.reserveSupervisorWithType. The reply is handled by this class's own
 * SurpriseCheckCallback and netReserveResponse. On success, tapping the dialog sets RESULT_OK and
 * finishes, and no stage statistics are recorded.
 */
package com.lorvelia.steward.ui.projectmanager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.lorvelia.api.SupervisorReserveApi;
import com.lorvelia.api.entity.project.TSupervisorEntity;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.util.AppUtils;

/**
 * Description : 预约突击检查页面 进入此页面时需要传递如下参数：1项目id，2当前项目的工程阶段状态
 */
public class TSurpriseCheckActivity extends TSupervisorActivity {

	/** 跳转方法 */
	public static void startActivity(Context context, String yid, String gcjd) {
		Intent intent = new Intent(context, TSurpriseCheckActivity.class);
		intent.putExtra("yid", yid);
		intent.putExtra("gcjd", gcjd);
		context.startActivity(intent);
	}

	/** 跳转方法 */
	public static void startActivity(Activity activity, String yid, String gcjd,int code) {
		Intent intent = new Intent(activity, TSurpriseCheckActivity.class);
		intent.putExtra("yid", yid);
		intent.putExtra("gcjd", gcjd);
		activity.startActivityForResult(intent,code);
	}

	@Override
	public void initData() {
		super.initData();
		// Runs after the parent's initData so the new confirm text replaces the default one.
		setAffirmDialogMsg("确定预约突击检查吗？");
	}

	@Override
	protected void onSubmitSupervisor(String uid, String yid, String gcjd, String date, String time) {
		showProgressDialog("正在预约突击检查···");
		// The incoming gcjd is ignored; the fixed values shown are sent in its place together with
		// the chosen date and slot.
		SupervisorReserveApi.reserveSupervisorWithType(uid, yid, "9", date, time, "0", new SurpriseCheckCallback(this));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_surprise_check;
	}

	private static class SurpriseCheckCallback extends ActivityPresenter<TSurpriseCheckActivity, TSupervisorEntity> {
		public SurpriseCheckCallback(TSurpriseCheckActivity activity) {
			super(activity, false);
		}

		@Override
		public void onResult(TSurpriseCheckActivity target, TDataResult<TSupervisorEntity> responseObj) {
			super.onResult(target, responseObj);
			try {
				// The target's static type is TSurpriseCheckActivity, so this calls the private
				// netReserveResponse below, not the parent's version.
				target.netReserveResponse(responseObj.getData().getStatus());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onComplete(TSurpriseCheckActivity target) {
			super.onComplete(target);
			target.dismissProgressDialog();
		}
	}

	/**
	 * 预约结果，1成功，0失败. 如果1则返回,-1
	 */
	private void netReserveResponse(int status) {
		switch (status) {
		case 1:
			AppUtils.showCongratulationDialog(TSurpriseCheckActivity.this, "预约成功", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					setResult(Activity.RESULT_OK);
					finish();
				}
			});
			break;
		case 0:
			toast("预约监理突击检查失败");
			break;
		default:
			break;
		}
	}
}
