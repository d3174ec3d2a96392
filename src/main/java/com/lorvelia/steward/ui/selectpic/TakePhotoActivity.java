/*
 * Starts the system camera so it writes a JPEG to a new file named by the current time in
 * milliseconds, in a "tubatu_cach" folder under external storage. On success it returns that file
 * path in the "path" extra. The planned path in url is saved and restored across recreation, so
 * the result still carries it if the activity is rebuilt while the camera runs. A restored
 * activity does not launch the camera again.
 */
package com.lorvelia.steward.ui.selectpic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

/**
 * 启动系统相机拍摄
 * 
 */
public class TakePhotoActivity extends Activity {
	public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

	String url;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		Log.i("osmds", "oncreate");
		// A saved "url" means the camera was already started before recreation, so it only
		// restores the path and waits for the result.
		if (savedInstance != null && savedInstance.containsKey("url")) {
			url = savedInstance.getString("url");
		} else {
			takephoto(getOutputMediaFileUri());
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("osmds", "onActivityResult " + url);
		// The request code is not checked. Any OK result returns the stored path, and any other
		// result finishes with no data.
		if (resultCode == Activity.RESULT_OK) {
			Intent i = new Intent();
			i.putExtra("path", url);
			setResult(Activity.RESULT_OK, i);
			finish();
		} else {
			finish();
		}

		
	}

	public void takephoto(Uri file) {

		// create Intent to take a picture and return control to the calling
		// application
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// set the image file name
		intent.putExtra(MediaStore.EXTRA_OUTPUT, file);
		// Keeps the file-system path, for example ending in "tubatu_cach/<millis>.jpg", because
		// the camera writes there rather than returning the image.
		url = file.getPath();
		// start the image capture Intent
		startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Persists the pending path so onCreate or onRestoreInstanceState can recover it after
		// recreation.
		outState.putString("url", url);
		Log.i("osmds", "onSaveInstanceState");
	}

	public Uri getOutputMediaFileUri() {

		File file = new File(
				Environment.getExternalStorageDirectory(), "tubatu_cach");
		// 创建保存路径
		file.mkdirs();

		// 创建文件
		File mediaStorageDir = new File(file, System.currentTimeMillis() + ".jpg");

		Log.i("osmds", "路径：" + mediaStorageDir.getPath());

		// Only builds the target name. The camera app creates the file itself.
		return Uri.fromFile(mediaStorageDir);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey("url")) {
			url = savedInstanceState.getString("url");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

}
