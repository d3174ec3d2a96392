package com.lorvelia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorvelia.clickstream.core.ClickStreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

/**
 * The old screens' helpers for the device: the network and whether the main screen runs, phone
 * calls and number checks, sizes in dp, the keyboard, and taking, picking and shrinking photos.
 */
public class NetworkUtil {

    public static final int NETWORK_NONE = 0;

    /**
     * The request codes of the camera and of the gallery.
     */
    public static final int REQUEST_CAMERA = 3023;
    public static final int REQUEST_GALLERY = 3024;

    /**
     * The files the camera writes into: tempFile for the site-photo screens, photoFile for the
     * question screens, cameraFile for the diary reply.
     */
    public static File tempFile = new File(ApiUrls.cacheDir, "temp.jpg");
    public static File photoFile = new File(ApiUrls.cacheDir, "photo.jpg");
    public static File cameraFile = new File(ApiUrls.cacheDir, "camera.jpg");

    /**
     * The longest side a photo is shrunk to before upload, and its JPEG quality.
     */
    private static final int UPLOAD_SIZE = 800;
    private static final int UPLOAD_QUALITY = 80;

    private static WeakReference<Activity> mainTab = new WeakReference<Activity>(null);

    /**
     * 0 without a connection, 1 on Wi-Fi, 2 on a mobile network.
     */
    public static int getNetworkType(Context context) {
        return ClickStreamUtils.getNetworkType(context);
    }

    public static int getNetworkState(Context context) {
        return getNetworkType(context);
    }

    public boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != NETWORK_NONE;
    }

    /**
     * Marks the main tab screen as the running one; it calls this as it comes to the front.
     */
    public static void refreshState(Activity activity) {
        mainTab = new WeakReference<Activity>(activity);
    }

    /**
     * Whether the main tab screen is open, so that a screen opened from outside knows to open it
     * when the user leaves.
     */
    public boolean isMainTabRunning(Context context) {
        Activity activity = mainTab.get();
        return activity != null && !activity.isFinishing();
    }

    public boolean isAppRunning(Context context) {
        return isMainTabRunning(context);
    }

    public boolean isConnected(Context context) {
        return isMainTabRunning(context);
    }

    /**
     * Opens the dialer with the number; "p" in it pauses before the extension that follows.
     */
    public static void callPhone(String number, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public static void call(String number, Activity activity) {
        callPhone(number, activity);
    }

    public static void dial(String number, Activity activity) {
        callPhone(number, activity);
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobile(String text) {
        return text != null && text.matches("1\\d{10}");
    }

    public static boolean isPhoneNumber(String text) {
        return isMobile(text);
    }

    /**
     * A mobile number or a fixed line with its area code, such as 0755-12345678.
     */
    public static boolean isValidPhone(String text) {
        return isMobile(text) || (text != null && text.matches("0\\d{2,3}-?\\d{7,8}"));
    }

    public static boolean isEmail(String text) {
        return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * A QQ number: 5 to 11 digits, not starting with 0.
     */
    public static boolean isQq(String text) {
        return text != null && text.matches("[1-9]\\d{4,10}");
    }

    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Reads the stream to its end as UTF-8 text and closes it.
     */
    public String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Copies the file; a failure is only printed.
     */
    public void copyFile(String from, String to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the camera writing into tempFile; the result comes back with REQUEST_CAMERA.
     */
    public static void openCamera(Activity activity) {
        startCamera(activity, tempFile);
    }

    /**
     * Starts the camera writing into photoFile; the result comes back with REQUEST_CAMERA.
     */
    public static void takePhoto(Activity activity) {
        startCamera(activity, photoFile);
    }

    private static void startCamera(Activity activity, File file) {
        file.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Lets the user pick a picture; the result comes back with REQUEST_GALLERY.
     */
    public static void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * The file path of a picture the gallery handed back, read from its DATA column by name, as
     * the column order depends on the provider.
     */
    public static String pickedImagePath(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        try {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        } finally {
            cursor.close();
        }
    }

    public static void pickPhoto(Activity activity) {
        openGallery(activity);
    }

    public static void pickFromGallery(Activity activity) {
        openGallery(activity);
    }

    /**
     * Re-encodes the bitmap as JPEG of the quality (0 to 100), which drops what it cannot keep.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] data = out.toByteArray();
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Scales the bitmap so that its longer side is the size in pixels.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int size) {
        float scale = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * Shrinks the photo for upload into the target file (a new file of the cache when null) and
     * returns its path; "" when the photo cannot be read or written.
     */
    public static String encodeImageFile(String path, String target) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= UPLOAD_SIZE) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return "";
        }
        if (Math.max(bitmap.getWidth(), bitmap.getHeight()) > UPLOAD_SIZE) {
            bitmap = scaleBitmap(bitmap, UPLOAD_SIZE);
        }
        File file = target != null ? new File(target)
                : new File(ApiUrls.cacheDir, "upload_" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, UPLOAD_QUALITY, out)) {
                return "";
            }
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            close(out);
        }
    }

    public static String compressImage(String path, String target) {
        return encodeImageFile(path, target);
    }

    public static String getImagePath(String path, String target) {
        return encodeImageFile(path, target);
    }
}
