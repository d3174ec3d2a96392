/*
 * Opens a search results screen for the "keyword" extra: it sizes the list as the screen height
 * minus 108dp by the screen width, places a new SearchResultFragment in the container, and hides
 * the right title button.
 */
package com.lorvelia.assistant.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.lorvelia.util.NetworkUtil;

public class Wd_SerchActivity extends BaseActivity {
	
	public String keyword;
	private int screenWidth,listHeight;
	
	private SearchResultFragment searchFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wd_serch);
		
		keyword = getIntent().getStringExtra("keyword");
		
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		listHeight = screenHeight - NetworkUtil.dpToPx(this, 108);
		
		// The fragment receives its size and keyword through its constructor, not through
		// arguments.
		searchFragment = new SearchResultFragment(listHeight, screenWidth, keyword);
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.serchfragmentlayout, searchFragment);
		ft.commit();
		
	
		findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
		findViewById(R.id.btn_left).setOnClickListener(new BackClickListener(this));
	}

}
