/*
 * Shows one site's photo album. The site id comes from the "gongdiid" extra and starts
 * LoadPhotosTask on a new thread, which reports through the handler built with this activity.
 * photoAlbum and editable are never assigned in these methods, so until they are set from outside,
 * taps on the name and the camera icon do nothing. The camera icon opens a popup whose two action
 * buttons start LongPhotoItemActivity with key 1 or 2. Its result code 2 merges the returned
 * photos into the album, newest group first, and result code 3 replaces the head image from a file
 * path.
 */
package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvelia.adapter.PhotoAdapter;
import com.lorvelia.assistant.activity.task.LoadPhotosTask;
import com.lorvelia.bean.GongdiData;
import com.lorvelia.bean.PhotoGroup;
import com.lorvelia.util.ActivityNavigator;
import com.lorvelia.util.ActivityUtil;
import com.lorvelia.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LongPhotoActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private Button leftButton, rightButton;
    private ImageView photoView;
    TextView idView;
    TextView addressView;
    TextView nameView;
    FrameLayout emptyTips;
    ImageView headImage;
    ProgressBar progressBar;
    ListView photoList;
    GongdiData photoAlbum;

    /**
     * 弹窗
     */
    private PopupWindow popupWindow;
    /**
     * Holds the head image path taken from a code 3 result. It stays null until then and is
     * forwarded as "head_url" to LongUserActivity and LongPhotoItemActivity.
     */
    private String headUrl = null;

    /**
     * This id is read from the "gongdiid" extra and passed on under the key "gondiid" to the item
     * screen.
     */
    public String gongdiId;
    public boolean editable;

    Handler handler = new LongPhotoHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.longphotoactivity);

        initViews();
    }

    private void initViews() {

        emptyTips = (FrameLayout) findViewById(R.id.tishi);
        titleView = (TextView) findViewById(R.id.title_tv);
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);
        photoView = (ImageView) findViewById(R.id.iv_pz);

        idView = (TextView) findViewById(R.id.tv_long_id);
        addressView = (TextView) findViewById(R.id.tv_long_address);
        nameView = (TextView) findViewById(R.id.tv_long_name);

        titleView.setText("我的工地");
        leftButton.setText("返回");
        leftButton.setOnClickListener(this);
        photoView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        rightButton.setVisibility(View.GONE);

        headImage = (ImageView) findViewById(R.id.iv_head);
        // The head image starts as the default resource bitmap, scaled by NetworkUtil.scaleBitmap
        // with 90.
        headImage.setImageBitmap(NetworkUtil.scaleBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.autouserbg), 90));
        progressBar = (ProgressBar) findViewById(R.id.progress);
        photoList = (ListView) findViewById(R.id.longphoto_lv);

        gongdiId = getIntent().getStringExtra("gongdiid");
        // Without a site id no load starts, and the screen stays at its initial state.
        if (gongdiId != null) {
            new Thread(new LoadPhotosTask(handler, gongdiId)).start();

        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.btn_left:
                ActivityUtil.release();
                finish();
                break;
            case R.id.tv_long_name:
                // The profile screen receives the site id, the album's getData() value and, when
                // one has been chosen, the head image path.
                if (photoAlbum != null) {
                    bundle = new Bundle();
                    bundle.putString("key", gongdiId);
                    bundle.putSerializable("data", photoAlbum.getData());
                    if (headUrl != null) {
                        bundle.putString("head_url", headUrl);
                    }
                    ActivityNavigator.open(this, LongUserActivity.class, bundle);
                }
                break;
            case R.id.iv_pz:
                // showPopup builds a fresh window on each tap, which is then anchored to the
                // tapped view and shown at the bottom of the screen.
                if (editable) {
                    showPopup();
                    popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                break;
        }

    }

    private void showPopup() {
        View popupView = getLayoutInflater().inflate(R.layout.popupwindow_item,
                null);
        Button quxiao = (Button) popupView.findViewById(R.id.btn_qx);
        Button pz = (Button) popupView.findViewById(R.id.btn_pz);
        Button xz = (Button) popupView.findViewById(R.id.btn_xz);
        quxiao.setOnClickListener(new PopupClickListener());
        pz.setOnClickListener(new PopupClickListener());
        xz.setOnClickListener(new PopupClickListener());
        popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // On Android a PopupWindow needs a background drawable for outside touches and the back
        // key to dismiss it, so this empty drawable is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupLongAnimation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 3 carries the file path of a new head image. The path is kept in headUrl for
        // later screens, and the image is decoded and scaled the same way as the default.
        if (resultCode == 3 && data != null) {

            headUrl = data.getStringExtra("headurl");
            headImage.setImageBitmap(NetworkUtil
                    .scaleBitmap(BitmapFactory.decodeFile(headUrl), 90));

        } else if (resultCode == 2) {
            // Result code 2 carries the list of newly added photos under "data".
            List photos = (List) data.getExtras().getSerializable("data");
            // If the album has no groups yet, one group dated today is created. It stores the day
            // as a string and yearMonth as year, a dash and the Calendar.MONTH value, the format
            // isOutdated later splits on the dash.
            if (photoAlbum.getGroups() == null) {// 还没有照片
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                List<PhotoGroup> groups = new ArrayList<PhotoGroup>();
                PhotoGroup group = new PhotoGroup();
                group.setDay(day + "");
                group.setYearMonth(year + "-" + month);
                group.setPhotos((ArrayList) photos);
                groups.add(group);
                photoAlbum.setGroups((ArrayList<PhotoGroup>) groups);
            } else {
                // Groups are kept newest first. A new group goes in at index 0 when the newest
                // group is not from today. Otherwise the new photos go to the front of group 0.
                if (isOutdated(photoAlbum)) {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    PhotoGroup group = new PhotoGroup();
                    group.setDay(day + "");
                    group.setYearMonth(year + "-" + month);
                    group.setPhotos((ArrayList) photos);
                    photoAlbum.getGroups().add(0, group);
                } else {
                    photoAlbum.getGroups().get(0).getPhotos().addAll(0, photos);
                }
            }
            // The adapter is rebuilt from the merged groups after each result.
            photoList.setAdapter(new PhotoAdapter(this, photoAlbum.getGroups()));

            if (photoAlbum.getGroups() == null
                    || photoAlbum.getGroups().size() == 0) {
                emptyTips.setVisibility(View.VISIBLE);
            } else {
                emptyTips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true when the album's first group is not from today, and true for a null album. Its
     * day and yearMonth strings are parsed, the yearMonth split on "-" into year and month, and
     * then compared year, month and day against Calendar fields in that order. Example: a group
     * with month 4 and day 10, checked in the same year with month 4 and day 10, gives false. The
     * same group checked on day 12 gives true.
     */
    public boolean isOutdated(GongdiData gongdiAlbum) {
        boolean isOutDated = true;
        if (gongdiAlbum == null) {
            return isOutDated;
        }
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH);
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);

        int days = Integer.parseInt(gongdiAlbum.getGroups().get(0).getDay());
        String yearMonth = gongdiAlbum.getGroups().get(0).getYearMonth();
        String[] s = yearMonth.split("-");
        int month = Integer.parseInt(s[1]);
        int year = Integer.parseInt(s[0]);

        if (nowYear > year) {
            isOutDated = true;
        } else if (nowMonth > month) {
            isOutDated = true;
        } else if (nowDay > days) {
            isOutDated = true;
        } else {
            isOutDated = false;
        }

        return isOutDated;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The btn_pz and btn_xz cases differ only in the "key" value, 1 or 2. Each dismisses the
     * popup, passes the site id, the whole album and any head path, and starts
     * LongPhotoItemActivity for a result. onActivityResult tells results apart by result code, not
     * by this request code 4.
     */
    public class PopupClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent;
            Bundle bundle;
            switch (v.getId()) {
                case R.id.btn_pz:
                    popupWindow.dismiss();
                    bundle = new Bundle();
                    bundle.putInt("key", 1);
                    bundle.putString("gondiid", gongdiId);
                    bundle.putSerializable("data", photoAlbum);

                    intent = new Intent();
                    if (headUrl != null) {
                        intent.putExtra("head_url", headUrl);
                    }
                    intent.putExtras(bundle);
                    intent.setClass(LongPhotoActivity.this,
                            LongPhotoItemActivity.class);
                    startActivityForResult(intent, 4);
                    break;
                case R.id.btn_xz:
                    popupWindow.dismiss();
                    bundle = new Bundle();
                    bundle.putInt("key", 2);
                    bundle.putString("gondiid", gongdiId);
                    bundle.putSerializable("data", photoAlbum);

                    intent = new Intent();

                    if (headUrl != null) {
                        intent.putExtra("head_url", headUrl);
                    }
                    intent.putExtras(bundle);
                    intent.setClass(LongPhotoActivity.this,
                            LongPhotoItemActivity.class);
                    startActivityForResult(intent, 4);
                    break;
                case R.id.btn_qx:
                    popupWindow.dismiss();
                    break;
            }

        }

    }

}
