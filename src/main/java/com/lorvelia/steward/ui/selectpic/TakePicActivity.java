/*
 * Custom camera screen built on CameraPreview, with flash, front/back switch, shutter,
 * cancel/retake and confirm controls. A shot writes the raw JPEG bytes to
 * Pictures/MyCameraApp/IMG_<timestamp>.jpg. Confirm sends that file to the system crop activity,
 * overwrites the file with the cropped bitmap, and finishes with result code 2 carrying a one-item
 * LocalFile list under "localFiles". A CursorLoader puts the newest MediaStore image in the
 * thumbnail. Tapping the thumbnail opens TMultipleImageSelectActivity, whose result code 2 is
 * passed up unchanged. The cancel label also serves as state: "取消" means live preview and "重拍"
 * means a frozen shot.
 */
package com.lorvelia.steward.ui.selectpic;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.custom.CameraPreview;
import com.lorvelia.steward.entity.LocalFile;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *  用于相机功能
 *
 */

public class TakePicActivity extends TBaseActivity implements
		LoaderCallbacks<Cursor>, OnClickListener {
	private CameraPreview cameraPreview;
	private FrameLayout previewFramelayout;
	private Camera mCamera;
	private ImageView imgFlash; // 闪光灯开关
	private ImageView imgFace; // 前后置 摄像头开关
	private ImageView imgTakePhoto; // 拍照
	private LinearLayout tkphotolayout;
	private TextView txtCancel; // 取消
	private ImageView imgPhotoResult; // 拍照后的图片显示
	private TextView txtOk; // 确定完成.
	/**
	 * Set only after a shot is saved successfully. It is read by confirm and by the crop result.
	 */
	private String picPath; // 拍摄后图片路径
	private int camereaFaceId = 0; // 默认后置摄像头

	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;

	/**
	 * Query projection. DATA sits at index 4, which onLoadFinished reads.
	 */
	private static final String[] STORE_IMAGES = { MediaStore.Images.Media.DISPLAY_NAME, // 显示的名称
			MediaStore.Images.Media.LATITUDE, // 纬度
			MediaStore.Images.Media.LONGITUDE, // 经度
			MediaStore.Images.Media.DATE_ADDED, // 添加的日期
			MediaStore.Images.Media.DATA, // 数据
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takepic);
		actionBar.hide();
		previewFramelayout = (FrameLayout) findViewById(R.id.preview); // 创建camera预览控件
		cameraPreview = new CameraPreview(TakePicActivity.this,
				camereaFaceId); // 默认后置摄像头
		previewFramelayout.addView(cameraPreview); // 将预览控件view  添加到容器中
		// initView must run before initData, because the loader started there writes into
		// imgPhotoResult.
		initView();
		initData();


	}

	@Override
	public void initData() {
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void initView() {

		// 前后置摄像头切换
		imgFace = (ImageView) findView(R.id.face_switch);
		imgFace.setOnClickListener(this);
		// 闪光灯开关
		imgFlash = (ImageView) findView(R.id.flash_switch);
		imgFlash.setOnClickListener(this);
		// 拍照
		imgTakePhoto = (ImageView) findView(R.id.takepic);
		tkphotolayout = (LinearLayout) findViewById(R.id.tkphotolayout);
		imgTakePhoto.setOnClickListener(this);
		// 取消
		txtCancel = (TextView) findView(R.id.cancle);
		txtCancel.setOnClickListener(this);
		// 拍摄返回结果 缩略图
		imgPhotoResult = (ImageView) findView(R.id.photo_result);
		imgPhotoResult.setOnClickListener(this);
		txtOk = (TextView) findView(R.id.ok);
		txtOk.setOnClickListener(this);


	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flash_switch: // 闪光灯开关
			cameraPreview.toggleFlash();
			break;
		case R.id.face_switch: // 前后置摄像头开关
			cameraPreview.switchCamera();
			break;
		case R.id.cancle: // 取消
			// With "取消" showing, the screen closes. Otherwise a shot is on screen, so this
			// restores the shutter row, hides confirm and restarts the preview. The saved file
			// stays on disk.
			if (txtCancel.getText().equals("取消")) {
				finish();
			} else {
				tkphotolayout.setVisibility(View.VISIBLE);
				txtOk.setVisibility(View.INVISIBLE);
				txtCancel.setText("取消");
				cameraPreview.getmCamera().startPreview();
			}
			break;
		case R.id.takepic: // 拍摄

			takePhoto();

			break;
		case R.id.photo_result: // 图片显示
			// Request code 2. onActivityResult forwards any result code 2 whatever the request
			// code.
			startActivityForResult(new Intent(this,
					TMultipleImageSelectActivity.class), 2);
			break;
		case R.id.ok: // 完成
			// Confirm is only visible after a successful save, so picPath is set by then.
			crop(Uri.fromFile(new File(picPath)));
			break;

		default:
			break;
		}
	}

	public void takePhoto() {

		mCamera = cameraPreview.getmCamera();

		// In "重拍" state, a shutter tap only resumes the preview instead of shooting.
		if (txtCancel.getText().equals("重拍")) {
			mCamera.startPreview();
			txtCancel.setText("取消");
		} else {
			// takePicture is asynchronous. The callback runs later, while shootSound below plays
			// right after the request.
			mCamera.takePicture(null, null, new PictureCallback() {

				@Override
				public void onPictureTaken(byte[] data, Camera camera) {

					txtCancel.setText("重拍");
					// saveImage returns null on any failure. The screen then stays in the retake
					// state but without confirm.
					String saved = saveImage(data);
					File pictureFile = saved == null ? null : new File(saved);

					if (pictureFile != null) {
						picPath = pictureFile.getPath();
						// Puts the shot into the thumbnail but hides it. It also hides the shutter
						// row and shows confirm.
						imgPhotoResult.setImageBitmap(BitmapFactory
								.decodeByteArray(data, 0, data.length));
						imgPhotoResult.setVisibility(View.GONE);
						txtOk.setVisibility(View.VISIBLE);
						tkphotolayout.setVisibility(View.INVISIBLE);

					}

				}
			});
			shootSound(); // 拍摄后的提示音
		}
	}

	/**
	 * Writes the bitmap as PNG to path. A null bitmap leaves the file untouched. The quality value
	 * 100 has no effect on PNG.
	 */
	public static void saveImageInLocalFile(String path, Bitmap bitmap) {
		if (bitmap == null)
			return;
		File formFile = new File(path);
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(formFile));
			bitmap.compress(CompressFormat.PNG, 100, bos);
			bos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// If opening the stream failed, bos is still null, and the exception from close is
				// caught here as well.
				bos.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}

		}
	}

	/**
	 * Request code for the crop activity, matched in onActivityResult.
	 */
	private final int PHOTO_REQUEST_CUT = 0;

	/**
	 * 
	 * 调用系统的裁剪功能
	 * 
	 */

	private void crop(Uri uri) {
		// Asks the system crop activity for a square crop scaled to 250 by 250. Because of
		// "return-data", the result bitmap comes back in the "data" extra rather than as a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250); // 输出图片大小
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true); // 不进行人脸识别
		intent.putExtra("return-data", true); // 返回数据
		startActivityForResult(intent, PHOTO_REQUEST_CUT);

	}

	private MediaPlayer mediaPlayer;

	/**
	 * Plays the beep only when the notification stream volume is non-zero. The MediaPlayer is
	 * created on first use and reused afterwards.
	 */
	public void shootSound() { // 执行拍摄的声音
		AudioManager meng = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int volume = meng.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		meng.setStreamVolume(AudioManager.STREAM_SYSTEM, 30, AudioManager.FLAG_VIBRATE);
		if (volume != 0) {
			if (mediaPlayer == null) {
				mediaPlayer = MediaPlayer.create(TakePicActivity.this,
						R.raw.beep_twice);
			}
			if (mediaPlayer != null) {
				mediaPlayer.start();
			}

		}
	}

	/** Create a File for saving an image or video */
	private static File getOutputMediaFile(int type) {
		// Returns null when the folder cannot be created or the type is unknown. File names use a
		// timestamp down to the second.
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"MyCameraApp");

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		File mediaFile;
		// Type 1 gives an IMG_ .jpg name and type 2 gives a VID_ .mp4 name.
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		} else if (type == MEDIA_TYPE_VIDEO) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "VID_" + timeStamp + ".mp4");
		} else {
			return null;
		}

		return mediaFile;
	}

	/**
	 * 保存获取到的照片信息
	 */

	public String saveImage(byte[] data) {
		try {
			// 1 is MEDIA_TYPE_IMAGE. The camera bytes are written unchanged, and the method
			// returns the path, or null on failure.
			File mTarget = getOutputMediaFile(1);
			if (mTarget == null) {
				return null;
			}
			FileOutputStream fos = new FileOutputStream(mTarget);
			fos.write(data);
			fos.flush();
			fos.close();
			return mTarget.getPath();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		// Appending "limit 1" to the sort order keeps only the most recently added image.
		return new CursorLoader(this,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES,
				null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC limit 1"); // 降序排列
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// 最新一张图片的路径位于第 5 列
		if (cursor.moveToNext()) {
			imgPhotoResult.setImageBitmap(BitmapFactory.decodeFile(cursor
					.getString(4)));
		}

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes a selection result from the picker straight up to this screen's caller. Since
		// that request code is 2, the crop branch below does not also run.
		if (resultCode == 2) { // 跳转选择图片页面
			if (data != null) {
				setResult(2, data);
			} else
				setResult(2);
			finish();
		}
		// The crop result code is not checked. The crop is used whenever data and its extras are
		// present.
		if (requestCode == PHOTO_REQUEST_CUT) { // 调用系统裁剪功能，默认分辨率250*250
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Bitmap newBitmap = bundle.getParcelable("data");
					// Replaces the original shot at the same path with the cropped bitmap, saved
					// as PNG.
					new File(picPath).delete(); // 删除原图
					saveImageInLocalFile(picPath, newBitmap); // 重新保存
					LocalFile localFile = new LocalFile(picPath);
					List<LocalFile> list = new ArrayList<LocalFile>();
					list.add(localFile);
					Intent intent = new Intent();
					// Uses result code 2, the same code as the picker result, so the caller reads
					// "localFiles" the same way in both cases.
					intent.putExtra("localFiles", (Serializable) list);
					setResult(2, intent);
					finish();

				}
			}
		}
	}

}
