/*
 * Base fragment that reports a page visit on resume and a page leave on pause, using the class
 * name as the page key. After its view is created, it wraps that root view in a StatusViewManager
 * for loading and network-error views. The retry click hides the error, shows loading and calls
 * onReload. findView and the status methods all go through tipViewHelper, so they work only after
 * onViewCreated.
 */
package com.lorvelia.steward;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lorvelia.clickstream.ClickStreamApi;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.callback.StatusViewManager;
import com.lorvelia.steward.util.ToastUtil;

public abstract class TBaseFragment extends Fragment {

    private StatusViewManager tipViewHelper;
    public ImageService imageLoader;
    public ClickStreamApi iEvent;

    {
        // The instance initializer runs during construction, so iEvent is ready before any
        // lifecycle callback.
        iEvent = AppServices.getInstance().getClickTracker().getClickStreamApi();
    }

    @Override
    public void onResume() {
        // The visit is recorded before super.onResume, and the leave before super.onPause.
        iEvent.pageVisit(getClass().getName());
        super.onResume();
    }

    @Override
    public void onPause() {
        iEvent.pageLeave(getClass().getName());
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tipViewHelper = new StatusViewManager(view);
        tipViewHelper.setRetryListener(clickListener);
        // imageLoader is null until the view exists, since it is set here rather than at
        // construction.
        imageLoader = AppServices.getInstance().getImageService(getActivity());
    }

    protected <T extends View> T findView(int resID) {
        // Searches through the StatusViewManager built on the fragment's root view, not the
        // activity.
        return tipViewHelper.findView(resID);
    }

    /**
     * 用来处理网络错误的View点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            hideNetErrorView();
            showLoadView();
            onReload();
        }
    };

    public void toast(String text) {
        ToastUtil.showToast(text);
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

    /**
     * 隐藏没有网络的View
     */
    public void hideNetErrorView() {
        tipViewHelper.hideNetError();
    }

    /**
     * 网络异常，重新加载时的回调方法
     */
    protected void onReload() {

    }
}
