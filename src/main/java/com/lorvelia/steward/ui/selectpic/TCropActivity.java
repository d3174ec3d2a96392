/*
 * Shows an image from a path given in the launching intent, lets the user crop it, and saves the
 * cropped part as a new JPEG in the public pictures folder. onCreate reads the path first, then
 * decodes a bitmap scaled down toward the screen size. It corrects the rotation from EXIF and
 * hands the bitmap to the crop view. Confirming writes the crop to a timestamped file and returns
 * it as a one-item LocalFile list under result code 2.
 */
package com.lorvelia.steward.ui.selectpic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseActionBarActivity;
import com.lorvelia.steward.custom.ActionBarLayout;
import com.lorvelia.steward.custom.crop.TCropLayout;
import com.lorvelia.steward.custom.crop.ZoomImageView;
import com.lorvelia.steward.entity.LocalFile;
import com.lorvelia.steward.util.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TCropActivity extends BaseActionBarActivity {

    private String picPath;
    private TCropLayout mTCropLayout;
    private ZoomImageView mTCropZoomImageView;
    private LocalFile mLocalFile;
    private ActionBarLayout actionBarLayout;
    private File cropPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        initData();
        initView();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        picPath = intent.getStringExtra("picPath");
        Log.v("crop", "===========picPath==========" + picPath);
        // finish() does not end onCreate, so initView still runs after this.
        if (TextUtils.isEmpty(picPath)) {
            finish();
        }
    }

    @Override
    public void initView() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only reads the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picPath, options);
        int height = options.outHeight;
        int width = options.outWidth;
        Display display = getWindowManager().getDefaultDisplay();
        int w = display.getWidth();// 屏幕宽
        int h = display.getHeight();
        // The sample size is the longer side divided by the matching screen side, using integer
        // division. For example, a 4000x3000 image on a 1080-pixel-wide screen gives 4000/1080 =
        // 3, which the decoder rounds down to the power of two 2.
        if (height > width) {
            if (height > h)
                options.inSampleSize = height / h;
        } else {
            if (width > w)
                options.inSampleSize = width / w;
        }
        // The second pass decodes the pixels with the sample size chosen above.
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(picPath, options);
        mTCropLayout = (TCropLayout) findView(R.id.cropLayout);
        mTCropZoomImageView = mTCropLayout.getZoomImageView();
        // An unreadable file gives a null bitmap, which leaves the crop view empty.
        if (bitmap != null) {
            bitmap = AppUtils.rotateBitmapByExif(picPath, bitmap);
            mTCropZoomImageView.setImageBitmap(bitmap);
        }
        actionBarLayout = getActionBarView();
        actionBarLayout.setTitleText("裁剪头像");
        actionBarLayout.setConfirmOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = mTCropLayout.getCroppedBitmap();
                cropPath = getOutputMediaFile();
                // If the folder cannot be created or the file cannot be opened, the tap does
                // nothing and the screen stays open.
                if (cropPath == null || saveImageInLocalFile(cropPath, bitmap) == null) {
                    return;
                }
                LocalFile localFile = new LocalFile(cropPath.getPath());
                List<LocalFile> list = new ArrayList<>();
                list.add(localFile);
                Intent aIntent = new Intent();
                aIntent.putExtra("localFiles", (Serializable) list);
                // The result code is 2 rather than RESULT_OK, so the caller must check for 2; the
                // list is sent as a Serializable extra.
                setResult(2, aIntent);
                finish();
            }
        });
    }

    /**
     * 获取新截剪头像的地址
     */
    private String getCropPath(String picPath) {
        String cropPath = null;
        if (!TextUtils.isEmpty(picPath)) {
            // Inserts crop before the last extension, so /a/b.jpg becomes /a/bcrop.jpg; a path
            // with no dot makes lastIndexOf return -1, and substring then throws.
            String suffix = picPath.substring(picPath.lastIndexOf("."), picPath.length());
            String path = picPath.substring(0, picPath.lastIndexOf("."));
            cropPath = path + "crop" + suffix;
        }
        return cropPath;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.crop, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * The path goes in as the picPath extra that initData reads.
     */
    public static void startCropActivity(Context context, String picPath) {
        Intent mIntent = new Intent(context, TCropActivity.class);
        mIntent.putExtra("picPath", picPath);
        context.startActivity(mIntent);
    }

    private static File getOutputMediaFile() {
        // Returns null when the folder is missing and cannot be created.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyCameraApp");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // Names have one-second resolution, so two saves in the same second map to the same file
        // and the second overwrites the first.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        return mediaFile;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100. It returns null only when the file cannot be
     * opened. Failures in flush or close are only logged, and the file is still returned.
     */
    public File saveImageInLocalFile(File mFile, Bitmap bmp) {
        FileOutputStream fOut=null;
        try {
            fOut = new FileOutputStream(mFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // the file could not be opened, nothing to write to
        if (fOut == null) {
            return null;
        }

        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mFile;
    }
}
