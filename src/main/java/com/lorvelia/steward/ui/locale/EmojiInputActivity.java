/*
 * Base activity for screens that switch between hidden input, the soft keyboard and an emoji
 * panel; subclasses draw the panel through the four abstract hooks. updateMode hides the keyboard
 * where needed, then posts showEmojiRun or hideEmojiRun on mHandler, and both call updateEmoji
 * after a short delay. listeneSoftinput watches layout passes to notice the keyboard closing and
 * calls softhide. onTouch passes each touch-down to onTouchDown.
 */
package com.lorvelia.steward.ui.locale;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.lorvelia.steward.TBaseActivity;

public abstract class EmojiInputActivity extends TBaseActivity implements View.OnTouchListener{
	public enum InputMode{
		MODE_HIDE,
		MODE_SHOW_EMOJI,
		MODE_SHOW_SOFTINPUT
	}
	public Handler mHandler = new Handler();
	public InputMode inputMode = InputMode.MODE_HIDE;
	Runnable showEmojiRun = new Runnable() {
		@Override
		public void run() {
			updateEmoji(true);
		}
	};
	Runnable hideEmojiRun = new Runnable() {
		
		@Override
		public void run() {
			updateEmoji(false);
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initData() {
		
	}
	abstract void onTouchDown();
	abstract void onItemClick(int index);
	abstract void updateEmoji(boolean show);
	abstract void softhide();

	
	/**
	 * MODE_SHOW_SOFTINPUT only hides the emoji panel and does not open the keyboard itself.
	 * Showing the panel waits 150 ms, while hiding it waits 100 ms.
	 */
	public void updateMode(InputMode mode) {
		switch (mode) {
		case MODE_HIDE:
			hideSoftInput();
			mHandler.postDelayed(hideEmojiRun, 100);
			break;
		case MODE_SHOW_SOFTINPUT:
			mHandler.postDelayed(hideEmojiRun, 100);
			break;
		case MODE_SHOW_EMOJI:
			hideSoftInput();
			mHandler.postDelayed(showEmojiRun, 150);
			break;
		}
	}
	
	
	public void showSoftInput(View view){
		InputMethodManager inputManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
        view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
          
        // isActive() with no argument is true when any view in the app is active for the input
        // method. In that case the keyboard is forced open; otherwise it is hidden for the view's
        // window.
        if(inputManager.isActive()){
        	 // 显示键盘  
            inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            
        }else{
        	// 隐藏软键盘   
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        
	}
	/**
	 * Counts softhide calls since the keyboard was last seen open, so repeated layout passes while
	 * it stays closed call softhide only once.
	 */
	public int hideCount;
	public void listeneSoftinput(final View target) {
		ViewTreeObserver viewTreeObserver = target.getViewTreeObserver();

		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				int heightThreshold = target.getRootView().getHeight() - target.getHeight();
				Rect r = new Rect();

				/**
				 * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
				 * 通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
				 */
				target.getRootView().getWindowVisibleDisplayFrame(r);
				// 获取屏幕的高度
				int screenHeight = target.getRootView().getHeight();
				// 计算内容高度
				int statusHeight =  (r.bottom - r.top);
				// 被遮挡的高度超过屏幕高度的1/3时视为软键盘显示
				boolean isVisible = (screenHeight - statusHeight) > ( screenHeight/ 3) ;
				// The keyboard counts as open when more than a third of the root height is hidden.
				// For example, a root of 1920 px with a visible frame of 1000 px hides 920 px,
				// which is above 640, so the keyboard is open.
				if (isVisible) {
					// 软键盘显示
					hideCount = 0;

				} else {
						if (hideCount < 1) {
							softhide();
							hideCount++;
						}
				}
			}
		});
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onTouchDown();
			break;

		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the touched view still handles it.
		return false;
	}
	
}
