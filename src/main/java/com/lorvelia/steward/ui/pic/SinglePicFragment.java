/*
 * Shows single pictures in the staggered grid from StaggeredPicFragment, supplying the adapter,
 * the shared SinglePicLoader and an event id. A tap opens TBigSinglePicActivity with the position,
 * plus the tapped image's screen bounds and ratio for the opening animation, and the fragment
 * remembers that position. While started it is registered on EventBus, which delivers each
 * TPicEvent to onEvent. onEvent hands it to TPicEventHelper with type 1, the grid and the
 * remembered position.
 */
package com.lorvelia.steward.ui.pic;

import android.content.Intent;
import android.view.View;

import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.clickstream.ClickStreamApi;
import com.lorvelia.steward.adapter.SinglePicAdapter;
import com.lorvelia.steward.custom.sgv.GridAdapterBase;
import com.lorvelia.steward.entity.TPicAnimInfo;
import com.lorvelia.steward.ui.pic.event.TPicEvent;
import com.lorvelia.steward.ui.pic.event.TPicEventHelper;
import com.lorvelia.steward.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 图片列表
 */

public class SinglePicFragment extends StaggeredPicFragment<TSinglePic> {
	/**
	 * Stays -1 until an item is tapped. Later events use it to find the cell behind the detail
	 * screen.
	 */
	private int currentIndex = -1;
	@Override
	@SuppressWarnings("deprecation")
	protected void onReachBottom() {
		MobclickAgent.onEvent(getActivity(), "pic_single_change_page");
	}

	

	@Override
	protected String getEventId() {
		return "3001225_3_1_5";
	}

	@Override
	protected GridAdapterBase createAdapter(List<TSinglePic> items) {
		return new SinglePicAdapter(context, items);
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void onItemClick(View view, int position) {
		MobclickAgent.onEvent(getActivity(), "pic_single_detail");
		Intent detail = new Intent(context, TBigSinglePicActivity.class);
		detail.putExtra("index", position);
		currentIndex = position;
		 View imageView = view.findViewById(R.id.pic);
		TPicAnimInfo animInfo = new TPicAnimInfo(view.getContext());
		// Bounds and ratio come from the pic view inside the cell, not from the whole cell.
		animInfo.setLocations(AppUtils.getViewScreenBounds(imageView));
		animInfo.setPicRatio(imageView.getWidth(), imageView.getHeight());
		detail.putExtra("anim", animInfo);
		startActivity(detail);

	}

	@Override
	protected PagedDataLoader<TSinglePic> createPicHelper() {
		// Returns the shared loader instance, so this list and other users of initCallback see the
		// same data.
		return SinglePicLoader.initCallback();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registering in onStart and unregistering in onStop means onEvent runs only while the
		// fragment is started.
		de.greenrobot.event.EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		super.onStop();
	}

	public void onEvent(TPicEvent event) {
		TPicEventHelper.doEvent(event, 1, staggeredGridView, currentIndex);
	}
	
	public void logClickStream(ClickStreamApi stream) {
		stream.pageStart(this.getClass().getName(), "1_20250_4_10002");
		
	}
}
