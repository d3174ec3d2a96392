/*
 * Lets the user pick a diary type from a list and returns it to the caller. onCreate builds the
 * list over the shared types list and starts a DiaryTypeLoader thread with loadHandler and typeId
 * 0, so TypeLoadHandler receives what is loaded. Tapping a row returns result 200 with typeid and
 * name in the extras, and the back button returns 100 with no data.
 */
package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.adapter.DiaryTypeAdapter;
import com.lorvelia.assistant.activity.net.DiaryTypeLoader;
import com.lorvelia.bean.DiaryType;

import java.util.ArrayList;
import java.util.List;

public class SelectTypeActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	
	private TextView titleView;
	private Button leftButton;
	private Button rightButton;
	
	private ListView typeListView;
	
	List<DiaryType> types;
	DiaryTypeAdapter typeAdapter;
	/**
	 * Stays 0 in this class; passed to DiaryTypeLoader.
	 */
	private int typeId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selecttypeactivity);
		types = new ArrayList<DiaryType>();
		initViews();
		new Thread(new DiaryTypeLoader(loadHandler, typeId)).start();
	}
	
	private void initViews() {
		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);
		titleView = (TextView) findViewById(R.id.title_tv);
		typeListView = (ListView) findViewById(R.id.xrz_lv_type);
		typeAdapter = new DiaryTypeAdapter(this, types);
		typeListView.setAdapter(typeAdapter);
		typeListView.setOnItemClickListener(this);

		titleView.setText("日记分类");
		rightButton.setVisibility(View.GONE);
		leftButton.setOnClickListener(this);
	}
	
	/**
	 * A field initializer, so it exists before onCreate hands it to the loader thread.
	 */
	Handler loadHandler = new TypeLoadHandler(this);
	
	@Override
	public void onClick(View v) {
			// Only the left button is registered, so any click here is a cancel with result 100.
			setResult(100);
			finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the row through the adapter, so position matches the displayed list.
		DiaryType type = (DiaryType) parent.getItemAtPosition(position);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("typeid", type.getTypeId());
		bundle.putString("name", type.getName());
		intent.putExtras(bundle);
		setResult(200, intent);
		finish();
	}
}
