/*
 * Edit screen for one list entry opened from the selection list, with a checkbox that toggles
 * whether the entry is selected. Edits sync through updateProduct. The checkbox only updates the
 * local select flag, which finish() returns together with listId so the caller can update its row.
 */
package com.lorvelia.steward.ui.list;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvelia.api.LiveProductApi;
import com.lorvelia.api.entity.list.TList;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.ui.list.callback.ListEditCallback;

public class TListSelectActivity extends BaseListEditActivity implements CompoundButton.OnCheckedChangeListener {

	/**
	 * 0x110 is 272, the request code TListSelectListActivity checks in onActivityResult.
	 */
	public static final int REQUEST_SELECT_CODE = 0x110;
	private boolean select;
	private LinearLayout listAdd;
	private CheckBox mCheckBox;
	private RelativeLayout relativeLayout;

	@Override
	public void initSubView() {
		// Starts from the base class's isSelect so the checkbox shows the state that was passed
		// in.
		select  = isSelect;
		listAdd = (LinearLayout)findView(R.id.listAdd);
		relativeLayout = (RelativeLayout)findView(R.id.checkBoxRela);
		mCheckBox = (CheckBox)findView(R.id.listSelectBtn);
		mCheckBox.setChecked(select);
		mCheckBox.setOnCheckedChangeListener(this);
		relativeLayout.setVisibility(View.VISIBLE);
		listAdd.setFocusable(true);
		listAdd.setFocusableInTouchMode(true);

		customActionBar.setBackOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backExec();
			}
		});
	}

	@Override
	public void syncData(TList tList) {
		new LiveProductApi().updateProduct(tList, new ListEditCallback(this,false));
	}
	
	/**
	 * Unlike the modify screen, this keeps the activity open and only clears hasChange, so a later
	 * back press closes without the discard prompt.
	 */
	@Override
	public void finishActivity() {
		hasChange=false;
	}

	@Override
	public void onBackPressed() {
		backExec();
	}

	private void backExec(){
		if(hasChange){
			ListDialogs.confirmDiscardEdit(this, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					TListSelectActivity.this.finish();
				}
			});
		}else{
			TListSelectActivity.this.finish();
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton v, boolean s) {
		onStatisticserEventValue("list_detail_select");
		this.select = s;
	}

	public static void startSelectActivity(Activity context, String listId, String liveId, boolean isSelect) {
		Intent intent = new Intent(context, TListSelectActivity.class);
		intent.putExtra("listId", listId);
		intent.putExtra("select", isSelect);
		intent.putExtra("liveId", liveId);
		context.startActivityForResult(intent, REQUEST_SELECT_CODE);
	}
	/**
	 * The result code is 1, with the edited TList under "TList", when updateSuccess is set, and 0
	 * otherwise. "select" and "listId" are sent in both cases, so the caller can apply a checkbox
	 * change even when nothing was saved.
	 */
	@Override
	public void finish() {
		int flag = 0;
		Intent intent = new Intent();
		intent.putExtra("select", select);
		intent.putExtra("listId", listId);
		if(updateSuccess){
			Bundle ba=new Bundle();
			ba.putSerializable("TList", successTList);
			intent.putExtras(ba);
			flag=1;
		}
		setResult(flag, intent);
		super.finish();
	}

}
