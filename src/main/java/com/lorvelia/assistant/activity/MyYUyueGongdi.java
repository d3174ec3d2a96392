/*
 * Shows a list of Build entries, reloading them from DataLoader every time the screen resumes and
 * showing an empty hint when none come back. The list handed to the adapter is created once in
 * onCreate and then cleared and refilled in place, so the adapter keeps reading the same object. A
 * long press opens a choice dialog whose item handling goes to ItemDialogListener with the pressed
 * Build, and the left button closes the screen.
 */
package com.lorvelia.assistant.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.adapter.BuildListAdapter;
import com.lorvelia.bean.Build;
import com.lorvelia.util.DataLoader;

import java.util.ArrayList;

public class MyYUyueGongdi extends BaseActivity implements View.OnClickListener{
	
	private Button leftButton,rightButton;
	private TextView titleView;
	private ListView listView;
	/**
	 * Shared with the adapter, so it must be changed in place rather than reassigned, or the
	 * adapter would keep drawing the old list.
	 */
	ArrayList<Build> buildList;
	BuildListAdapter adapter;
	TextView emptyView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myyuyuegongdi);
		leftButton=(Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);
		titleView = (TextView) findViewById(R.id.title_tv);
		emptyView = (TextView) findViewById(R.id.tv_ts);
		leftButton.setOnClickListener(this);
		rightButton.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.mygongdilist);
		titleView.setText("预约工地");
		buildList = new ArrayList<Build>();
		adapter = new BuildListAdapter(this, buildList);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new BuildLongClickListener());
	}
	

	public class BuildLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View view,
				int position, long id) {
			// getItemAtPosition reads through the adapter; the dialog opens only for a non-null
			// entry.
			Build build = (Build)arg0.getItemAtPosition(position);
			if (build != null) new AlertDialog.Builder(MyYUyueGongdi.this).setTitle("请选择")
		    .setItems(R.array.select_dialog_items1, new ItemDialogListener(this, build))
			.create().show();
			// Returning false reports the long press to the ListView as not consumed.
			return false;
		}

	}
	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared first so each resume starts empty; in the empty branch the adapter redraws this
		// cleared list.
		buildList.clear();
		// The result is cast to ArrayList, and isEmpty below needs it to be non-null.
		ArrayList<Build> builds = (ArrayList<Build>)DataLoader.getData(1, this, "", "");
		
		// The empty hint shows only while there are no entries.
		if (builds.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		} else {
			emptyView.setVisibility(View.GONE);
			buildList.addAll(builds);
			adapter.notifyDataSetChanged();
		}
		
	}
}
