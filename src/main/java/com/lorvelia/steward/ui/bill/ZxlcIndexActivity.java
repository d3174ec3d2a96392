/*
 * Hosts five child activities as tabs of a TabHost and switches among them from custom layout
 * buttons instead of the tab indicators. init() wires the button listeners and registers each tab
 * under a string tag. onClick() resets the four tracked icons to their normal image, highlights
 * the chosen one and selects the tab by that same tag, so a tag in init() and in onClick() must
 * match exactly. Some switches also record analytics events.
 */
package com.lorvelia.steward.ui.bill;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;

import com.lorvelia.assistant.activity.R;
import com.umeng.analytics.MobclickAgent;

public class ZxlcIndexActivity extends TabActivity implements View.OnClickListener {
	/**
	 * Held per instance, so it is the TabHost of this instance, set when init() runs.
	 */
	private TabHost mHost = null;
	/**
	 * Each tag names its tab in init() and selects it in onClick(); it doubles as the indicator
	 * text.
	 */
	private String TAG_ZM = "zhuangmu";
	private String TAG_BAOJIA = "baojia";
	private String TAG_MPJ = "mingpianjia";
	private String TAG_JZ = "jz";
	private String TAG_SET = "seting";

	/**
	 * Only four icons are tracked; the record tab has none here, so choosing it leaves all four in
	 * their normal image.
	 */
	private ImageView img_zhangmu;
	private ImageView img_baojia;
	private ImageView img_mingpian;
	private ImageView img_set;

	public static void startActivity(Context context) {
		context.startActivity(new Intent(context, ZxlcIndexActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zxlcindex);
		// init() looks up views of the layout, so it must follow setContentView.
		init();
	}


	private void init() {
		img_zhangmu = (ImageView)findViewById(R.id.img_zmb);
		img_baojia = (ImageView)findViewById(R.id.img_bj);
		img_mingpian = (ImageView)findViewById(R.id.img_mpj);
		img_set = (ImageView)findViewById(R.id.img_seting);
		findViewById(R.id.layout_zmb).setOnClickListener(this);
		findViewById(R.id.layout_bj).setOnClickListener(this);
		findViewById(R.id.layout_mpj).setOnClickListener(this);
		findViewById(R.id.layout_set).setOnClickListener(this);
		findViewById(R.id.layout_jz).setOnClickListener(this);
		// The first tab added becomes the current one, so the "zhuangmu" tab shows at start.
		mHost = getTabHost();
		mHost.addTab(mHost
				.newTabSpec(TAG_ZM)
				.setIndicator(TAG_ZM)
				.setContent(
						new Intent(this, ZxlczmbActivity.class)));
		mHost.addTab(mHost
				.newTabSpec(TAG_BAOJIA)
				.setIndicator(TAG_BAOJIA)
				.setContent(
						new Intent(this, ZxlcbjActivity.class)));
		// Only the record tab's intent carries an extra, canfinish set to false.
		Intent jz = new Intent(this, Zxlcjz2Activity.class);
		jz.putExtra("canfinish", false);
		mHost.addTab(mHost
				.newTabSpec(TAG_JZ)
				.setIndicator(TAG_JZ)

				.setContent(jz));
		mHost.addTab(mHost
				.newTabSpec(TAG_MPJ)
				.setIndicator(TAG_MPJ)
				.setContent(
						new Intent(this,ZxlcMpActivity.class)));
		mHost.addTab(mHost
				.newTabSpec(TAG_SET)
				.setIndicator(TAG_SET)
				.setContent(
						new Intent(this, ZxlcSettingActivity.class)));
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_zmb:
			// Resetting comes first; in the other order the reset would overwrite the highlight
			// just set.
			setbackground();
			img_zhangmu.setImageResource(R.drawable.lc_zmpress);
			mHost.setCurrentTabByTag(TAG_ZM);
			break;
		case R.id.layout_bj:
			// This tab records two events, one before and one after switching.
			MobclickAgent.onEvent(ZxlcIndexActivity.this,"zxlc_znbj");
			setbackground();
			img_baojia.setImageResource(R.drawable.lc_bjpress);
			mHost.setCurrentTabByTag(TAG_BAOJIA);
			MobclickAgent.onEvent(ZxlcIndexActivity.this,"zxlc_click_znbj");
			break;
		case R.id.layout_jz:
			MobclickAgent.onEvent(ZxlcIndexActivity.this,"zxlc_record");
			setbackground();
			mHost.setCurrentTabByTag(TAG_JZ);
			break;
		case R.id.layout_mpj:
			setbackground();
			img_mingpian.setImageResource(R.drawable.lc_mppress);
			mHost.setCurrentTabByTag(TAG_MPJ);
			break;
		case R.id.layout_set:
			setbackground();
			img_set.setImageResource(R.drawable.lc_setpress);
			mHost.setCurrentTabByTag(TAG_SET);
			break;
		}
	}

	/**
	 * Restores the normal image on all four tracked icons before one is highlighted again.
	 */
	public void setbackground(){
		img_zhangmu.setImageResource(R.drawable.lc_zmnormal);
		img_baojia.setImageResource(R.drawable.lc_bjnormal);
		img_mingpian.setImageResource(R.drawable.lc_mpnormal);
		img_set.setImageResource(R.drawable.lc_setnormal);
	}
}
