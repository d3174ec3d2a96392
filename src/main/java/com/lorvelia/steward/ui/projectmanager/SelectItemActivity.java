/*
 * Generic list-picking screen; a subclass supplies the items through getData. The Builder writes
 * the title, hint, preselected positions and maxCount into Intent extras, which initParam reads
 * back into fields that initData and initView then use. When maxCount is 1, the confirm button is
 * hidden and a single tap returns the result. Otherwise the confirm button returns it. The chosen
 * positions go back as an int array under "selectItems", which callers read with getResultData.
 */
package com.lorvelia.steward.ui.projectmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseActionBarActivity;
import com.lorvelia.steward.adapter.SelectableListAdapter;

import java.util.List;

public abstract class SelectItemActivity<T> extends
		BaseActionBarActivity {
	/**
	 * Builder.start launches with this code, so callers compare against it in onActivityResult to
	 * recognise a picker result.
	 */
	public static final int REQUEST_CODE = 1123;
	private SelectableListAdapter<T> selectAdapter;
	private List<T> items;
	private int maxCount;
	private int[] selectItems;
	private String choiceHint;
	private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_item);
		initData();
		initView();
		// A maxCount of 1 means single choice, so the item tap itself finishes the screen and no
		// confirm button is needed.
		if(maxCount==1){
			getActionBarView().hideConfirmButton();
		}else{
			getActionBarView().setConfirmOnclickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onSelectFinish(selectAdapter);
							}
						});
		}
	}
	
	@Override
	protected void initParam(Bundle args) {
		super.initParam(args);
		selectItems=args.getIntArray("selectItems");
		maxCount=args.getInt("maxCount");
		title=args.getString("title");
		choiceHint=args.getString("choiceHint");
	}

	@Override
	public void initData() {
		items = getData();
		if (null != items) {
			selectAdapter=new SelectableListAdapter<T>(this, maxCount, items);
			if(selectItems!=null)
				for(int i=0;i<selectItems.length;i++){
					// Each preselected index must be a valid position in items, or items.get
					// throws IndexOutOfBoundsException.
					selectAdapter.toggleSelection(selectItems[i], items.get(selectItems[i]));
				}
			selectItems=null;
		}
	}

	@Override
	public void initView() {
		setTitle(title);
		((TextView)findView(R.id.txt_choose_hint)).setText(choiceHint);
		ListView listView=(ListView) findView(R.id.list_select);
		listView.setAdapter(selectAdapter);
		
		// The wrapped listener only handles finishing in single-choice mode; the selection itself
		// is tracked by the adapter.
		listView.setOnItemClickListener(selectAdapter.wrapItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(maxCount==1){
					onSelectFinish(selectAdapter);
				}
			}
		}));
		title=null;
		choiceHint=null;
	}
	
	protected void onSelectFinish(SelectableListAdapter<T> selectAdapter){
		Intent data=new Intent();
		// Returns positions, not items. For example, picking the third entry alone gives {2}, and
		// the caller maps that back to its own list.
		data.putExtra("selectItems",selectAdapter.getSelectedPositions());
		setResult(RESULT_OK, data);
		finish();
	}
	
	public static int[] getResultData(Bundle data){
		return data.getIntArray("selectItems");
	}
	
	protected abstract List<T> getData();
	
	/**
	 * Adds extras to the intent the caller provides, so the caller's intent decides which subclass
	 * opens. Each setter returns the builder so calls can be chained.
	 */
	public static abstract class Builder<T>{
		private Activity activity;
		private Intent intent;
		
		public Builder(Activity activity,Intent intent) {
			super();
			this.activity=activity;
			this.intent=intent;
		}

		public Builder setTitle2(String title){
			intent.putExtra("title", title);
			return this;
		}
		
		public Builder setChoiceHint(String hint){
			intent.putExtra("choiceHint", hint);
			return this;
		}
		
		public Intent getIntent(){
			return intent;
		}
		
		public Builder setSelectItems(int[] selectItems){
			intent.putExtra("selectItems", selectItems);
			return this;
		}
		
		public Builder setMaxCount(int maxCount){
			intent.putExtra("maxCount", maxCount);
			return this;
		}
		
		public void start(){
			activity.startActivityForResult(intent, REQUEST_CODE);
		}
		
	}
}
