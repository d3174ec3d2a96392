/*
 * Shows a diary's pictures in a list with sticky section headers, one section per TLocalePic
 * group. initView must run before initData, since initData uses the list and the isNew flag read
 * there. Data comes from PicCache.localePics when that list is non-empty, otherwise from LiveApi,
 * with a retry through onReload after a network error. Between onStart and onStop the activity
 * listens on EventBus for picture events and, for type 6, scrolls the matching image into view and
 * reports its animation info.
 */
package com.lorvelia.steward.ui.locale;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.volley.VolleyError;
import com.lorvelia.api.LiveApi;
import com.lorvelia.api.entity.locale.TLocale;
import com.lorvelia.api.entity.locale.TLocalePic;
import com.lorvelia.api.entity.locale.TPic;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.adapter.LocaleAlbumAdapter;
import com.lorvelia.steward.common.PicCache;
import com.lorvelia.steward.entity.TPicAnimInfo;
import com.lorvelia.steward.ui.pic.event.TPicEvent;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.DensityUtil;
import com.lorvelia.steward.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class TLocaleAlbumActivity extends TBaseActivity {


    private StickyListHeadersListView listHeadersListView;
    /**
     * Cover image url from the converurl extra; null when the extra is absent.
     */
    public String converImg;
    public boolean isNew, hasFocus;
    /**
     * Cleared once the window loses focus; nothing here sets it back to true.
     */
    public boolean canNotify = true;
    public int end;
    public TLocale tLocale;
    private LocaleAlbumAdapter localePicAdapter;
    private List<TLocalePic> localePics;
    /**
     * Visible vertical range used by onEvent: the top is 0 and the bottom is the screen height
     * from DensityUtil.
     */
    private int screenBottom, screenTop;
    public Rect rect;

    /**
     * Records the root view's on-screen rectangle; it runs once, 300 ms after initView posts the
     * message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            View view = findView(R.id.rootview);
            rect = new Rect();
            view.getGlobalVisibleRect(rect);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localpic);
        if (getIntent().hasExtra("converurl")) {
            converImg = getIntent().getStringExtra("converurl");
        }
        screenBottom = DensityUtil.getScreenSize(this).get("h");
        screenTop = 0;
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        iEvent.onPageResume(this, "1_20250_5_10010");// 埋点
    }

    @Override
    public void initData() {

        // Without a localeid extra there is nothing to load, so the screen shows a toast and
        // closes.
        if (!getIntent().hasExtra("localeid")) {
            ToastUtil.showToast(context, "请传入id");
            finish();
        } else {
            localePics = new ArrayList<>();
            if (PicCache.localePics.size() > 0) {
                localePics.addAll(PicCache.localePics);
                // Totals the pictures over all groups for the title, e.g. groups of 3 and 5 give
                // 8.
                int count = 0;
                for (TLocalePic lp : localePics) {
                    count += lp.getPicList().size();
                }
                localePicAdapter = new LocaleAlbumAdapter(this, localePics, imageLoader, isNew);
                listHeadersListView.setAdapter(localePicAdapter);
                listHeadersListView.setOnScrollListener(localePicAdapter);
                setTitle("日记图集（" + count + "张）");
            } else {
                // The title count is set only on the cached path.
                showLoadView();
                loaddata(getIntent().getStringExtra("localeid"));
            }
        }
    }

    @Override
    public void initView() {
        listHeadersListView = (StickyListHeadersListView) findView(R.id.listview);
        listHeadersListView.setSelector(new ColorDrawable(getResources().getColor(R.color.transparent)));
        tLocale = (TLocale) getIntent().getSerializableExtra("locale");
        listHeadersListView.setAreHeadersSticky(true);
        handler.sendEmptyMessageDelayed(1, 300);
        isNew = getIntent().getBooleanExtra("isnew", false);
    }

    /**
     * 加载数据
     */
    public void loaddata(final String localeId) {

        CallbackListener<List<TLocalePic>> listener = new CallbackListener<List<TLocalePic>>() {


            @Override
            public void onResponse(TDataResult<List<TLocalePic>> response) {
                // Results are appended to the existing list.
                localePics.addAll(response.getData());

                if (context != null) {
                    hideLoadView();
                    // An empty result leaves the list without an adapter.
                    if (localePics.size() > 0) {
                        for (TLocalePic lp : localePics) {
                            for (TPic p : lp.getPicList()) {
                                // Each picture is tagged with the diary id and the id of its
                                // group.
                                p.setLocaleId(localeId);
                                p.setProgressId(lp.getId());
                            }
                        }
                        localePicAdapter = new LocaleAlbumAdapter(TLocaleAlbumActivity.this, localePics,
                                imageLoader, isNew);
                        listHeadersListView.setAdapter(localePicAdapter);
                        listHeadersListView.setOnScrollListener(localePicAdapter);
                    }
                }
            }

            @Override
            public void onCacheResponse(TDataResult<List<TLocalePic>> response) {


            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadView();
                showNetErrorView();
            }
        };


        new LiveApi().listLocalePics(localeId, listener);

    }



    @Override
    protected void onReload() {
        super.onReload();
        loaddata(getIntent().getStringExtra("localeid"));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so picture events are not received once the activity
        // stops.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Only type 6 is handled; the view and picture are looked up by the event index in the
     * adapter's position maps, and the animation info is sent back only when it is non-null.
     */
    public void onEvent(final TPicEvent event) {

        // scroll the list so that the picture at the event's index is fully on screen
        if (event.getType() == 6) {
            TPicAnimInfo originPicInfo;
            int index = event.getIndex();
            View v = localePicAdapter.positionToImage.get(index);
            int[] loc = AppUtils.getViewScreenBounds(v);
            int y = loc[1];
            // If the image's bottom passes the screen bottom the list scrolls down by one image
            // height; if its top is above 0 it scrolls up, e.g. top 1800 and height 300 on a 1920
            // screen give 2100 > 1920, so it scrolls 300 down.
            if (y + v.getHeight() > screenBottom) {
                listHeadersListView.smoothScrollBy(v.getHeight(), 0);
            } else if (screenTop > y) {
                listHeadersListView.smoothScrollBy(-v.getHeight(), 0);
            }
            localePicAdapter.notifyDataSetChanged();
            originPicInfo = LocaleDetailHelper.buildPicAnimInfo(v,
                    localePicAdapter.positionToPic.get(index));
            if (originPicInfo != null) {
                event.getOnPicScrollListener().onAnimInfo(originPicInfo);
            }

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Losing focus clears canNotify; exceptions from the superclass handler are caught and
        // ignored.
        if (!hasFocus) {
            canNotify = false;
        }
        try {
            super.onWindowFocusChanged(hasFocus);
        } catch (Exception e) {

        }
    }
}
