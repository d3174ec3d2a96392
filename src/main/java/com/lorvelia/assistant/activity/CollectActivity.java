/*
 * Shows the user's saved collections as five swipeable pages, one per Tab value, each with a
 * ListView and a background image shown when that list is empty. onCreate inflates the five page
 * layouts, wires their click and long-press listeners, and stores the pages in pageViews, whose
 * order fixes every page index used later. onResume reloads all five lists through
 * DataLoader.loadCollections, rebuilds their adapters and toggles each empty-state image. Swiping
 * to a page slides a cursor image by that page's offset in tabOffsets, and pages 2 and 3 open the
 * login screen when userToken is empty.
 */
package com.lorvelia.assistant.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorvelia.adapter.CouponAdapter;
import com.lorvelia.adapter.DiaryAdapter;
import com.lorvelia.adapter.ExperAdapter;
import com.lorvelia.adapter.QuestionAdapter;
import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.listener.DiaryItemClickListener;
import com.lorvelia.assistant.activity.listener.ExpertItemClickListener;
import com.lorvelia.assistant.activity.listener.WdItemClickListener;
import com.lorvelia.assistant.activity.listener.YhjItemClickListener;
import com.lorvelia.bean.Coupon;
import com.lorvelia.bean.Diary;
import com.lorvelia.bean.Exper;
import com.lorvelia.bean.Question;
import com.lorvelia.util.ActivityNavigator;
import com.lorvelia.util.DataLoader;
import com.lorvelia.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的收藏列表页
 */
public class CollectActivity extends BaseActivity implements OnClickListener {
	/**
	 * One value per page. ItemLongClickListener switches on currentTab to decide which bean type
	 * to cast the pressed item to and which dialog listener to use.
	 */
	public enum Tab{YHJ,ZXGS,ZXRJ,JLRZ,ZXWD}
	/**
	 * initViews sets this to YHJ. The long-press cast follows this value, so it must match the
	 * list being pressed or the cast throws ClassCastException.
	 */
	public Tab currentTab;
	ViewPager viewPager;
	/**
	 * Page index where the cursor currently rests. animateCursor reads it as the start position,
	 * so onPageSelected updates it only after calling animateCursor.
	 */
	int currentIndex=0;

