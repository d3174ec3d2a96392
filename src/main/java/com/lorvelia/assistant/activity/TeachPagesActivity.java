/*
 * Five-page intro tutorial shown in a ViewFlipper. The first four pages are plain views with image
 * backgrounds, and the last is an inflated layout whose button opens MainTabActivity2 with
 * tag=true and closes this screen. Touches go to a GestureDetector whose SwipeGestureListener
 * calls showNextPage or showPreviousPage. Those keep currentPage within 0..4, move the highlighted
 * dot and play the matching slide animation.
 */
package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

public class TeachPagesActivity extends BaseActivity implements View.OnClickListener{
	private ViewFlipper flipper; 
	private Button enterButton;
	private GestureDetector gestureDetector;
	private static final int[] pageImages = {R.drawable.single_01, R.drawable.single_02, R.drawable.single_03,R.drawable.single_04, R.drawable.single_05};
	private static final int swipeThreshold = 120;//最小的滑动距离
	/**
	 * One dot per page, indexed like the pages, so pageImages and the five dot ids must stay the
	 * same length.
	 */
	private List<View> dotViews;
	private int selectedDot = 0; 
	private int currentPage;
	private boolean exiting = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.teach_layout);
		flipper = (ViewFlipper)findViewById(R.id.flipper);
		currentPage = 0;
		dotViews = new ArrayList<View>(); 
		dotViews.add(findViewById(R.id.v_dot1));
		dotViews.add(findViewById(R.id.v_dot2));
		dotViews.add(findViewById(R.id.v_dot3));
		dotViews.add(findViewById(R.id.v_dot4));
		dotViews.add(findViewById(R.id.v_dot5));
		for(int i = 0; i < pageImages.length; i++){
			View view =  new View(this);
			// The last page uses the inflated layout instead of pageImages[4], and only that page
			// carries the enter button.
			if(i==pageImages.length-1){
				view = getLayoutInflater().inflate(R.layout.teach_layout_last, null);
				enterButton = (Button)view.findViewById(R.id.btn_ljty);
				enterButton.setOnClickListener(this);
			}else{
				view.setBackgroundResource(pageImages[i]);
			}
			flipper.addView(view);
		}
		gestureDetector = new GestureDetector(new SwipeGestureListener(this));
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
	/**
	 * Does nothing on the first page. After any move, selectedDot equals currentPage.
	 */
	final void showPreviousPage() {
		if (currentPage > 0) {
			dotViews.get(selectedDot).setBackgroundResource(R.drawable.dot_normal);
			currentPage--;
			dotViews.get(currentPage).setBackgroundResource(R.drawable.dot_focused);
			selectedDot = currentPage;
			flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
			flipper.showPrevious();
		}
	}

	final void showNextPage() {
		// Stops at the last index, so swiping past the final page has no effect.
		if (currentPage < pageImages.length -1) {
			dotViews.get(selectedDot).setBackgroundResource(R.drawable.dot_normal);
			currentPage++;
			dotViews.get(currentPage).setBackgroundResource(R.drawable.dot_focused);
			selectedDot = currentPage;
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.push_left_out));
			flipper.showNext();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press, not a repeat, finishes the screen unless exiting is set. False is
		// returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (exiting) {
				return true;				
			}else {
				finish();
			}
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		// Only the enter button is registered with this listener, so any click means leaving the
		// tutorial.
		Intent intent = new Intent(this,MainTabActivity2.class);
		intent.putExtra("tag", true);
		startActivity(intent);
		finish();
	}
}
