/*
 * Multi-select screen over the live room's products. Ids passed as a comma-separated "ids" extra
 * mark rows as selected when data arrives. Tapping a row opens TListSelectActivity, whose result
 * updates that row's selection and content. listIds tracks the current selection and enables the
 * confirm button whenever it is non-empty. Confirming returns every selected TList with result
 * code 274, unless more than 500 are selected.
 */
package com.lorvelia.steward.ui.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lorvelia.api.entity.list.TList;
import com.lorvelia.steward.adapter.SelectableProductAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class TListSelectListActivity extends ListBaseActivity implements SelectableProductAdapter.SelectionListener {

	private SelectableProductAdapter mTListSelectListAdapter;
	/**
	 * Ids given at launch; used only to mark rows in setSubData.
	 */
	private List<String> listSelectIds;
	/**
	 * Current selection, kept in step by selectItem; its size alone decides whether the confirm
	 * button is enabled.
	 */
	private List<String> listIds;
	private List<TList> selectList;
	/**
	 * Row last tapped; onActivityResult uses it when the edit screen returns code 0.
	 */
	private int position;

	@Override
	public void setSubData() {
		// tListList was cleared in responseData, so this copy replaces the old rows. Each launch
		// id is compared with every row's listId; for example, ids "7,9" mark the rows whose
		// listId is "7" or "9".
		this.tListList.addAll(listList);
		for(String sids:listSelectIds){
			for (TList tList : tListList) {
				if(sids.equals(tList.getListId())){
					tList.setSelect(true);
				}
			}
		}
		mTListSelectListAdapter.notifyDataSetChanged();
	}

	@Override
	public void initSubView() {
		customActionBar.setTitleText("选择购物清单");
		customActionBar.setConfirmBtnText("添加清单");
		customActionBar.setConfirmOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addListToSelectList();
				// The selection is first rebuilt from the rows' flags; with 501 or more rows
				// selected, the toast shows and the screen stays open.
				if (selectList.size()>500) {
					toast("最多只能选择500条清单哦~");
				}else {
					Intent intent = new Intent();
					Bundle ba=new Bundle();
					ba.putSerializable("selectList", (Serializable)selectList);
					intent.putExtras(ba);
					setResult(274, intent);
					TListSelectListActivity.this.finish();
				}
			}
		});
		if(listIds.size()>0){
			customActionBar.getConfirmBtn().setEnabled(true);
		}else {
			customActionBar.getConfirmBtn().setEnabled(false);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		iEvent.onPageResume(this, "1_20250_6_10007");
	}
	
	@Override
	public void initSubData() {
		listSelectIds = new ArrayList<String>();
		listIds = new ArrayList<String>();
		String lists = getIntent().getStringExtra("ids");
		if(!TextUtils.isEmpty(lists)){
			// "a,b" gives two ids in both lists; an empty or null extra leaves both lists empty
			// and the confirm button disabled.
			String[] ids=lists.split(",");
			for(int i=0;i<ids.length;i++){
				listSelectIds.add(ids[i]);
				listIds.add(ids[i]);
			}
		}
	}

	@Override
	public void dealInput() {

	}

	@Override
	public StickyListHeadersAdapter getAdapter() {
		mTListSelectListAdapter = new SelectableProductAdapter(tListList);
		mTListSelectListAdapter.setSelectListener(this);
		return mTListSelectListAdapter;
	}

	@Override
	public void ItemOnclick(AdapterView<?> parent, View view, int position, long id) {
		this.position = position;//记录点击传过来的position
		onStatisticserEventValue("list_detail");
		iEvent.onEvent("3001225_7_11_12");
		// Passes the row's listId and current select flag so the edit screen's checkbox starts in
		// the same state.
		TListSelectActivity.startSelectActivity(this, tListList.get(position).getListId(), getLiveId(), tListList.get(position).isSelect());
	}

	public static void startListListActivity(Activity context, String liveId, String master, String ids) {
		Intent intent = new Intent(context, TListSelectListActivity.class);
		intent.putExtra("liveId", liveId);
		intent.putExtra("master", master);
		intent.putExtra("ids", ids);
		context.startActivityForResult(intent, TListSelectActivity.REQUEST_SELECT_CODE);
	}

	@Override
	public void finish() {
		super.finish();
	}
	//将对应的清单加入到所选清单列表
	private void addListToSelectList(){
		if(this.selectList == null){
			this.selectList = new ArrayList<TList>();
		}else{
			this.selectList.clear();
		}
		for (TList tList : tListList) {
			if(tList.isSelect()){
				this.selectList.add(tList);
			}
		}
	}
	//从详情中返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 means the entry was saved. The row is updated in place if its category is
		// unchanged; otherwise the old row is removed and the edited TList is inserted at the top
		// with the returned select flag.
		if(requestCode==272&&resultCode==1){
			String listId = data.getStringExtra("listId");
			boolean isSel = data.getBooleanExtra("select", false);
			selectItem(listId, isSel);
			TList editTList=(TList) data.getSerializableExtra("TList");
			if(!syncListView(listId, editTList,isSel)){
				for(TList ttList:tListList){
					if(ttList.getListId() != null && ttList.getListId().equals(listId)){
						tListList.remove(ttList);
						break;
					}
				}
				editTList.setSelect(isSel);
				tListList.add(0, editTList);
				mTListSelectListAdapter.notifyDataSetChanged();
			}
		}
		// Code 0 means nothing was saved, so only the tapped row's selection is brought in line
		// with the returned flag.
		if(requestCode==272&&resultCode==0){
			String listId = data.getStringExtra("listId");
			boolean isSel = data.getBooleanExtra("select", false);
			selectItem(listId, isSel);
			if(tListList.get(position).isSelect()!=isSel){
				tListList.get(position).setSelect(isSel);
				mTListSelectListAdapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * 用编辑后的清单刷新列表中ID相同且分类未变的条目
	 * @return 是否已在原位置刷新
	 */
	private boolean syncListView(String listId, TList tList, boolean isSelect) {
		boolean isUpdateSuccess = false;
		// Stops at the first row with a matching listId, and returns false when no row matches or
		// the category (productId) differs. Rows with a null listId, such as the trailing
		// placeholder, are skipped.
		for (TList lis : tListList) {
			if(lis.getListId() != null && lis.getListId().equals(listId)){
				if(lis.getProductId().equals(tList.getProductId())){
					lis.setName(tList.getName());
					lis.setPrice(tList.getPrice());
					lis.setSpec(tList.getSpec());
					lis.setName(tList.getName());
					lis.setSelect(isSelect);
					mTListSelectListAdapter.notifyDataSetChanged();
					isUpdateSuccess = true;
				}
				break;
			}
		}
		return isUpdateSuccess;
	}
	
	@Override
	public void selectItem(String listId, boolean isSelected) {
		if (isSelected) {
			onStatisticserEventValue("list_select");
			if(!listIds.contains(listId)){
				listIds.add(listId);
			}
		}else {
			if(listIds.contains(listId)){
				listIds.remove(listId);
			}
		}
		if(listIds.size()>0){
			customActionBar.getConfirmBtn().setEnabled(true);
		}else {
			customActionBar.getConfirmBtn().setEnabled(false);
		}
	}

}
