/*
 * Splash screen that fades in the logo, waits, may show a timed opening ad, then opens the main
 * screen and any pending push page before finishing itself. onCreate starts the ad request and
 * initData builds a Handler with two steps: message 1 shows the ad, or falls through when none has
 * arrived, and message 2 leaves the splash. The end of the logo animation schedules message 1.
 * LaunchAdCallback sets indexAdEntity only if its answer arrives before message 1 runs; otherwise
 * no ad appears. onStop parks whichever message is pending and onRestart sends it again.
 */
package com.lorvelia.steward.ui.launch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorvelia.api.AdApi;
import com.lorvelia.api.entity.index.TIndexAdEntity_new;
import com.lorvelia.api.entity.index.TIndexEntity;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.TMainActivity;
import com.lorvelia.steward.callback.BasePresenter;
import com.lorvelia.steward.core.ImageLoadCallback;
import com.lorvelia.steward.push.JPushClickHandler;
import com.lorvelia.steward.push.PushResult;
import com.lorvelia.steward.push.UmengClickHandler;
import com.lorvelia.steward.ui.web.TCommWebActivity;
import com.lorvelia.steward.util.PreferenceHelper;
import com.lorvelia.steward.util.PushRecommendHelper;

public class TLaunchActivity extends TBaseActivity {

    /**
     * Runs both splash steps on the main thread; created in initData, which onCreate calls before
     * initView, whose listeners post to it.
     */
    private Handler handler;

    /**
     * Ad chosen by LaunchAdCallback; stays null when the request fails, returns no banner, or the
     * first banner is outside its time window.
     */
    private TIndexAdEntity_new indexAdEntity;
    private String pushUrl;
    private String pushTitle;
    private ImageView imgLogoAdware;
    private TextView txtSkipAd;
    /**
     * Set only by a tap on a clickable ad, so message 2 knows whether to open the ad's link.
     */
    private boolean isShow;
    /**
     * Step parked by onStop: 0 for none, otherwise 1 or 2.
     */
    private int pendingWhat;

    public static void startFromPush(Context context, PushResult pushResult) {
        Intent intent = new Intent(context, TLaunchActivity.class);
        // NEW_TASK is required when the given context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("push", pushResult);
        context.startActivity(intent);
    }

