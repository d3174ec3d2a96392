/*
 * Edit screen for one shopping-list entry that also offers deletion. Edits go to updateProduct and
 * deletion goes to deleteProducts, each confirmed through ListDialogs. finish() packs the outcome
 * into the result for the caller that used startModifyActivity with REQUEST_DELETE_CODE. handler
 * receives the delete response text, marks success, broadcasts the deletion and closes.
 */
package com.lorvelia.steward.ui.list;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvelia.api.LiveProductApi;
import com.lorvelia.api.entity.list.TList;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.ui.list.callback.ListEditCallback;
import com.lorvelia.steward.ui.list.callback.ListModifyCallback;
import com.lorvelia.steward.ui.locale.LocaleDetailBroadCastReciver;

public class TListModifyActivity extends BaseListEditActivity implements View.OnClickListener {

	public static final int REQUEST_DELETE_CODE = 288;
	private LinearLayout deleteBtn;
	private boolean deleteSuccess;
	@Override
	public void initSubView() {
		customActionBar.setTitleText("编辑购物清单");
		customActionBar.setBackOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backExec();
			}
		});	
		deleteBtn = (LinearLayout) findView(R.id.list_edit_delete);
		deleteBtn.setVisibility(View.VISIBLE);
		deleteBtn.setOnClickListener(this);
	}

	@Override
	public void syncData(TList tList) {
		iEvent.onEvent("3001225_7_11_13");
		new LiveProductApi().updateProduct(tList, new ListEditCallback(this,false));
	}

	@Override
	public void reponse(int responseCode, String responseMsg) {
		super.reponse(responseCode, responseMsg);
		if (responseCode == 0) {
			iEvent.onEvent("3001225_7_11_14");
		}
	}

	/**
	 * With unsaved changes the user must confirm discarding them; otherwise super.finish() is
	 * called directly, which skips this class's finish() and so sets no result here.
	 */
	private void backExec(){
		if(hasChange){
			ListDialogs.confirmDiscardEdit(this, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					TListModifyActivity.this.finish();
				}
			});
		}else{
			super.finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		backExec();
	}
	
	public static void startModifyActivity(Activity context, String listId, String liveId) {
		Intent intent = new Intent(context, TListModifyActivity.class);
		intent.putExtra("listId", listId);
		intent.putExtra("liveId", liveId);
		// The "master" extra receives the same value as liveId.
		intent.putExtra("master", liveId);
		context.startActivityForResult(intent, REQUEST_DELETE_CODE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		iEvent.onPageResume(this, "1_20250_5_10009");
	}
	
	@Override
	public void finishActivity() {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.list_edit_delete:
			// 删除清单
			iEvent.onEvent("3001225_7_11_17");
			ListDialogs.confirmDeleteList(context, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showDialog("删除中...");
					iEvent.onEvent("3001225_7_11_16");
					new LiveProductApi().deleteProducts(listId, new ListModifyCallback(TListModifyActivity.this,false));
				}
			});
			break;
		default:
			break;
		}
	}
	/**
	 * The result code is 0 by default, -1 after a delete, and 1 after an update, which also
	 * carries the edited TList under "TList". Update is checked last, so it wins if both flags are
	 * set. listId is always included.
	 */
	@Override
	public void finish() {
		Intent intent = new Intent();
		int flag=0;
		intent.putExtra("listId", listId);
		if(deleteSuccess){
			flag=-1;
		}
		if(updateSuccess){
			Bundle ba=new Bundle();
			ba.putSerializable("TList", successTList);
			intent.putExtras(ba);
			flag=1;
		}
		setResult(flag, intent);
		super.finish();
	}

	/**
	 * Only the exact message "删除成功!" counts as a successful delete; any other message just hides
	 * the progress dialog.
	 */
	public void handler(String msg) {
		this.hideProgressDialog();
		if("删除成功!".equals(msg)){
			this.toast(msg);
			// Must be set before finish() so that the result code becomes -1.
			deleteSuccess = true;
			iEvent.onEvent("3001225_7_11_18");
			// Notifies receivers of the "com.lorvelia.localedetail" action, passing successTList
			// and the delete type.
			Intent intent = new Intent("com.lorvelia.localedetail");
			intent.putExtra("list_delete", successTList);
			intent.putExtra(LocaleDetailBroadCastReciver.EXTRA_TYPE,
					LocaleDetailBroadCastReciver.TYPE_DELETE);
			context.sendBroadcast(intent);
			this.finish();
		}
	}
	
}
