/*
 * Shows stored card pictures in a grid, reloading them from BillRecordStore on every resume into
 * one list that the adapter reads by reference. Tapping a cell opens the detail pager with the
 * whole list and the tapped position. A long press asks for confirmation and then deletes the
 * picture row by id and sets update flag "1" on the bill record linked through its jzid. It then
 * drops the item from the list and refreshes the grid. Analytics and push hooks are paired in
 * onResume and onPause.
 */
package com.lorvelia.steward.ui.bill;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.db.dao.BillDao;
import com.lorvelia.steward.db.dao.PicDao;
import com.lorvelia.steward.entity.bean.ZdPic;
import com.lorvelia.steward.util.ActivityNavigator;
import com.lorvelia.steward.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ZxlcMpActivity extends FragmentActivity {

	private GridView gridview;
	private ImageService mImageFetcher;
	/**
	 * Same instance as the adapter's list, so edits here show after notifyDataSetChanged;
	 * reassigning it would leave the adapter on the old list.
	 */
	private List<ZdPic> pics;
	PicGridAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zxlcmpactivity);
		((TextView) findViewById(R.id.title_tv)).setText("名片夹");
		mImageFetcher = AppServices.getInstance().getImageService(this);
		// Starts empty; onResume fills it after onCreate.
		pics = new ArrayList<ZdPic>();
		gridview = (GridView) findViewById(R.id.gridview);
		mAdapter = new PicGridAdapter(this, pics, mImageFetcher);
		gridview.setAdapter(mAdapter);
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Bundle b = new Bundle();
				// The detail screen opens its pager at this page.
				b.putInt("index",position);
				// The cast holds because pics is always the ArrayList created in onCreate.
				b.putSerializable("data",(Serializable)pics);
				ActivityNavigator.startActivity(ZxlcMpActivity.this,
						ZxlcMpDetActivity.class, b);
			}
		});
		gridview.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				AppUtils.showTitledOkDialog(ZxlcMpActivity.this, "提示",
						"是否要删除该名片？", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// position is captured at long-press time and read only when the
								// dialog is confirmed.
								ZdPic delpic = pics.get(position);
								PicDao daozai = new PicDao(ZxlcMpActivity.this);
								daozai.deleteById(String.valueOf(delpic.getId()));
								BillDao dao = new BillDao(ZxlcMpActivity.this);
								// The bill record is found by the picture's jzid, not by its own
								// id.
								dao.updateUpdateFlag(String.valueOf(delpic.getJzid()), "1");
								// Removing from the in-memory list after the database delete keeps
								// the grid in step without a reload.
								pics.remove(position);
								mAdapter.notifyDataSetChanged();
							}
						});

				// The long press is consumed so the item click does not also fire; the dialog alone
				// decides whether anything is deleted.
				return true;
			}
		});
		findViewById(R.id.btn_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.btn_right).setVisibility(View.GONE);

	}

	@Override
	protected void onResume() {
		// Clearing first stops items from doubling each time the screen resumes.
		pics.clear();
		// The result is cast unchecked; a null or empty result leaves the grid empty.
		List<ZdPic> data = (List<ZdPic>) BillRecordStore.loadRecords(9, ZxlcMpActivity.this, null,
				null);
		if (data != null && data.size() > 0) {
			pics.addAll(data);
		}
		mAdapter.notifyDataSetChanged();
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	public class PicGridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		/**
		 * Shadows the outer pics but holds the same list passed in by the constructor.
		 */
		List<ZdPic> pics;
		private ImageService imageFetcher;
		public PicGridAdapter(Context context, List<ZdPic> items,
				ImageService imageFetcher) {
			this.inflater = LayoutInflater.from(context);
			this.pics = items;
			this.imageFetcher = imageFetcher;
		}

		@Override
		public int getCount() {
			return pics.size();
		}

		@Override
		public Object getItem(int position) {
			return pics.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position, so it is not stable after a deletion.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused; only a missing one is inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.zxlcmxmpitem, null);
			}
			ImageView img = (ImageView) convertView.findViewById(R.id.img);
			// A light grey fill first, so a recycled cell does not keep its previous picture until
			// display() sets the new one.
			img.setImageDrawable(new ColorDrawable(0xffeeeeee));
			ZdPic mpitem = pics.get(position);
			// remote pictures are loaded by URL, local ones by file path
			if (mpitem.getUrl().startsWith("http")) {
				imageFetcher.display(img, mpitem.getUrl());
			}else {
				imageFetcher.display(img, "file://"+mpitem.getUrl());
			}
			return convertView;
		}

	}
}
