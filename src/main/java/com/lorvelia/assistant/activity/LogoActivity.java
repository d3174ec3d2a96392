/*
 * Runs the splash screen: it makes sure the cache directory and its .nomedia file exist, starts
 * To8oService, stores the screen size in static fields of ApiUrls, and fades the logo in over 2.5
 * seconds with LogoAnimationListener attached.
 */
package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.lorvelia.service.To8oService;
import com.lorvelia.util.ApiUrls;

import java.io.File;
import java.io.IOException;

public class LogoActivity extends BaseActivity {
	
	/**
	 * Logo图片渐变动画
	 */
	private AlphaAnimation fadeAnimation;
	
	/**
	 * Logo图片展示ImageView
	 */
	private ImageView logoImage;
	
	/**
	 * 位置服务
	 */
	private com.baidu.location.LocationClient baiduLocation = null;
	
	Handler handler = new LogoHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		//创建目录及其中的.nomedia文件
		File cacheDir = new File(ApiUrls.cacheDir);
		// mkdir creates only the last directory level; if it fails, createNewFile throws
		// IOException, which is printed and ignored. An empty .nomedia file tells the media
		// scanner to skip the folder, and both branches create it when it is absent.
		if(!cacheDir.exists()) {
			cacheDir.mkdir();
			File nomedia = new File(cacheDir, ".nomedia");
			if(!nomedia.exists()) {
				try {
					nomedia.createNewFile();
				}catch(IOException e) {
					e.printStackTrace();
				}
			}
		}else {
			File nomedia = new File(cacheDir, ".nomedia");
			if(!nomedia.exists()) {
				try {
					nomedia.createNewFile();
				}catch(IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// 启动服务
		Intent intent = new Intent();
		intent.setClass(LogoActivity.this,To8oService.class);
		startService(intent);

		// 获取屏幕像素
		Display display = getWindowManager().getDefaultDisplay();
		// Pixel size of the default display.
		ApiUrls.screenHeight = display.getHeight();
		ApiUrls.screenWidth = display.getWidth();
		
		
		// 设置渐变动画
		fadeAnimation = new AlphaAnimation(0, 1);
		fadeAnimation.setDuration(2500);
		logoImage = (ImageView) findViewById(R.id.img_logo);
		logoImage.setAnimation(fadeAnimation);
		fadeAnimation.setAnimationListener(new LogoAnimationListener(LogoActivity.this));

	}

}
