/*
 * Shows a list of page numbers and returns the chosen one to the activity that started it.
 * onCreate reads the "totalpage" extra and hands it to PageSelectAdapter. A tap sends the page
 * back in the "page" extra and closes the screen.
 */
package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.lorvelia.adapter.PageSelectAdapter;

/**
 * 分页对话框
 */
public class DialogActivity extends BaseActivity implements OnItemClickListener{
	private ListView listView;
	private PageSelectAdapter pageAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selectpageview);
		Bundle b=getIntent().getExtras();
		// The caller must supply "totalpage"; without extras, b is null and this throws.
		int totalPage=b.getInt("totalpage");
		listView=(ListView)findViewById(R.id.select_lv);
		pageAdapter=new PageSelectAdapter(this);
		pageAdapter.setTotalPage(totalPage);
		listView.setAdapter(pageAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int index,
			long arg3) {
		Intent intent=new Intent();
		// Rows are zero-based and pages one-based, so tapping the third row (index 2) returns page
		// 3.
		intent.putExtra("page", index+1);

	    // The result code is 1000, not RESULT_OK, so the caller must check for 1000.
	    setResult(1000, intent);
		finish();
	}
}
