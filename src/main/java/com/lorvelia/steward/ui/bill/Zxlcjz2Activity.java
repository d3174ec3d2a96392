/*
 * Records a single expense entry, or edits one, from an amount, a category picked in a slide-up
 * panel, a date, a note and attached pictures. When the "isupdate" extra is true, onCreate reloads
 * the stored record and fills the form. Submit checks the amount and then the category. In edit
 * mode it rewrites the record and all of its picture rows; otherwise save() creates a new record.
 * Local pictures are scaled to at most 800 px, copied into the image cache, stored through
 * BillRecordStore and uploaded, and a successful upload switches them to the server path. mplist
 * is shared by the list adapter, the list listeners and both save paths, and time/year/month/day
 * are shared by the date picker and the save code.
 */
package com.lorvelia.steward.ui.bill;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.custom.LoadingDialog;
import com.lorvelia.steward.db.dao.BillDao;
import com.lorvelia.steward.db.dao.PicDao;
import com.lorvelia.steward.entity.bean.FileItem;
import com.lorvelia.steward.entity.bean.PayItem;
import com.lorvelia.steward.entity.bean.YsTypeChildren;
import com.lorvelia.steward.entity.bean.ZdPic;
import com.lorvelia.steward.util.ActivityNavigator;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.ToastHelper;
import com.lorvelia.steward.util.http.HttpRequester;
import com.lorvelia.steward.util.http.JsonCallback;
import com.lorvelia.steward.util.http.RequestParams;
import com.lorvelia.steward.util.callback.Callback;
import com.lorvelia.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All view clicks come through onClick, which dispatches on the view id.
 */