	/**
	 * Maps page index to cursor offset in multiples of the cursor's own width, because
	 * animateCursor uses RELATIVE_TO_SELF. For example, index 3 maps to 3.0f, which is three
	 * cursor widths from the left.
	 */
	private HashMap<Integer, Float> tabOffsets;
	private ImageView cursorView;
	private RadioGroup tabRadioGroup;
	private float fromOffset=0;
	private float toOffset=0;
	/**
	 * The three login request codes go to startActivityForResult. onActivityResult does not tell
	 * them apart and only rereads the token.
	 */
	private static final int REQUEST_ZXRJ_LOGIN = 100;
	private static final int REQUEST_JLRZ_LOGIN = 200;
	private static final int REQUEST_ZXWD_LOGIN = 300;
	private ListView yhjList;
	private ListView zxgsList;
	private ListView zxrjList;
	private ListView jlrzList;
	private ListView wdList;
	ExperAdapter expertAdapter;

	
	CouponAdapter couponAdapter;
	DiaryAdapter zxrjAdapter;
	DiaryAdapter jlrzAdapter;
	List<Coupon> coupons;
	List<Exper> expers;
	List<Diary> zxrjItems;
	List<Diary> jlrzItems;
	List<Question> wdItems;
	QuestionAdapter wdAdapter;
	private List<View> pageViews;
	ImageView zxgsBg;
	ImageView yhjBg;
	ImageView zxrjBg;
	ImageView jlrzBg;
    ImageView zxwdBg;
	/**
	 * Refreshed in onResume and onActivityResult. The empty string is what triggers the login flow
	 * in onClick and onPageSelected.
	 */
	private String userToken;
	private ImageLoader imageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collectactivity);
		// This one loader is shared by the expert, coupon and question adapters built in onResume.
		imageLoader=ImageLoaderUtil.getImageLoader();
		LayoutInflater inflater=getLayoutInflater();
		// Inflated with no parent, so the page is not attached until PageAdapter.instantiateItem
		// adds it to the ViewPager.
		View yhjView=inflater.inflate(R.layout.collectyhjactivity, null);
		yhjList=(ListView) yhjView.findViewById(R.id.yhj_lv);
		yhjBg =(ImageView) yhjView.findViewById(R.id.iv_yhj_bg);
		// Each empty-state image is also a click target, and onClick routes on its view id.
		yhjBg.setOnClickListener(this);
		View zxgsView=inflater.inflate(R.layout.collectzxgsactivity, null);
		zxgsList=(ListView) zxgsView.findViewById(R.id.zxgs_lv);
		zxgsBg=(ImageView) zxgsView.findViewById(R.id.iv_zxgs_bg);
		zxgsBg.setOnClickListener(this);
		View zxrjView=inflater.inflate(R.layout.collectzxrjactivity, null);
		zxrjList=(ListView) zxrjView.findViewById(R.id.zxrj_lv);
		zxrjBg=(ImageView) zxrjView.findViewById(R.id.iv_zxrj_bg);
		zxrjBg.setOnClickListener(this);
		View jlrzView=inflater.inflate(R.layout.collectjlrzactivity, null);
		jlrzList=(ListView) jlrzView.findViewById(R.id.jlrz_lv);
		jlrzBg=(ImageView) jlrzView.findViewById(R.id.iv_jlrz_bg);
		jlrzBg.setOnClickListener(this);
		View zxwdView=inflater.inflate(R.layout.collectzxwd, null);
		wdList=(ListView) zxwdView.findViewById(R.id.zxwd_lv);
		zxwdBg=(ImageView) zxwdView.findViewById(R.id.iv_zxwd_bg);
		zxwdBg.setOnClickListener(this);
		
		//设置item点击事件
		yhjList.setOnItemClickListener( new YhjItemClickListener(this));
		zxgsList.setOnItemClickListener(new ExpertItemClickListener(this));
		// Both diary lists share DiaryItemClickListener and differ only in this second argument.
		zxrjList.setOnItemClickListener(new DiaryItemClickListener(this, 0));
		jlrzList.setOnItemClickListener(new DiaryItemClickListener(this, 1));
		wdList.setOnItemClickListener(new WdItemClickListener(this));
		//长按事件
		yhjList.setOnItemLongClickListener(new ItemLongClickListener());
		zxgsList.setOnItemLongClickListener(new ItemLongClickListener());
		zxrjList.setOnItemLongClickListener(new ItemLongClickListener());
		jlrzList.setOnItemLongClickListener(new ItemLongClickListener());
		wdList.setOnItemLongClickListener(new ItemLongClickListener());
		
		// Insertion order defines page positions 0 to 4, which PageAdapter, onPageSelected and
		// tabOffsets all rely on.
		pageViews=new ArrayList<View>();
		pageViews.add(yhjView);
		pageViews.add(zxgsView);
		pageViews.add(zxrjView);
		pageViews.add(jlrzView);
		pageViews.add(zxwdView);
		// Must run after pageViews is filled, because setting PageAdapter makes the pager call
		// getCount, which reads pageViews.
		initViews();

	}
	
	private void initViews(){
		Button right=(Button) findViewById(R.id.btn_right);
		right.setVisibility(View.INVISIBLE);
		Button left=(Button) findViewById(R.id.btn_left);
		left.setOnClickListener(new BackClickListener(this));
		currentTab=Tab.YHJ;
		viewPager=(ViewPager) findViewById(R.id.viewPager);
		// The adapter is set before setCurrentItem(0), so the pager has pages to select.
		viewPager.setAdapter(new PageAdapter());
		viewPager.setOnPageChangeListener(new PageChangeListener());
		viewPager.setCurrentItem(0);
		// Offsets equal the index (0 to 4), so the cursor moves one cursor width per page.
		tabOffsets=new HashMap<Integer, Float>();
		tabOffsets.put(0, 0f);
		tabOffsets.put(1, 1.0f);
		tabOffsets.put(2, 2.0f);
		tabOffsets.put(3, 3.0f);
		tabOffsets.put(4, 4.0f);
		cursorView=(ImageView) findViewById(R.id.iv_cursor);
		tabRadioGroup=(RadioGroup) findViewById(R.id.tab_radiogroup);
		tabRadioGroup.setOnCheckedChangeListener(new TabCheckListener(this));
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_yhj_bg:		
			ActivityNavigator.startActivity(this, YHJActivity.class, null);
			break;
		case R.id.iv_jlrz_bg:
			// With an empty token the login screen opens for result. On return, onActivityResult
			// only refreshes userToken, so the diary screen is not opened automatically.
			if("".equals(userToken)){
				Intent intent=new Intent();
				intent.setClass(this, To8toLoginActivity.class);
				startActivityForResult(intent, REQUEST_JLRZ_LOGIN);
			}
			else
			{
				ActivityNavigator.startActivity(this, JlrzMainActivity.class, null);
			}
			break;
		case R.id.iv_zxgs_bg:
			// Switches the main tab host to tab 2 and closes this screen instead of opening a new
			// activity.
			MainTabActivity2.selectTab(2);
			this.finish();
			break;
		case R.id.iv_zxrj_bg:
			if("".equals(userToken)){
				Intent intent=new Intent();
				intent.setClass(this, To8toLoginActivity.class);
				startActivityForResult(intent, REQUEST_ZXRJ_LOGIN);
			}
			else
			{
				Bundle bundle=new Bundle();
	            bundle.putInt("type",1);
	            ActivityNavigator.startActivity(this,ZxrzMainActivity.class,bundle);
			}
			break;
		case R.id.iv_zxwd_bg:
			if("".equals(userToken)){
				Intent intent=new Intent();
				intent.setClass(this, To8toLoginActivity.class);
				startActivityForResult(intent, REQUEST_ZXWD_LOGIN);
				
			}else
			{
				ActivityNavigator.startActivity(this, WD_IndexActivity.class, null);
			}
			break;
		}
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reread before the loads below, because the two diary loads pass it as a parameter.
		userToken=To8toApplication.getInstance().getUserToken();
		// Each block follows the same pattern: load by a type code, cast to the bean list, wrap in
		// a new adapter, and show the background image when the adapter's count is below 1, that
		// is, when the list is empty.
		expers=(List<Exper>) DataLoader.loadCollections(2, CollectActivity.this, "", "1");
		expertAdapter=new ExperAdapter(CollectActivity.this,expers,imageLoader,null);
		if(expertAdapter.getCount()<1){
			zxgsBg.setVisibility(View.VISIBLE);
		}else{
			zxgsBg.setVisibility(View.GONE);
		}
		zxgsList.setAdapter(expertAdapter);
	
		
		coupons=(List<Coupon>) DataLoader.loadCollections(4, this, "", "");
		couponAdapter=new CouponAdapter(this,coupons,imageLoader);	
		if(couponAdapter.getCount()<1){
			yhjBg.setVisibility(View.VISIBLE);
		}else{
			yhjBg.setVisibility(View.GONE);
		}
		yhjList.setAdapter(couponAdapter);
		
		
		// Both diary lists use type code 3 with userToken and differ only in the last argument,
		// "1" versus "2".
		zxrjItems=(List<Diary>) DataLoader.loadCollections(3, this, userToken, "1");
		zxrjAdapter=new DiaryAdapter(this, zxrjItems);	
		// Here the adapter is set before the visibility check. The order does not matter, since
		// the check only reads the adapter's count.
		zxrjList.setAdapter(zxrjAdapter);
		if(zxrjAdapter.getCount()<1){
			zxrjBg.setVisibility(View.VISIBLE);
		}else{
			zxrjBg.setVisibility(View.GONE);
		}
		
		
		jlrzItems=(List<Diary>) DataLoader.loadCollections(3, this, userToken,"2");
		jlrzAdapter=new DiaryAdapter(this, jlrzItems);
		jlrzList.setAdapter(jlrzAdapter);
		if(jlrzAdapter.getCount()<1){
			jlrzBg.setVisibility(View.VISIBLE);
		}else{
			jlrzBg.setVisibility(View.GONE);
		}
		
		
		// The question list is keyed by the static To8toApplication.uid, not by userToken.
		wdItems=(List<Question>) DataLoader.loadCollections(5, this, To8toApplication.uid, "0");
		wdAdapter=new QuestionAdapter( this, wdItems,imageLoader);	
		wdList.setAdapter(wdAdapter);
		if(wdAdapter.getCount()<1){
			zxwdBg.setVisibility(View.VISIBLE);
		}else
		{
			zxwdBg.setVisibility(View.GONE);
		}
	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    // Any login result, including a cancelled one, just rereads the token. onResume then
	    // reloads the lists with it.
	    userToken=To8toApplication.getInstance().getUserToken();

	}
	
	/**
	 * Animates from the offset of currentIndex to the offset of index. For example, moving from
	 * page 1 to page 3 goes from 1.0 to 3.0 cursor widths. If currentIndex were updated first,
	 * both offsets would match and the cursor would not move.
	 */
	public void animateCursor(final int index){
		toOffset=tabOffsets.get(index);
		fromOffset=tabOffsets.get(currentIndex);
		TranslateAnimation animation=new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromOffset, Animation.RELATIVE_TO_SELF,
				toOffset, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(200);
		//动画完成以后保持该位置
		animation.setFillAfter(true);
		cursorView.startAnimation(animation);
		animation.setAnimationListener(new CursorAnimationListener(this));
	}
	
	/**
	 * Serves the pre-inflated pages instead of creating new ones, so each page keeps its list and
	 * adapter across swipes.
	 */
	class PageAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// An identity check works because instantiateItem returns the page view itself as the
			// key.
			return arg1==arg0;
		}
		
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(pageViews.get(position));
			
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}
		
	}
	
   class PageChangeListener implements OnPageChangeListener{

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int id) {
		// Each case animates first and then records the new index. Only pages 0 and 1 clear the
		// tab radio checks.
		switch (id) {
		case 0:
			animateCursor(0);
			currentIndex=0;
			clearTabChecks();
			break;	
		case 1:
			animateCursor(1);
			currentIndex=1;
			clearTabChecks();
			break;	
		case 2:
			// With an empty token the login screen opens, yet the cursor and currentIndex still
			// move to this page.
			if("".equals(userToken)){
				Intent intent=new Intent();
				intent.setClass(CollectActivity.this, To8toLoginActivity.class);
				startActivityForResult(intent, REQUEST_ZXRJ_LOGIN);
			}
			animateCursor(2);
			currentIndex=2;
			break;	
		case 3:
			if("".equals(userToken)){
				Intent intent=new Intent();
				intent.setClass(CollectActivity.this, To8toLoginActivity.class);
				startActivityForResult(intent, REQUEST_JLRZ_LOGIN);
			}
			animateCursor(3);
			currentIndex=3;
			break;	
		case 4:
			animateCursor(4);
			currentIndex=4;
			break;
		}
		
	}

	@Override
	public void onPageScrollStateChanged(int id) {
		
	}
	   
   }
   
   public class ItemLongClickListener implements OnItemLongClickListener{

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The branch comes from currentTab, and the pressed item is cast to that tab's bean
			// type.
			switch (currentTab) {
			case YHJ:
				final Coupon yhj=(Coupon) parent.getItemAtPosition(position);
				// A null item from the adapter shows no dialog, but the press is still reported as
				// consumed.
				if(yhj!=null){
					new AlertDialog.Builder(CollectActivity.this)
					.setTitle("请选择")
					.setItems(R.array.select_dialog_items1,
							new CouponDialogClickListener(this, yhj)).create().show();
				}
				break;
			case ZXGS:
				final Exper exper=(Exper)parent.getItemAtPosition(position);
				if(exper!=null){
					new AlertDialog.Builder(CollectActivity.this)
					.setTitle("请选择")
					.setItems(R.array.select_dialog_items1,new ExperDialogClickListener(this, exper)).create().show();
				}
				break;
			case ZXRJ:
				final Diary diary1=(Diary)parent.getItemAtPosition(position);
				if(diary1!=null){
					new AlertDialog.Builder(CollectActivity.this)
					.setTitle("请选择").setItems(R.array.select_dialog_items1, new ZxrjDialogClickListener(this, diary1)).create().show();
					
				}
				
				break;
			case JLRZ:
				final Diary diary2=(Diary)parent.getItemAtPosition(position);
				if(diary2!=null){
					new AlertDialog.Builder(CollectActivity.this)
					.setTitle("请选择").setItems(R.array.select_dialog_items1, new JlrzDialogClickListener(this, diary2)).create().show();
					
				}
				break;
			case ZXWD:
				final Question question=(Question)parent.getItemAtPosition(position);
				if(question!=null){
					new AlertDialog.Builder(CollectActivity.this)
					.setTitle("请选择").setItems(R.array.select_dialog_items1, new WdDialogClickListener(this, question)).create().show();
				}
				break;
			}
			// Returns true, so the long press is marked as consumed.
			return true;
		}
		
	}
   
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on back, then still passes the event to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Unchecks every child of the tab group. The cast requires every child to be a RadioButton.
	 */
	public void clearTabChecks(){
		for(int i=0;i<tabRadioGroup.getChildCount();i++){
			RadioButton tabRadio=(RadioButton) tabRadioGroup.getChildAt(i);
			tabRadio.setChecked(false);
		}
	}
   
}
