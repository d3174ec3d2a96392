/*
 * Base activity that wires shared services and common screen behaviour. onCreate registers the
 * activity in ActivityStack and takes the image, click-stream and analytics services from
 * AppServices. It styles the support action bar and creates a StatusViewManager for loading, error
 * and empty views. It then passes saved state or intent extras to initParam. Pause and resume are
 * forwarded to JPush and analytics, and finish unregisters the activity and clears shared picture
 * caches. Activity results go to listeners keyed by request code, and subclasses supply initView,
 * initData, and optionally initParam and onReload.
 */
package com.lorvelia.steward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.android.api.JPushInterface;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.clickstream.ClickStreamApi;
import com.lorvelia.steward.common.PicCache;
import com.lorvelia.steward.core.ActivityResultListener;
import com.lorvelia.steward.core.AnalyticsTracker;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.callback.StatusViewManager;
import com.lorvelia.steward.ui.backpic.PicPathStore;
import com.lorvelia.steward.util.ActivityStack;
import com.lorvelia.steward.util.ToastUtil;
import com.umeng.message.PushAgent;

import java.util.List;

public abstract class TBaseActivity extends ActionBarActivity {

    public ActionBar actionBar;
    private StatusViewManager tipViewHelper;
    public Context context;
    public ImageService imageLoader;
    public AnalyticsTracker statisticser;
    public ClickStreamApi iEvent;
    private SparseArray<ActivityResultListener> activityResultListeners;


    /**
     * The cast is unchecked, so a mismatched T fails with ClassCastException at the caller's
     * assignment, not here.
     */
    protected <T extends View> T findView(int resID) {
        return (T) findViewById(resID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        ActivityStack.getInstance().register(this);
        // Lists every activity name that ActivityStack now holds, including the one just
        // registered.
        List<String> names = ActivityStack.getInstance().getActivities();
        Log.d("TBaseActivity", "class name >>>>>> 111");
        for (String name : names) {
            Log.d("TBaseActivity", "class name >> " + name);
        }
        Log.d("TBaseActivity", "class name >>>>>> 222");

        context = this;
        imageLoader = AppServices.getInstance().getImageService(getApplication());
        iEvent = AppServices.getInstance().getClickTracker().getClickStreamApi();

        actionBar = getSupportActionBar();

        // getSupportActionBar returns null when the window has no action bar, in which case
        // styling is skipped.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setBackgroundDrawable(getResources().getDrawable(
                    R.color.white));
            actionBar.setElevation(0);
        }

        statisticser = AppServices.getInstance().getAnalytics();

        // onNetErrorClick is a field initializer, so it is already non-null when this runs inside
        // onCreate.
        tipViewHelper = new StatusViewManager(this);
        tipViewHelper.setRetryListener(onNetErrorClick);
        // Saved state takes precedence over intent extras, and only one of them reaches initParam;
        // with neither, initParam is not called.
        if (savedInstanceState != null) {
            initParam(savedInstanceState);
        } else if (getIntent() != null && getIntent().getExtras() != null) {
            initParam(getIntent().getExtras());
        }
    }

    protected void initParam(Bundle param) {

    }

    /**
     * 初始化控件
     */
    public abstract void initView();

    public String getUid() {
        return AppServices.getInstance().getSessionStore(
                getApplicationContext()).getUid();
    }

    /**
     * 加载数据回调方法
     */
    public abstract void initData();

    /**
     * Called by the retry click after the error view is hidden and loading is shown, so an
     * override should reload and later hide the loading view itself.
     */
    protected void onReload() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        // statisticser and iEvent are assigned in onCreate, so these hooks depend on onCreate
        // having run first.
        statisticser.onPause(this);
        iEvent.eventOccur(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        statisticser.onResume(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void finish() {
        // PicCache.pics and PicPathStore.paths are static, so finishing any subclass empties them
        // for all screens.
        ActivityStack.getInstance().remove(this.getClass());
        PicCache.pics.clear();
        PicPathStore.paths.clear();
        // Hidden before super.finish while the focused view still has a window token.
        hideSoftInput();
        super.finish();
    }

    public void toast(String text) {
        ToastUtil.showToast(text);
    }

    public void toast(int textId) {
        ToastUtil.showToast(textId);
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    public void onStatisticserEventValue(String event) {
        statisticser.onEvent(event, this);
    }

    /**
     * 显示正在加载的View
     */
    public void showLoadView() {
        tipViewHelper.showLoading();
    }

    /**
     * 隐藏正在加载的View
     */
    public void hideLoadView() {
        tipViewHelper.hideLoading();
    }

    /**
     * 显示没有网络的View
     */
    public void showNetErrorView() {
        tipViewHelper.showNetError();
    }

    public View showEmptyView(int emptyLayoutResId, String emptyTips) {
        return tipViewHelper.showEmpty(emptyLayoutResId, emptyTips);
    }

    /**
     * A second registration for the same request code replaces the first; the map is created on
     * the first registration.
     */
    public void registerResultListener(int requestCode, ActivityResultListener listener) {
        if (activityResultListeners == null) {
            activityResultListeners = new SparseArray<ActivityResultListener>();
        }
        activityResultListeners.put(requestCode, listener);
    }

    public void removeResultListener(int requestCode) {
        if (activityResultListeners != null) {
            activityResultListeners.remove(requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The listener runs after super, only if one is registered for this exact code; for
        // example, after registerResultListener(100, l), a result for code 100 calls l and code
        // 101 is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultListeners != null) {
            ActivityResultListener listener = activityResultListeners.get(requestCode);
            if (listener != null) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The retry order is: hide the error view, show loading, then call onReload.
     */
    private View.OnClickListener onNetErrorClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideNetErrorView();
            showLoadView();
            onReload();
        }
    };

    public View getEmptyView() {
        return tipViewHelper.getEmptyView();
    }

    /**
     * 隐藏没有网络的View
     */
    public void hideNetErrorView() {
        tipViewHelper.hideNetError();
    }

    public void showDialogView(String tip) {
        // Uses the context field set in onCreate, which refers to this activity.
        ToastUtil.showProgress(context, tip);
    }

    public void hideDialogView() {
        ToastUtil.dismissProgress();
    }
}
