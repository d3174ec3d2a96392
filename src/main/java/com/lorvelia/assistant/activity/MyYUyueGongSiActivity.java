/*
 * Shows a list of Exper entries returned by DataLoader.load with the arguments 2 and "2", reloaded
 * on every resume, and shows a tip view when none are returned. A tap opens ExperInfoActivity with
 * the entry and canshoucang set to no, and a long press opens a choice dialog handled by
 * ExperDialogListener. experList is the list passed to ExperAdapter, so onResume clears and
 * refills it in place instead of replacing it.
 */
package com.lorvelia.assistant.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.adapter.ExperAdapter;
import com.lorvelia.bean.Exper;
import com.lorvelia.util.ActivityNavigator;
import com.lorvelia.util.DataLoader;
import com.lorvelia.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 我的预约公司列表
 */
public class MyYUyueGongSiActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener {

	private ListView listView;
	// data
	ArrayList<Exper> experList;
	ExperAdapter experAdapter;
	private Button rightButton;
	private Button leftButton;
	private TextView titleView;
	TextView tipView;
	/**
	 * Shared loader from ImageLoaderUtil, passed to ExperAdapter for row images.
	 */
	private ImageLoader imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myyuyuegongsiactivity);
		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);
		titleView = (TextView) findViewById(R.id.title_tv);
		tipView = (TextView) findViewById(R.id.tv_ts);
		leftButton.setOnClickListener(this);
		titleView.setText(R.string.myyuyuegongsi);
		rightButton.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.mygongdilist);
		listView.setDivider(getResources().getDrawable(R.drawable.list_divider));
		experList = new ArrayList<Exper>();
		imageLoader = ImageLoaderUtil.getImageLoader();
		// The adapter gets experList itself; onResume changes this same list and then notifies the
		// adapter.
		experAdapter = new ExperAdapter(this, experList, imageLoader, null);
		listView.setAdapter(experAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(new ItemLongClickListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is rebuilt on every resume so changes made on other screens show up.
		// DataLoader.load must return a non-null list of Exper. An empty result shows the tip,
		// otherwise the tip is hidden.
		experList.clear();
		// 显示我的预约公司
		@SuppressWarnings("unchecked")
		ArrayList<Exper> mylist = (ArrayList<Exper>) DataLoader.load(2, this, "",
				"2");
		if (mylist.isEmpty()) {
			tipView.setVisibility(View.VISIBLE);
		} else {
			tipView.setVisibility(View.GONE);
			experList.addAll(mylist);
		}
		experAdapter.notifyDataSetChanged();

	}

	@Override
	public void onClick(View v) {
		// Only leftButton has this listener, so a click here always closes the screen.
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle data = new Bundle();
		// The row position indexes experList directly, because this ListView gets no header views.
		data.putParcelable("exper", experList.get(position));
		data.putString("canshoucang", "no");
		ActivityNavigator.navigate(MyYUyueGongSiActivity.this,
				ExperInfoActivity.class, data);
	}

	public class ItemLongClickListener implements OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int postion, long id) {

			// getItemAtPosition goes through the adapter, so ExperAdapter must return Exper items
			// for this cast; a null item opens no dialog.
			Exper data = (Exper) parent.getItemAtPosition(postion);
			if (data != null) {
				// ExperDialogListener receives this long-click listener, not the activity,
				// together with the chosen entry.
				new AlertDialog.Builder(MyYUyueGongSiActivity.this)
						.setTitle("请选择")
						.setItems(R.array.select_dialog_items1,
								new ExperDialogListener(this, data)).create()
						.show();
			}

			// Returning true consumes the long press, so onItemClick does not also run for it.
			return true;
		}

	}

	@Override
	// 重写该方法,拦截返回键
	public void onBackPressed() {
		this.finish();
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