public class Zxlcjz2Activity extends FragmentActivity implements View.OnClickListener {
    private ImageService imageLoader;
    private TextView type, date;
    /**
     * Month of the selected date, 1-based (December is 12), so it is reduced by one before it goes
     * to Calendar or DatePickerDialog.
     */
    private int month;
    /**
     * Pictures shown in the list and saved with the bill; the adapter holds this same instance, so
     * every change must be followed by notifyDataSetChanged.
     */
    private List<ZdPic> mplist = new ArrayList<>();
    /**
     * year/month/day hold the selected date; currYear/currMonth/currDay are today's date, set once
     * in initivew.
     */
    private int year, day, currYear, currMonth, currDay;
    /**
     * Selected date in milliseconds, written as text into buy_date when saving.
     */
    private long time;
    private EditText noteEditext, editText;
    private FrameLayout typelayout;
    private ImageView mpImageView;
    private PicAdapter imageAdapter;
    /**
     * canfinish false makes a save clear the form and stay open instead of finishing; fromupdate
     * selects edit mode.
     */
    private boolean canfinish = true, fromupdate;
    private ListView imgListView;
    private LoadingDialog loadingDialog;
    /**
     * Taken from the "type" extra (default 1) and handed to each CategoryFragment.
     */
    private int preType;
    /**
     * Stored record being edited, loaded by id; it is only read when fromupdate is true.
     */
    private PayItem updatePayItem;
    /**
     * Upper bound on the amount with a strict comparison: 10000000 passes, 10000000.5 is rejected.
     */
    private float MAX_MONEY = 10000000;
    /**
     * Category picked in the panel; null until a pick is made. save() requires it, while an update
     * changes typeid only when it is set.
     */
    private YsTypeChildren ysTypeChildren;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zxlcjzactivity2);
        canfinish = getIntent().getBooleanExtra("canfinish", true);
        preType = getIntent().getIntExtra("type", 1);

        // Shown only while a camera photo is processed on a background thread; it cannot be
        // cancelled, so the form is blocked until the picture is added.
        loadingDialog = new LoadingDialog(this, R.style.loading_dialog, "图片处理中，请稍候...");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        imageLoader = AppServices.getInstance().getImageService(this);
        // Must run before setdata, which writes into these views and into the adapter created
        // here.
        initivew();
        MobclickAgent.onEvent(this, "zxlcjz_in");
        fromupdate = getIntent().getBooleanExtra("isupdate", false);
        if (fromupdate) {
            PayItem payItem = (PayItem) getIntent().getSerializableExtra("data");
            // The record is re-read from BillDao by the passed id instead of using the serialized
            // extra, so the form shows the stored copy, including its pictures.
            updatePayItem = new BillDao(this).findById(payItem.getId());
            setdata(updatePayItem);
        }
    }

    private void setdata(PayItem pic) {
        // buy_date must be numeric text, or parseLong throws.
        time = Long.parseLong(pic.getBuy_date());
        editText.setText(pic.getTotalprice());
        long ct = Long.parseLong(pic.getBuy_date());
        // Values under 11 digits are treated as seconds: "1500000000" (10 digits) becomes
        // 1500000000000 ms, while a 13-digit value is already in milliseconds.
        if (pic.getBuy_date().length() < 11) {
            ct *= 1000;
        }
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(ct);
        year = ca.get(Calendar.YEAR);
        month = ca.get(Calendar.MONTH) + 1;
        day = ca.get(Calendar.DAY_OF_MONTH);
        date.setText(year + "-" + month + "-" + day);
        noteEditext.setText(pic.getDemo());
        // The picture list is replaced only when the record has pictures; otherwise it stays empty
        // as initialised.
        if (pic.getZdPicList() != null && pic.getZdPicList().size() > 0) {
            mplist.clear();
            mplist.addAll(pic.getZdPicList());
            imageAdapter.notifyDataSetChanged();
        }
        // Only the label is set and ysTypeChildren stays null, so an update keeps the old typeid
        // unless a new category is picked.
        type.setText(pic.getTitle());
    }

    /**
     * 初始化组件
     */
    public void initivew() {

        TextView title;
        title = (TextView) findViewById(R.id.type);
        findViewById(R.id.btn_left).setOnClickListener(this);
        // The same view serves as the category label and as the button that opens the panel.
        type = title;
        type.setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.addmp).setOnClickListener(this);
        TextView upload;
        upload = (TextView) findViewById(R.id.btn_right);
        upload.setText("提交");
        upload.setOnClickListener(this);

        date = (TextView) findViewById(R.id.date);
        date.setOnClickListener(this);
        noteEditext = (EditText) findViewById(R.id.beizhu);
        editText = (EditText) findViewById(R.id.jine);
        typelayout = (FrameLayout) findViewById(R.id.typeframe);
        mpImageView = (ImageView) findViewById(R.id.mpimg);

        mpImageView.setClickable(true);
        mpImageView.setOnClickListener(this);

        Calendar ca = Calendar.getInstance();
        currYear = ca.get(Calendar.YEAR);
        currMonth = ca.get(Calendar.MONTH) + 1;
        currDay = ca.get(Calendar.DAY_OF_MONTH);

        year = currYear;
        month = currMonth;
        day = currDay;
        // The default date is today at the current time of day.
        time = ca.getTimeInMillis();
        date.setText(year + "-" + month + "-" + day);


        imgListView = (ListView) findViewById(R.id.img_listview);
        imgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toBigImage(position);
            }
        });
        // Long press confirms and then removes the item from the in-memory list only; stored rows
        // follow on submit, because the update path rebuilds them from mplist.
        imgListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AppUtils.showTitledOkDialog(Zxlcjz2Activity.this, "提示", "是否要删除该名片？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mplist.remove(position);
                        imageAdapter.notifyDataSetChanged();
                    }
                });
                return true;
            }
        });
        imageAdapter = new PicAdapter(this, mplist);
        imgListView.setAdapter(imageAdapter);
    }

    public void showtypelayout() {
        // setFillAfter keeps the panel at the end position of the slide-in.
        AnimationSet enter = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.push_buttom_in);
        enter.setFillAfter(true);
        typelayout.setVisibility(View.VISIBLE);
        typelayout.startAnimation(enter);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A fresh fragment replaces the previous one each time the panel opens.
        CategoryFragment categoryFragment = new CategoryFragment(true, preType);
        categoryFragment.setOnCategoryClickListener(new Callback() {
            @Override
            public void invoke(Object... args) {
                // The listener's first argument is the picked category; it is kept, shown and the
                // panel closed.
                ysTypeChildren = (YsTypeChildren) args[0];
                type.setText(ysTypeChildren.getName());
                hidtypelayout();
            }
        });
        fragmentTransaction.replace(R.id.typecontaner, categoryFragment);
        // commitAllowingStateLoss lets the panel open even after the state has been saved; the
        // transaction is lost if that state is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void hidtypelayout() {
        // The panel becomes GONE only when the slide-out ends; it is made visible first so the
        // animation can play.
        AnimationSet out = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.push_buttom_out);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                typelayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        typelayout.setVisibility(View.VISIBLE);
        typelayout.startAnimation(out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left: {
                finish();
                break;
            }
            case R.id.date: {
                selectdate();
                break;
            }
            case R.id.btn_right: {
                String price = editText.getText().toString();
                // A lone "." is rejected because Float.parseFloat(".") throws; the amount is
                // stored exactly as typed, so "12.50" stays "12.50".
                if (!TextUtils.isEmpty(price) && !price.equals(".")) {
                    if (Float.parseFloat(price) > MAX_MONEY) {
                        new ToastHelper(this, "输入金额过大");
                        return;
                    }
                } else {
                    new ToastHelper(this, "请输入金额");
                    return;
                }
                // In edit mode the label already holds the stored title, so this passes without a
                // new pick.
                if (TextUtils.isEmpty(type.getText().toString().trim())) {
                    new ToastHelper(this, "请选择费用分类");
                    return;
                }
                if (fromupdate) {

                    updatePayItem.setTotalprice(price);
                    updatePayItem.setPrice(price);
                    updatePayItem.setDemo(noteEditext.getText().toString());
                    updatePayItem.setTitle(type.getText().toString());
                    if (ysTypeChildren != null)
                        updatePayItem.setTypeid("" + getypid(ysTypeChildren.getType()));
                    if (!TextUtils.isEmpty(time + ""))
                        updatePayItem.setBuy_date(time + "");

                    // All picture rows of the bill are deleted and every entry in mplist is saved
                    // again, so additions and removals both take effect and each row gets a new
                    // id.
                    new PicDao(this).deleteByBillId(updatePayItem.getId());
                    for (ZdPic zdPic : mplist) {
                        zdPic.setJzid(Long.parseLong(updatePayItem.getId()));
                        String newPath = "";
                        // Only pictures with a non-http url are rescaled, copied to the cache and
                        // uploaded; entries that already have a server url are just saved again.
                        if (!zdPic.getUrl().startsWith("http")) {
                            newPath = saveTompdir(scaleCard(zdPic.getUrl()), zdPic.getUrl());
                            if (newPath != null && !"".equals(newPath)) {
                                zdPic.setUrl(newPath);
                            }
                            sendPicToServer(zdPic);
                        }
                        // saveRecord returns the new row id, kept on the picture so the upload
                        // callback's updateRecord can address that row.
                        long id = BillRecordStore.saveRecord(9, zdPic, this, null);
                        zdPic.setId(id);

                    }
                    updatePayItem.setIsUpdate(1);
                    BillRecordStore.updateRecord(this, updatePayItem, 6);
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putSerializable("data", updatePayItem);
                    intent.putExtra("updatesuccess", true);
                    intent.putExtras(b);
                    // Result code 2 carries "updatesuccess" here and "newitem" in save(), so the
                    // caller can tell an edit from a new entry.
                    setResult(2, intent);
                    if (canfinish) {
                        new ToastHelper(Zxlcjz2Activity.this, "已保存");
                        finish();
                    } else {
                        // Only the text fields and pictures are cleared; the date, time and chosen
                        // category object carry over to the next entry.
                        type.setText("");
                        editText.setText("");
                        noteEditext.setText("");
                        mpImageView.setImageBitmap(null);
                        mplist.clear();
                        imageAdapter.notifyDataSetChanged();
                        new ToastHelper(Zxlcjz2Activity.this, "已保存");
                    }

                } else {
                    save();
                }
                break;
            }
            case R.id.ok: {
                hidtypelayout();
                break;
            }

            case R.id.type: {
                showtypelayout();
                break;
            }
            case R.id.mpimg:
                showaddpic();
                break;
            case R.id.addmp:
                showaddpic();
                break;
        }
    }

    private void toBigImage(int abc) {
        Bundle b = new Bundle();
        // mplist is an ArrayList, so the cast to Serializable holds; the viewer gets the whole
        // list plus the tapped index.
        b.putSerializable("data", (Serializable) mplist);
        b.putInt("index", abc);
        ActivityNavigator.start(this, ZxlcMpDetActivity.class, b);

    }

    private void save() {

        // A new record needs a picked category object, not just a non-empty label.
        if (ysTypeChildren == null) {
            new ToastHelper(Zxlcjz2Activity.this, "请选择费用类型");
            return;
        } else {
            PayItem payItem = new PayItem();
            // buynum is always "1", and price and totalprice both receive the typed amount.
            payItem.setBuy_date(time + "");
            payItem.setBuynum("1");
            payItem.setDemo(noteEditext.getText().toString());
            payItem.setPrice(editText.getText().toString());
            payItem.setTitle(type.getText().toString());
            payItem.setTotalprice(editText.getText().toString());
            payItem.setTypeid("" + getypid(ysTypeChildren.getType()));
            // The bill is saved first so its returned id can be stamped onto each picture as jzid.
            long id = BillRecordStore.saveRecord(6, payItem, this, null);
            String newpath = "";
            for (ZdPic zdPic : mplist) {
                zdPic.setJzid(id);
                // Every picture of a new record is scaled and copied into the cache; the cache
                // path replaces the url only when it is non-empty.
                newpath = saveTompdir(scaleCard(zdPic.getUrl()), zdPic.getUrl());
                if (newpath != null && !"".equals(newpath))
                    zdPic.setUrl(newpath);
                long mpid = BillRecordStore.saveRecord(9, zdPic, this, null);
                zdPic.setId(mpid);
                sendPicToServer(zdPic);
            }
            Intent intent = new Intent();
            Bundle b = new Bundle();
            payItem.setId(id + "");
            b.putSerializable("data", payItem);
            intent.putExtra("newitem", true);
            intent.putExtras(b);
            setResult(2, intent);
            if (canfinish) {
                new ToastHelper(Zxlcjz2Activity.this, "已保存");
                finish();
            } else {
                type.setText("");
                editText.setText("");
                noteEditext.setText("");
                mpImageView.setImageBitmap(null);
                mplist.clear();
                imageAdapter.notifyDataSetChanged();
                new ToastHelper(Zxlcjz2Activity.this, "已保存");
                // This branch depends on the activity being embedded in a ZxlcIndexActivity;
                // otherwise the cast fails. It then switches the parent by sending it a click on
                // its layout_zmb view.
                ZxlcIndexActivity parent = (ZxlcIndexActivity) getParent();
                parent.onClick(parent.findViewById(R.id.layout_zmb));
            }
        }
    }

    /**
     * Maps 1 to 6 to the design, decoration, main-material, soft-furnishing, appliance and other
     * labels; any other value gives "".
     */
    public String gettypename(int type) {
        String typestr = "";
        switch (type) {
            case 1:
                typestr = "设计费";
                break;
            case 2:
                typestr = "装修费";
                break;
            case 3:
                typestr = "主材费";
                break;
            case 4:
                typestr = "软装费";
                break;
            case 5:
                typestr = "家电费";
                break;
            case 6:
                typestr = "其他费";
                break;
        }
        return typestr;
    }


    public void showaddpic() {
        // Item 0 opens the camera and item 1 the gallery; the chosen image comes back through
        // onActivityResult.
        new AlertDialog.Builder(this).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setItems(new String[]{"拍照", "从相册选取"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    AppUtils.startCamera(Zxlcjz2Activity.this);
                } else {
                    AppUtils.pickFromGallery(Zxlcjz2Activity.this);
                }
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3024:
                // A null result, as when the picker is cancelled, adds nothing; otherwise the Uri
                // is resolved to a file path and appended.
                if (data == null)
                    return;

                String fp = NetworkUtil.pickedImagePath(this, data.getData());
                mplist.add(new ZdPic("0", fp));
                imageAdapter.notifyDataSetChanged();
                break;
            case 3023:
                // Camera results are handled only on RESULT_OK, reading the file at
                // AppUtils.cameraFile.
                if (resultCode == RESULT_OK) {
                    loadingDialog.show();
                    // Decoding and rewriting the photo run off the main thread; the list is
                    // changed only inside the main-looper post below.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final String path = AppUtils.cameraFile.getPath();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Two-pass decode: the first pass reads only the bounds, which
                            // inSampleSize then uses to load a reduced bitmap fitted to 800x1920.
                            options.inJustDecodeBounds = true;
                            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                            options.inSampleSize = AppUtils.calculateInSampleSize(options, 800, 1920);
                            options.inJustDecodeBounds = false;
                            bitmap = BitmapFactory.decodeFile(path, options);
                            // The bitmap is rotated by its EXIF orientation and written back over
                            // the original file as JPEG at quality 100, so later reads get an
                            // upright image.
                            int orientation = AppUtils.getExifRotation(path);
                            Bitmap result = AppUtils.rotateBitmap(bitmap, orientation);

                            FileOutputStream fileOutputStream = null;
                            try {
                                fileOutputStream = new FileOutputStream(path);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            result.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                            try {
                                fileOutputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    mplist.add(new ZdPic("0", path));
                                    imageAdapter.notifyDataSetChanged();
                                    // The dialog is dismissed only if still showing, after the
                                    // picture is added.
                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                }
                            });
                        }
                    }).start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Caps the longer side at 800 px and keeps the aspect ratio: 1600x1200 gives scale 0.5, so
     * 800x600; 600x400 keeps scale 1; a square image goes by its height.
     */
    public Bitmap scaleCard(String fp) {
        Bitmap unscaledBitmap = null;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fp, bounds);
        int p1 = bounds.outWidth;
        int p2 = bounds.outHeight;
        float scale = 1;
        if (p1 > p2) {
            if (p1 > 800) {
                scale = 800f / p1;
            }
        } else {
            if (p2 > 800) {
                scale = 800f / p2;
            }
        }
        //取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        //得到新的图片
        unscaledBitmap = BitmapFactory.decodeFile(fp);
        // The full source rectangle is drawn through the scale matrix with filtering, giving the
        // resized bitmap.
        Bitmap scaledBitmap = Bitmap.createBitmap(unscaledBitmap, 0, 0, p1, p2, matrix, true);
        return scaledBitmap;
    }

    /**
     * Writes the bitmap as JPEG at quality 100 into the cache file keyed by the original path;
     * write errors are only printed, and the cache path is returned either way.
     */
    public String saveTompdir(Bitmap bitmap, String path) {
        String newPath = "";
        FileOutputStream fos = null;
        File file = imageLoader.getCachedFile(path);
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        newPath = file.getPath();
        return newPath + "";
    }


    public void selectdate() {
        // On API 11 and later the picker itself blocks future dates through setMaxDate; older
        // versions check inside the listener and show a toast instead.
        if (Build.VERSION.SDK_INT >= 11) {
            DatePickerDialog da = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int years, int monthOfYear, int dayOfMonth) {
                    Calendar ca = Calendar.getInstance();
                    // set() changes only the date fields, so time becomes the chosen day at the
                    // current time of day.
                    ca.set(years, monthOfYear, dayOfMonth);
                    time = ca.getTimeInMillis();
                    date.setText(years + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    year = years;
                    month = monthOfYear + 1;
                    day = dayOfMonth;

                }
            }, year, month - 1, day);
            da.getDatePicker().setMaxDate(System.currentTimeMillis());
            da.show();

        } else {
            DatePickerDialog da = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int years, int monthOfYear, int dayOfMonth) {
                    Calendar ca = Calendar.getInstance();
                    ca.set(years, monthOfYear, dayOfMonth);
                    long d = ca.getTimeInMillis();
                    if (d > System.currentTimeMillis()) {
                        new ToastHelper(Zxlcjz2Activity.this, "所选日期不能超过当前日期");
                        return;
                    }
                    time = ca.getTimeInMillis();
                    date.setText(years + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    year = years;
                    month = monthOfYear + 1;
                    day = dayOfMonth;
                }
            }, year, month - 1, day);
            da.show();

        }

    }

    /**
     * 发送名片到服务器
     */
    public void sendPicToServer(final ZdPic zdPic) {
        // The request is a POST carrying the local file at the picture's url under the "filename"
        // field.
        RequestParams requestParams = new RequestParams();
        requestParams.put("url", "http://www.decorhome.example/mobileapp//xnjz/index.php?controller=zxgj&action=upload");
        requestParams.put("requestype", "post");
        requestParams.put("filename", new FileItem(zdPic.getUrl()));
        new HttpRequester().request(requestParams, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json, String raw) {
                try {
                    int status = json.getInt("status");
                    // Only status 1 counts as success; its content.url is the server path of the
                    // upload.
                    if (status == 1) {
                        JSONObject content = json.getJSONObject("content");
                        String serverPath = content.getString("url");
                        File file = new File(zdPic.getUrl());
                        if (file.exists()) {
                            // The local file is moved to the cache location keyed by the server
                            // path, so the cached copy follows the picture's new url.
                            File newFile = imageLoader.getCachedFile(serverPath);
                            file.renameTo(newFile);
                        }
                        // The picture is marked sent and its row is updated with the server url;
                        // on failure or any other status it keeps its local url.
                        zdPic.setHassent("1");
                        zdPic.setUrl(serverPath);
                        BillRecordStore.updateRecord(getApplicationContext(), zdPic, 9);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception exception, String msg) {
            }
        }, this, "");
    }

    /**
     * Returns the matching entry's 0-based index plus 1, so a match with the third entry gives 3;
     * a title that matches nothing also gives 1, the same as the first entry.
     */
    public int getypid(String title) {
        int id = 0;
        String[] types = getResources().getStringArray(R.array.zxlc_ys_title);
        for (int i = 0; i < types.length; i++) {
            if (title.equals(types[i])) {
                id = i;
                break;
            }
        }
        return id + 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics and push SDKs are notified on each resume and pause so they can follow
        // this activity's lifecycle.
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }
}