    /**
     * Variant for pushes that carry only a title and link; these go in the "url" and "title"
     * extras that getIntentData reads, not in the "push" extra.
     */
    public static void startFromPush(Context context, String title, String url) {
        Intent intent = new Intent(context, TLaunchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Log.e("mei>>>>", "----TLaunchActivity------title-------:" + title + "----------url------:" + url);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tlaunch);
        // When an existing task is only brought to the front, the splash closes at once instead of
        // running the ad and timer sequence again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            // The ad request starts before the timers, so its answer has the 2000 ms animation
            // plus the 2000 ms wait, about 4 s, to reach indexAdEntity before message 1 reads it.
            new AdApi().getIndexAd("1", PreferenceHelper.getString("COMPANY_SELECTED_CITY"), new LaunchAdCallback(this));
            initData();
            initView();
        }
    }

    @Override
    public void initData() {
        // Read once here and captured by the handler, so message 2 can open the push page after
        // starting the main screen.
        PushResult pushResult = (PushResult) getIntent().getSerializableExtra("push");
        getIntentData();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (indexAdEntity != null && !TextUtils.isEmpty(indexAdEntity.getImgurl())) {
                            if (indexAdEntity.getLinktype() == 1) {//开屏广告可点击
                                imgLogoAdware.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        handler.sendEmptyMessage(2);
                                        // isShow is set after the message is posted, but message 2
                                        // runs later on the same thread, so it already sees true.
                                        isShow = true;
                                    }
                                });
                            }
                            Log.e("kai>>>", "onActivityErrorResponse:展示开屏页 ");
                            imageLoader.displayImage(imgLogoAdware, indexAdEntity.getImgurl(), new ImageLoadCallback() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // The skip button appears only once the image load ends,
                                    // whether it succeeds, fails or is cancelled.
                                    txtSkipAd.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view) {
                                    txtSkipAd.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    txtSkipAd.setVisibility(View.VISIBLE);
                                }
                            });
                            // showtime is in seconds; for example, 3 becomes a 3000 ms delay
                            // before message 2 closes the splash.
                            handler.sendEmptyMessageDelayed(2, indexAdEntity.getShowtime() * 1000);
                            break;
                        }
                        // no ad to show: fall through and open the main screen
                    case 2:
                        // The main screen is started first and any push page after it.
                        Intent intent = new Intent();
                        intent.setClass(TLaunchActivity.this, TMainActivity.class);
                        intent.putExtra("tag", true);
                        startActivity(intent);
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_no);
                        if (pushResult != null) {
                            JPushClickHandler.openWebPage(TLaunchActivity.this, pushResult);
                        }
                        if (!TextUtils.isEmpty(pushUrl)) {
                            UmengClickHandler.openWebPage(TLaunchActivity.this, pushTitle, pushUrl);
                        }
                        // Drops a timed message 2 still queued after a skip or ad tap, so the main
                        // screen is not opened twice.
                        handler.removeMessages(2);
                        // Opens the ad's link and reports the click only when the ad was tapped.
                        showWebView(isShow);
                        finish();
                        break;
                }
            }
        };
        PushRecommendHelper.showHousekeeperPush(this);
    }


    public void getIntentData() {
        pushUrl = getIntent().getStringExtra("url");
        pushTitle = getIntent().getStringExtra("title");
    }


    @Override
    public void initView() {

        ImageView imgLogo = (ImageView) findView(R.id.img_logo);
        imgLogoAdware = (ImageView) findView(R.id.img_logo_adware);
        txtSkipAd = (TextView) findView(R.id.txt_skip_ad);
        txtSkipAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(2);
            }
        });
        Animation animation = new AlphaAnimation(0.8f, 1.0f);
        animation.setFillAfter(true);
        animation.setDuration(2000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.e("kai>>>>", "onAnimationEnd: 发消息  装修管家 1 : ");
                handler.sendEmptyMessageDelayed(1, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imgLogo.startAnimation(animation);
    }


    private void showWebView(boolean isShow) {

        if (isShow) {
            TCommWebActivity.start(this, indexAdEntity.getLinkurl(), "");
            new AdApi().clickAd(indexAdEntity.getAdid(), new AdClickCallback(this));
        }
    }

    /**
     * Callback for the ad-click report; each of its hooks is empty and isActivityAlive returns
     * false whatever the activity's state.
     */
    private static class AdClickCallback extends BasePresenter<TLaunchActivity, Integer> {

        @Override
        protected boolean isActivityAlive(TLaunchActivity activity) {
            return false;
        }

        public AdClickCallback(TLaunchActivity activity) {
            super(activity);
        }

        @Override
        protected void onBegin(TLaunchActivity tLaunchActivity) {

        }

        @Override
        public void onSuccess(TLaunchActivity tLaunchActivity, TDataResult<Integer> integerTDataResult) {

        }

        @Override
        public void onError(TLaunchActivity tLaunchActivity, VolleyError error) {

        }

        @Override
        protected void onEnd(TLaunchActivity tLaunchActivity) {

        }
    }


    private static class LaunchAdCallback extends BasePresenter<TLaunchActivity, TIndexEntity> {

        public LaunchAdCallback(TLaunchActivity activity) {
            super(activity);
        }

        @Override
        protected boolean isActivityAlive(TLaunchActivity activity) {
            // Treats a finishing splash as gone, for example one already closed before the ad
            // answer arrived.
            return activity != null && !activity.isFinishing();
        }

        @Override
        protected void onBegin(TLaunchActivity tLaunchActivity) {

        }

        @Override
        public void onSuccess(TLaunchActivity activity, TDataResult<TIndexEntity> result) {
            // Only the first banner is used, and only while the current time lies inside its
            // window; begin and end are in seconds and are multiplied by 1000L, so a value like
            // 1,700,000,000 becomes 1,700,000,000,000 ms without int overflow.
            if (result != null && result.getData() != null && result.getData().getBanner().getData().size() > 0) {
                TIndexAdEntity_new tIndexAdEntity = result.getData().getBanner().getData().get(0);
                Log.e("kai>>>", "开屏size   onActivityResponse: tIndexAdEntity:   " + result.getData().getBanner().getData().size());
                long cur = System.currentTimeMillis();
                if (cur >= tIndexAdEntity.getBegintime() * 1000L && cur <= tIndexAdEntity.getEndtime() * 1000L) {
                    activity.indexAdEntity = tIndexAdEntity;
                }
            }
        }

        @Override
        public void onError(TLaunchActivity tLaunchActivity, VolleyError error) {
            // Errors are only logged; indexAdEntity stays null, so message 1 falls through to the
            // main screen.
            Log.e("kai>>>", "onActivityErrorResponse:    error  " + error.getMessage());
        }

        @Override
        protected void onEnd(TLaunchActivity tLaunchActivity) {

        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.e("kai>>>>", "onStop:  退出 ");
        // Removes pending messages so leaving the splash does not later open the main screen or
        // the ad. The removed step is sent again in onRestart.
        pendingWhat = handler.hasMessages(1) ? 1 : (handler.hasMessages(2) ? 2 : 0);
        handler.removeMessages(1);
        handler.removeMessages(2);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The parked step is sent again with no delay, so returning during the 2000 ms wait or the
        // ad's showtime goes straight to that step.
        if (pendingWhat != 0) {
            handler.sendEmptyMessage(pendingWhat);
            pendingWhat = 0;
        }
    }
}
