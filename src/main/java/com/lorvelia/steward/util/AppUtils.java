/*
 * Gathers static helpers that the app's screens call directly: device and network queries,
 * prebuilt dialogs, camera and gallery intents, bitmap sizing and EXIF rotation, URL, date and
 * text formatting, MD5 hashing, manifest meta-data lookup, and saving a cached image into a public
 * folder. Most helpers are independent; the chains are saveImageToGallery → copyFile →
 * closeQuietly, buildStatParams → getMetaDataOrDefault → getManifestMetaData, and
 * getViewScreenBounds → getStatusBarHeight. The one piece of shared state is cameraFile, which
 * startCamera writes and the caller's result handler reads afterwards. readStreamToString and
 * createLoadingDialog are instance methods, so they need an AppUtils object.
 */
package com.lorvelia.steward.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.SearchView;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelia.api.entity.filter.TBaseFilter;
import com.lorvelia.api.network.ApiException;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.adapter.FilterAdapter;
import com.lorvelia.steward.application.TApplication;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.custom.LoadingDialog;
import com.lorvelia.steward.custom.ThemedAlertDialogBuilder;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类
 *
 */
public class AppUtils {

    /** 拍照时照片保存的文件 */
    public static File cameraFile;

    /***
     * 给手机号码加上*号
     * @param phone
     * @return
     */
    public static String maskPhone(String phone) {
        // Keeps characters 0–2 and everything from index 7 on, replacing indices 3–6 with four
        // stars, e.g. "abcdefghijk" becomes "abc****hijk". The input must be non-null and at least
        // 7 characters long, or substring throws StringIndexOutOfBoundsException.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /***
     * 获取设备型号
     * @return
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /***
     * 获取设备制造商
     * @return
     */
    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    /*** 判断网络是否连接 0表示没有网络连接，1表示WIFI连接，2表示移动数据连接*/
    public static int getNetworkType(Context context) {
        // A null context yields 1, the same code as a Wi-Fi connection, so callers cannot tell the
        // two apart.
        if (null == context) {
            return 1;
        } else {
            int result = 0;
            // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Wi-Fi is checked first, so a device with both Wi-Fi and mobile data connected
            // reports 1; 0 is returned only when neither network info exists in a connected state.
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null && networkInfo.isConnected()) {
                // 判断当前网络是否已经连接
                result = 1;// wifi
            } else {
                // 获取移动数据网络信息
                networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (networkInfo != null && networkInfo.isConnected()) {
                    result = 2;// 移动数据
                }
            }

            return result;
        }
    }

    /***
     * 显示对话框
     * @param context
     * @param title
     * @param message
     * @param listener
     */
    public static void showAlertDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        // Plain, unthemed builder with a single fixed positive label; the listener may be null, in
        // which case the button just dismisses.
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(context);
        mAlertDialog.setTitle(title);
        mAlertDialog.setMessage(message);
        mAlertDialog.setPositiveButton("我知道了", listener);
        mAlertDialog.show();

    }

    /**
     * Copies the stream in 1 KB chunks until read returns -1, closes the stream itself, then
     * decodes the bytes with the platform default charset. If read throws, the stream is left
     * open.
     */
    public String readStreamToString(InputStream is) throws IOException {
        ByteArrayOutputStream sb = new ByteArrayOutputStream();
        byte[] by = new byte[1024];
        int len;
        while ((len = is.read(by)) != -1) {
            sb.write(by, 0, len);
        }
        is.close();
        return sb.toString();
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees (90, 180 or 270). Any other tag value,
     * including mirrored orientations, and any IOException while opening the file give 0.
     */
    public static int getExifRotation(String imgPath) {
        try {
            ExifInterface exifInterface = new ExifInterface(imgPath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static Bitmap rotateBitmap(Bitmap source, int angle) {
        // The matrix rotates about the origin; createBitmap with filter=true sizes the result to
        // the rotated bounds, so a 90 or 270 turn swaps width and height.
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotatedBitmap = null;
        try {
            rotatedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {

        }
        // If the allocation failed with OutOfMemoryError, the unrotated source is returned instead
        // of null.
        if (rotatedBitmap == null) {
            rotatedBitmap = source;
        }
        // The source is recycled only when a distinct bitmap was produced; if createBitmap hands
        // back the source itself, it stays usable. After a successful rotation the caller must not
        // touch the source bitmap again.
        if (source != rotatedBitmap) {
            source.recycle();
        }
        return rotatedBitmap;
    }

    /**
     * Expects options filled by a bounds-only decode so outWidth and outHeight hold the real size.
     * The larger rounded ratio wins: a 1000×500 image with a 400×400 target gives height ratio
     * round(1.25)=1 and width ratio round(2.5)=3, so 3 is returned. Images already within the
     * target give 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中较大的比率作为inSampleSize的值
            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }

    /***
     * 拍照，照片保存在cameraFile中
     * @param activity
     */
    public static void startCamera(Activity activity) {
        // Without mounted external storage no intent is sent and cameraFile keeps its previous
        // value.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String photoDir = AppConfig.photoDir;
            File dir = new File(photoDir);
            if (!dir.exists()) {
                // mkdir creates only the last path segment, so the parent of photoDir must already
                // exist.
                dir.mkdir();
            }
            // A millisecond timestamp names the file, so consecutive captures get distinct files;
            // the static field is overwritten on each call and read back after the camera returns.
            cameraFile = new File(photoDir, new Date().getTime() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            // The activity's onActivityResult must match this request code to pick up the photo
            // from cameraFile.
            activity.startActivityForResult(intent, 3023);
        } else {
            new TipNotice(activity, "请检查你的内存卡是否插入");
        }
    }

    /***
     * 从相册选择图片
     * @param activity
     */
    public static void pickFromGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Resolving first avoids ActivityNotFoundException when no app handles ACTION_PICK;
        // results arrive under request code 3024.
        List<ResolveInfo> apps = activity.getPackageManager().queryIntentActivities(intent, 0);
        if (apps != null && apps.size() != 0) {
            activity.startActivityForResult(intent, 3024);
        } else {
            Toast.makeText(activity, "没有安装相册", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取View在屏幕上的位置，以及其自身的宽和高
     *
     * @param view
     * @return
     */
    public static int[] getViewScreenBounds(View view) {
        // Result layout: [0]=x on screen, [1]=y measured below the status bar, [2]=width,
        // [3]=height. For example, a view at screen y 300 with a 75 px status bar yields l[1]=225.
        int[] l = new int[4];
        view.getLocationOnScreen(l);
        l[1] = l[1] - getStatusBarHeight(view.getContext());
        l[2] = view.getWidth();
        l[3] = view.getHeight();
        return l;
    }

    /***
     * 解析Date日期
     *
     * @param str
     * @return
     */
    public static Date parseDate(String str) {
        // A fresh formatter per call means no SimpleDateFormat is shared between threads. Parsing
        // is lenient by default and reads only a leading date, and an unparseable string returns
        // null rather than throwing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return date;
    }

    /**
     * 得到自定义的progressDialog
     *
     * @param context
     * @param msg
     * @return
     */
    public Dialog createLoadingDialog(Context context, String msg) {
        // msg goes to the constructor and, when non-null, is also applied through setTip; the
        // dialog closes on a touch outside it.
        LoadingDialog loadingDialog = new LoadingDialog(context, R.style.loading_dialog, msg);
        if (msg != null) {
            loadingDialog.setTip(msg);
        }
        loadingDialog.setCanceledOnTouchOutside(true);
        return loadingDialog;

    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest for positive values, e.g. 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5 px.
        int px = (int) (dp * density + 0.5f);
        return px;
    }

    /**
     * 使用反射获取手机的顶部间距
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // Reads the status bar dimension's resource id from the platform's internal R$dimen
            // class by reflection, then resolves it to pixels. Any failure on the way is logged
            // and 0 is returned, so getViewScreenBounds then subtracts nothing.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 检查应用是否安装
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            try {
                // GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their
                // data, so those count as installed too. An empty or null name returns false
                // without querying.
                context.getPackageManager().getApplicationInfo(packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * 设置诚信等级
     *
     * @param context
     * @param star1
     * @param star2
     * @param star3
     * @param star4
     * @param star5
     * @param score
     */
    public static void showCreditLevel(Context context, ImageView star1,
                                       ImageView star2, ImageView star3, ImageView star4, ImageView star5,
                                       String score) {
        // The star_level array must hold at least nine ascending thresholds. score must be
        // non-null; an empty string counts as 0, and non-numeric text makes parseDouble throw
        // NumberFormatException.
        int[] level = context.getResources().getIntArray(R.array.star_level);
        double userScore = 0;
        if (!score.equals("")) {
            userScore = Double.parseDouble(score);
        }

        // Each branch tests "at most this threshold" in order: bands 0–4 show one to five hearts,
        // bands 5–8 one to four diamonds, and anything above level[8] five diamonds. For example,
        // a score above level[4] but not above level[5] shows one diamond. Unused slots are
        // cleared so a reused view does not keep old icons.
        if (userScore <= level[0]) {
            star1.setImageResource(R.drawable.ico_credit_red_heart);
            star2.setImageDrawable(null);
            star3.setImageDrawable(null);
            star4.setImageDrawable(null);
            star5.setImageDrawable(null);
        } else if (userScore <= level[1]) {
            star1.setImageResource(R.drawable.ico_credit_red_heart);
            star2.setImageResource(R.drawable.ico_credit_red_heart);
            star3.setImageDrawable(null);
            star4.setImageDrawable(null);
            star5.setImageDrawable(null);
        } else if (userScore <= level[2]) {
            star1.setImageResource(R.drawable.ico_credit_red_heart);
            star2.setImageResource(R.drawable.ico_credit_red_heart);
            star3.setImageResource(R.drawable.ico_credit_red_heart);
            star4.setImageDrawable(null);
            star5.setImageDrawable(null);
        } else if (userScore <= level[3]) {
            star1.setImageResource(R.drawable.ico_credit_red_heart);
            star2.setImageResource(R.drawable.ico_credit_red_heart);
            star3.setImageResource(R.drawable.ico_credit_red_heart);
            star4.setImageResource(R.drawable.ico_credit_red_heart);
            star5.setImageDrawable(null);
        } else if (userScore <= level[4]) {
            star1.setImageResource(R.drawable.ico_credit_red_heart);
            star2.setImageResource(R.drawable.ico_credit_red_heart);
            star3.setImageResource(R.drawable.ico_credit_red_heart);
            star4.setImageResource(R.drawable.ico_credit_red_heart);
            star5.setImageResource(R.drawable.ico_credit_red_heart);
        } else if (userScore <= level[5]) {
            star1.setImageResource(R.drawable.ico_credit_blue_diamond);
            star2.setImageDrawable(null);
            star3.setImageDrawable(null);
            star4.setImageDrawable(null);
            star5.setImageDrawable(null);
        } else if (userScore <= level[6]) {
            star1.setImageResource(R.drawable.ico_credit_blue_diamond);
            star2.setImageResource(R.drawable.ico_credit_blue_diamond);
            star3.setImageDrawable(null);
            star4.setImageDrawable(null);
            star5.setImageDrawable(null);
        } else if (userScore <= level[7]) {
            star1.setImageResource(R.drawable.ico_credit_blue_diamond);
            star2.setImageResource(R.drawable.ico_credit_blue_diamond);
            star3.setImageResource(R.drawable.ico_credit_blue_diamond);
            star4.setImageDrawable(null);
            star5.setImageDrawable(null);
        } else if (userScore <= level[8]) {
            star1.setImageResource(R.drawable.ico_credit_blue_diamond);
            star2.setImageResource(R.drawable.ico_credit_blue_diamond);
            star3.setImageResource(R.drawable.ico_credit_blue_diamond);
            star4.setImageResource(R.drawable.ico_credit_blue_diamond);
            star5.setImageDrawable(null);
        } else {
            star1.setImageResource(R.drawable.ico_credit_blue_diamond);
            star2.setImageResource(R.drawable.ico_credit_blue_diamond);
            star3.setImageResource(R.drawable.ico_credit_blue_diamond);
            star4.setImageResource(R.drawable.ico_credit_blue_diamond);
            star5.setImageResource(R.drawable.ico_credit_blue_diamond);
        }
    }

    public static void showDeleteConfirm(Context context, DialogInterface.OnClickListener listner) {
        // Wrapper over showConfirmDialog with a fixed delete prompt as the message.
        showConfirmDialog(context, "确定要删除吗？", listner);
    }

    /**
     * The title argument is shown as the message body. The negative button has no listener, so it
     * only dismisses.
     */
    public static void showConfirmDialog(Context context, String title,
                                         DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new ThemedAlertDialogBuilder(context);
        builder.setMessage(title);
        builder.setPositiveButton("确定", listener);
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * 显示带标题、两个按钮和内容的dilog
     *
     * @param context
     * @param titleString
     * @param contentString
     * @param cancelString
     * @param confirmString
     * @param cancelListener
     * @param confirmListener
     */
    public static void showDualButtonDialog(Context context, String titleString, String contentString, String cancelString,
                                            String confirmString, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener confirmListener,
                                            boolean isCancelable) {
        // isCancelable controls whether back presses and outside touches dismiss it; either
        // listener may be null to just close the dialog.
        AlertDialog.Builder builder = new ThemedAlertDialogBuilder(context);
        builder.setTitle(titleString);
        builder.setMessage(contentString);
        builder.setPositiveButton(confirmString, confirmListener);
        builder.setNegativeButton(cancelString, cancelListener);
        builder.setCancelable(isCancelable);
        builder.create().show();
    }

    public static void showOkDialog(Context context, String title,
                                    DialogInterface.OnClickListener listener) {
        // Single-button variant: the text goes into the message, not the title.
        AlertDialog.Builder builder = new ThemedAlertDialogBuilder(context);
        builder.setMessage(title);
        builder.setPositiveButton("确定", listener);
        builder.create().show();
    }

    public static void showTitledOkDialog(Context context, String title, String content,
                                          DialogInterface.OnClickListener listener) {
        // Despite having one listener, this variant shows both a confirm and a cancel button, with
        // cancel only dismissing.
        AlertDialog.Builder builder = new ThemedAlertDialogBuilder(context);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton("确定", listener);
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    public static void showCustomViewDialog(Context context, String title, View view, DialogInterface.OnClickListener listener) {
        // Uses the plain builder, not the themed one, so the caller's view is embedded with the
        // default dialog style.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(view);
        builder.setPositiveButton("确定", listener);
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    public static void showCancelableDialog(Context context, String titleString, String contentString,
                                            String confirmString, DialogInterface.OnClickListener listener, boolean cancelable) {
        AlertDialog.Builder builder = new ThemedAlertDialogBuilder(context);
        builder.setTitle(titleString);
        builder.setMessage(contentString);
        builder.setPositiveButton(confirmString, listener);
        // Single positive button; cancelable decides whether the user can leave without pressing
        // it.
        builder.setCancelable(cancelable);
        builder.create().show();
    }

    public static void showCongratulationDialog(Context context, String title,
                                                DialogInterface.OnClickListener listener) {
        // Fixed congratulations heading, with the caller's text shown as the message.
        showNonCancelableDialog(context, "恭喜您", title, listener);
    }

    public static void showNonCancelableDialog(Context context, String title, String message,
                                               DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("我知道了", listener);
        // Back presses and outside touches are ignored, so the only way out is the positive
        // button.
        builder.setCancelable(false);
        builder.show();
    }

    public static void showTwoChoiceDialog(Context context, String titleString, String messageString,
                                           String button1String, String button2String, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new ThemedAlertDialogBuilder(context);
        builder.setTitle(titleString);
        builder.setMessage(messageString);
        builder.setPositiveButton(button1String, listener);
        // Only the first button gets the listener; the second just dismisses.
        builder.setNegativeButton(button2String, null);
        builder.create().show();
    }

    /**
     * 显示带有两个选项的对话框，“拨打”和“取消”
     *
     * @param context 上下文对象
     * @param phone   电话号码
     */
    public static void showCallHotlineDialog(final Context context, final String phone) {
        showTwoChoiceDialog(context, "示例家装免费装修咨询热线", phone, "拨打", "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_CALL dials immediately, which needs the CALL_PHONE permission; the number
                // is also what the dialog shows as its message.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                context.startActivity(intent);
            }
        });
    }

    /***
     * 隐藏键盘
     * @param activity
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputService = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Call this only while some view in the activity has focus, because the window token comes
        // from getCurrentFocus().
        inputService.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    public static void openBrowser(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as the
        // application. The resolver check prevents ActivityNotFoundException when no app handles
        // the URL.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final PackageManager pm = context.getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
        if (null != apps && apps.size() > 0) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "你还未安装浏览器哦~", Toast.LENGTH_SHORT).show();
        }
    }

    /***
     * 判断文本是否进行设置或为空
     * @param textviews
     * @return 如果为空返回true，否则返回false
     */
    public static boolean hasEmptyText(TextView... textviews) {
        // A null array and an empty array both return false. The scan stops at the first view
        // whose text is null or empty; any null element in the array throws.
        if (textviews == null) {
            return false;
        }
        for (int i = 0; i < textviews.length; i++) {
            if (TextUtils.isEmpty(textviews[i].getText())) {
                return true;
            }
        }

        return false;
    }


    /***
     * 判断是否为手机号码
     * @param mobiles
     * @return
     */
    public static boolean isMobileNumber(String mobiles) {
        // Requires exactly 11 digits: a three-digit prefix from the listed ranges followed by
        // eight digits, anchored at both ends. mobiles must be non-null.
        Pattern p = Pattern.compile("^(13[0-9]|14[57]|15[012356789]|17[0678]|18[0-9])[0-9]{8}$");
        Matcher m = p.matcher(mobiles);

        return m.matches();
    }

    public static final String md5(final String s) {
        final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {

            // getBytes() uses the platform default charset, so non-ASCII input hashes differently
            // across charsets.
            byte[] strTemp = s.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int before the shift, and masking with 0xf keeps
                // only the wanted nibble. For example, byte 0xAB (−85) gives hexDigits[0xa]='a'
                // then hexDigits[0xb]='b', producing 32 lowercase hex characters for the 16-byte
                // digest.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Returns "" if the package lookup fails.
     */
    public static String getAppVersionName() {
        String versionName = "";
        try {
            PackageManager pm = TApplication.getAppContext().getPackageManager();
            PackageInfo pi = null;
            pi = pm.getPackageInfo(TApplication.getAppContext().getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns -1 if the package lookup fails, which is outside the range of real version codes.
     */
    public static int getAppVersionCode() {
        int versionCode = -1;
        try {
            PackageManager pm = TApplication.getAppContext().getPackageManager();
            PackageInfo pi = null;
            pi = pm.getPackageInfo(TApplication.getAppContext().getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static int getSdkVersion() {
        try {
            // Build.VERSION.SDK is the API level as a string; a value that does not parse gives 0.
            return Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException nfe) {
            return 0;
        }
    }

    public static String getMetaDataString(String name) {
        ApplicationInfo appInfo;
        String meta = "";
        PackageManager pm = TApplication.getAppContext().getPackageManager();
        try {
            appInfo = pm.getApplicationInfo(TApplication.getAppContext().getPackageName(),
                    PackageManager.GET_META_DATA);
            // Bundle.getString returns null when the key is missing or holds a non-string value,
            // such as a numeric meta-data entry, so this can return null. getMetaDataOrDefault
            // goes through toString instead and handles numbers.
            meta = appInfo.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return meta;
    }

    public static int computeScaledSize(int a, int b, int c) {
        // Integer arithmetic, multiplying before dividing: (4, 3, 10) gives 30 / 4 = 7. a must be
        // non-zero, and large b·c can overflow int.
        return b * c / a;
    }

    /**
     * 生成用于统计的参数
     *
     * @return
     */
    public static String buildStatParams(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("channel=");
        try {
            // Only the channel value is URL-encoded; the version, token, IMEI and user id are
            // appended as they are. A missing channel entry falls back to "other".
            sb.append(URLEncoder.encode(AppUtils.getMetaDataOrDefault("UMENG_CHANNEL", "other"), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sb.append("&appversion=");
        sb.append(AppUtils.getAppVersionName());
        sb.append("&systemversion=");
        sb.append(AppUtils.getSdkVersion());
        sb.append("&to8to_token=");
        sb.append(TokenStore.getToken());
        sb.append("&appostype=1");
        sb.append("&imei=");
        // getImei needs the phone-state permission, and a null result is appended as the text
        // "null".
        sb.append(getImei(context));

        sb.append("&fromnewapp=1");
        String uid = AppServices.getInstance().getSessionStore(context).getUserId();
        // The uid pair is added only for a non-empty user id, so the string ends with fromnewapp=1
        // when no user is stored.
        if (!TextUtils.isEmpty(uid)) {
            sb.append("&uid=");
            sb.append(uid);
        }
        return sb.toString();
    }

    public static Drawable makeBadgeDrawable(Context context, int resId, String num) {
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resId);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.collect_num_size));
        Rect bounds = new Rect();
        textPaint.getTextBounds(num, 0, num.length(), bounds);
        // The canvas is the icon width plus the measured text width plus 3 px, at the icon's
        // height, leaving room for the count to the right of the icon.
        Bitmap target = Bitmap.createBitmap(bounds.width() + 3 + bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(target);
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        c.drawBitmap(bmp, 0, 0, paint);
        // Text starts at the icon's right edge with its baseline on the bottom row, drawn in
        // opaque white.
        c.drawText(num, bmp.getWidth(), bmp.getHeight(), textPaint);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), target);
        return drawable;
    }

    /***
     * 保存图片到相册
     *
     * @param context
     * @param imgUrl
     */
    public static void saveImageToGallery(Context context, String imgUrl) {

        // When external storage is not mounted the method returns without any toast.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            File file = new File(PageUrls.collectDir);
            if (!file.exists()) {
                file.mkdirs();

            }

            // The image must already be in the image service's cache; saving copies that cached
            // file and never downloads.
            file = AppServices.getInstance().getImageService(context).getCacheFile(imgUrl);
            if (file.exists()) {
                try {
                    // imageName keeps the leading '/' from lastIndexOf, and it is joined after
                    // another '/' for both the copy target and the scanned URI.
                    String imageName = imgUrl.substring(imgUrl.lastIndexOf("/"), imgUrl.length());
                    // copyFile skips an existing target, so saving the same URL twice still
                    // reports success without rewriting the file.
                    copyFile(file.getPath(), PageUrls.collectDir + "/" + imageName);
                    Uri localUri = Uri.parse("file://" + PageUrls.collectDir + "/" + imageName);
                    // The media-scanner broadcast indexes the new file so gallery apps can list
                    // it.
                    Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                    context.sendBroadcast(localIntent);
                    ToastUtil.showToast("已保存至" + PageUrls.collectDir + "/");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast("保存失败，请重试");
                }

            } else {
                ToastUtil.showToast("保存失败，请重试");
            }

        }
    }

    /**
     * Copies only when the target does not exist; a copy that fails leaves no target and throws.
     */
    public static void copyFile(String sourcePath, String targetPath) throws IOException {
        File source = new File(sourcePath);
        File destination = new File(targetPath);
        if (!destination.exists()) {
            InputStream input = null;
            OutputStream output = null;
            try {
                input = new FileInputStream(source);
                output = new FileOutputStream(destination);
                byte[] buffer = new byte[10244];
                int length;
                while ((length = input.read(buffer)) != -1)
                    output.write(buffer, 0, length);
                output.flush();
                output.close();
                input.close();
            } catch (IOException e) {
                // Output is closed before deleting so the partly written file is not held open;
                // the finally block closes again, which is harmless for an already closed stream.
                closeQuietly(output);
                destination.delete();
                throw e;
            } finally {
                closeQuietly(output);
                closeQuietly(input);
            }
        }

    }

    /**
     * Null is ignored, and a close failure is only logged, so this never throws.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 给图片链接加上大小说明
     *
     * @param url
     * @param width  可以为"",不为""表示改变图片宽度
     * @param height
     * @return
     */
    public static String appendSizeSuffix(String url, String width, String height) {
        // A non-empty url must contain a '.', and its last '.' must begin the extension, else
        // substring fails with index -1. Example: ("p/a.jpg", "200", "150") gives
        // "p/a_200x150.jpg"; an empty height gives "p/a_200.jpg".
        if (!url.equals("")) {
            int index = url.lastIndexOf(".");
            StringBuilder sb = new StringBuilder();
            sb.append(url.substring(0, index));
            sb.append("_");
            sb.append(width);
            if (!height.equals("")) {
                sb.append("x");
                sb.append(height);
            }

            sb.append(url.substring(index, url.length()));

            url = sb.toString();
        }

        return url;
    }

    /**
     * 给图片链接加上大小说明
     *
     * @param url
     * @param name 名字
     * @return
     */
    public static String appendNameSuffix(String url, String name) {
        // Same splice as appendSizeSuffix with a fixed name: ("p/a.png", "s") gives "p/a_s.png".
        // Empty input is returned unchanged.
        if (!url.equals("")) {
            int index = url.lastIndexOf(".");
            StringBuilder sb = new StringBuilder();
            sb.append(url.substring(0, index));
            sb.append("_");
            sb.append(name);
            sb.append(url.substring(index, url.length()));

            url = sb.toString();
        }

        return url;
    }

    /***
     * 显示两个大小文本
     *
     * @param text1
     * @param text2
     * @param size1
     * @param size2
     * @return
     */
    public static Spannable buildTwoSizeText(String text1, String text2, int size1, int size2) {
        Spannable mSpannable = new SpannableString(text1 + text2);
        // The true flag makes both sizes dp rather than pixels. text1 covers [0, text1.length) and
        // text2 the rest, e.g. "12" + "x" spans [0,2) and [2,3).
        mSpannable.setSpan(new AbsoluteSizeSpan(size1, true), 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannable.setSpan(new AbsoluteSizeSpan(size2, true), text1.length(), mSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mSpannable;
    }

    /***
     * 获取手机唯一编号
     *
     * @param context
     * @return
     */
    public static String getAndroidId(Context context) {
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return android_id;
    }

    /***
     * 获取手机imei
     *
     * @param context
     * @return
     */
    public static String getImei(Context context) {
        TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the phone-state permission and can return null on devices without
        // telephony.
        String szImei = TelephonyMgr.getDeviceId();
        return szImei;

    }

    /***
     * 展示请求错误信息
     *
     * @param error
     */
    public static void showRequestError(com.android.volley.VolleyError error) {
        // Server-side errors carry their own message in errorResult, which is toasted as is; every
        // other error shows a generic network message.
        if (error instanceof ApiException) {
            ToastUtil.showToast(((ApiException) error).errorResult.getData());
        } else {
            ToastUtil.showToast("网络请求异常");
        }
    }

    /***
     * 展示请求错误信息
     *
     * @param context
     * @param error
     */
    public static void showRequestErrorWithContext(Context context, com.android.volley.VolleyError error) {
        // Same behaviour as showRequestError; the context argument is not read.
        if (error instanceof ApiException) {
            ToastUtil.showToast(((ApiException) error).errorResult.getData());
        } else {
            ToastUtil.showToast("网络请求异常");
        }
    }

    /***
     * 设置"平方"的单位
     *
     * @param textView
     */
    public static void setSquareUnitText(TextView textView) {
        SpannableString spantext = new SpannableString(TApplication.getAppContext().getString(R.string.main_square_unit));
        // Only the character at index 1 is raised and shrunk to 0.7 of the text size, so the
        // string resource must have at least two characters.
        spantext.setSpan(new SuperscriptSpan(), 1, 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 上标
        spantext.setSpan(new RelativeSizeSpan(0.7f), 1, 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体大小
        textView.setText(spantext);
    }

    /**
     * 美化个搜索框
     *
     * @param searchItem
     * @param hintStr
     * @return
     */
    public static SearchView styleSearchView(final MenuItem searchItem, String hintStr) {
        SearchView action = (SearchView) searchItem.getActionView();
        Resources mResources = TApplication.getAppContext().getResources();
        // These ids belong to the support library's SearchView layout; if that layout changes,
        // findViewById returns null and the casts or setters below fail.
        LinearLayout searchPlate = (LinearLayout) action.findViewById(R.id.search_plate);
        searchPlate.setBackgroundResource(R.drawable.bg_edit_selector);
        SearchView.SearchAutoComplete dealerSearchText = (SearchView.SearchAutoComplete) action.findViewById(R.id.search_src_text);
        dealerSearchText.setHintTextColor(mResources.getColor(R.color.main_color_4));
        dealerSearchText.setTextColor(mResources.getColor(R.color.main_color_2));
        dealerSearchText.setTextSize(16);
        dealerSearchText.setPadding(0, 0, 0, 0);
        ImageView editText = (ImageView) action.findViewById(R.id.search_close_btn);
        editText.setImageResource(R.drawable.icon_cancel);
        // The close button collapses the whole action view rather than only clearing the query.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchItem.collapseActionView();
            }
        });
        // The '#' at index 1 is a placeholder that the ImageSpan replaces with the search icon,
        // giving a leading space, the icon, a space, and then the hint. setBounds is required or
        // the span draws with empty bounds.
        SpannableString spanString = new SpannableString(" # " + hintStr);
        Drawable drawable = mResources.getDrawable(R.drawable.ic_search);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(drawable);
        spanString.setSpan(span, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dealerSearchText.setHint(spanString);
        try {
            // Reflection reaches the query text view and, three superclass levels up from its
            // class, looks for mCursorDrawableRes to set a custom cursor. Any missing field or
            // access error is logged and the default cursor remains.
            Field searchField = SearchView.class.getDeclaredField("mQueryTextView");
            searchField.setAccessible(true);
            Field mCursorDrawableRes = searchField.get(action).getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchField.get(action), R.drawable.icon_cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return action;
    }

    /***
     * 展示公司类型选择框
     *
     * @param context
     * @param listener
     * @return
     */
    public static Dialog showCorpTypePicker(Context context, AdapterView.OnItemClickListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(View.inflate(context, R.layout.list_view, null));
        // builder.show() creates and displays the dialog so its inflated layout can be searched by
        // id below. The returned dialog lets the caller dismiss it from the item listener.
        Dialog dialog = builder.show();

        // The choices come from the cached filter collection; the listener receives positions into
        // this list.
        List<TBaseFilter> list = ConfigCache.getInstance().getFilterCollection(context).getCorpTypes();
        ListView listView = (ListView) dialog.findViewById(R.id.list_view);
        FilterAdapter adapter = new FilterAdapter(context, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        dialog.show();
        return dialog;
    }


    /***
     * 展示预算范围选择框
     *
     * @param context
     * @param listener
     * @return
     */
    public static Dialog showCityBudgetPicker(Context context, AdapterView.OnItemClickListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(View.inflate(context, R.layout.list_view, null));
        // Same pattern as showCorpTypePicker, but listing the city budget ranges.
        Dialog dialog = builder.show();

        List<TBaseFilter> list = ConfigCache.getInstance().getFilterCollection(context).getCityBudget();
        ListView listView = (ListView) dialog.findViewById(R.id.list_view);
        FilterAdapter adapter = new FilterAdapter(context, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        dialog.show();
        return dialog;
    }

    /***
     * 将时间戳13位格式化成例如2014年01月08日的格式
     *
     * @param time
     * @return
     */
    public static String formatChineseDate(long time) {
        // Input is epoch milliseconds, formatted in the default time zone with zero-padded month
        // and day.
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(time));
    }

    /***
     * 将时间戳13位格式化成例如2014年1月8日的格式
     *
     * @param time
     * @return
     */
    public static String formatChineseDateNoPad(long time) {
        // Unpadded month and day; the input timestamp is also written to the info log on each
        // call.
        SimpleDateFormat dt1 = new SimpleDateFormat("yyyy年M月d日");
        Log.i("osmd", "修改后的时间 :" + time);
        return dt1.format(new Date(time));
    }

    /***
     * 将时间戳13位格式化成例如2014-01-08的格式
     *
     * @param time
     * @return
     */
    public static String formatIsoDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    public static Bitmap rotateBitmapByExif(String filePath, Bitmap bitmap) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            // The tag is read as a string and parsed; a non-numeric value would throw
            // NumberFormatException, which the IOException catch does not cover.
            String orientation = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);//获取旋转信息  
            switch (orientation == null ? ExifInterface.ORIENTATION_NORMAL : Integer.parseInt(orientation)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Unlike rotateBitmap, this neither catches OutOfMemoryError nor recycles the input, so
        // the caller owns both bitmaps; an unrecognised tag or a read error gives a 0° rotation.
        Matrix m = new Matrix();
        m.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    public static String getMetaDataOrDefault(String name, String defaultValue) {
        // Returns defaultValue only when the key is absent, e.g. a missing channel key with
        // default "other" gives "other".
        String result = getManifestMetaData(name);
        return result != null ? result : defaultValue;
    }

    private static String getManifestMetaData(String name) {
        PackageManager pm = TApplication.getAppContext().getPackageManager();
        Object value = null;
        try {
            ApplicationInfo info = pm.getApplicationInfo(TApplication.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                // get() instead of getString() lets numeric or boolean meta-data come back through
                // toString.
                value = info.metaData.get(name);
            }
            // A missing key or meta-data bundle returns null.
            if (value == null) {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always expected to resolve, so a lookup failure is raised
            // as an unchecked exception instead of being returned as null.
            throw new RuntimeException("Could not read the name in the manifest file.", e);
        }

        return value.toString();
    }

    /***
     * 显示文件更多选项
     *
     * @param context
     * @param imgUrl
     */
    public static void showSaveImageDialog(final Context context, final String imgUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A one-item list, so the selected index is ignored and any tap saves the image.
        builder.setItems(new String[]{"保存图片"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.saveImageToGallery(context, imgUrl);
            }
        });
        builder.create().show();

    }
}
