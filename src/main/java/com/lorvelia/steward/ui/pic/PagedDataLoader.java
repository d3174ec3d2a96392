/*
 * Loads a list in pages over the network and keeps the combined results in one list that callers
 * read through getDataList. loadNextPage raises the page counter and starts a request through
 * executeRequest, whose body subclasses supply. The shared callback appends results, stops paging
 * when a page comes back short, and notifies every LoadListener. refresh restarts from page one
 * and, if a request is still running, swaps in a fresh callback so that request's reply is
 * ignored. The loading and noMoreData flags gate loadNextPage, so only one request runs at a time.
 */
package com.lorvelia.steward.ui.pic;

import com.android.volley.VolleyError;
import com.lorvelia.api.PictureApi;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.application.TApplication;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.custom.LoadingFooter;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class PagedDataLoader<T> {

    /**
     * 网络返回回调，包括成功失败。
     */
    private CallbackListener<List<T>> dataCallback;

    /**
     * loading状态
     */
    private boolean loading;

    /**
     * 没有更多数据
     */
    private boolean noMoreData;

    /**
     * 当前请求页码
     */
    protected int page = 0;

    /**
     * 分页请求时每页多少数据,缺省值。
     */
    protected int pageSize = 30;


    /**
     * 获取图片的参数
     */
    private String areaId;
    private String styleId;
    private String sortOrder;
    private String orderBy;
    private int requestType;

    /**
     * 第一次加载
     */
    private boolean firstLoad;

    /**
     * 请求地址
     */
    private String requestUrl;

    /**
     * 加载视图，没有更多数据时禁用加载
     */
    private LoadingFooter loadingView;

    private List<T> dataList = new ArrayList<>();

    /**
     * 加载状态监听器
     */
    private List<LoadListener> listeners = new ArrayList<>();

    protected PictureApi requestManager = new PictureApi();

    public PagedDataLoader() {
        initCallback();
        firstLoad = true;
        requestUrl = AppServices.getInstance().getSessionStore(TApplication.getAppContext()).getBaseUrl();
        // getRequestType runs inside this superclass constructor, before a subclass's own field
        // initializers, so overrides must not depend on those fields; setParams can replace the
        // value later.
        requestType = getRequestType();
    }

    protected abstract int getRequestType();

    /**
     * 设置没有更多数据
     */
    private void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        // The footer is optional; when present, it stops offering further loading once the end is
        // reached.
        if (loadingView != null)
            loadingView.setLoadingEnabled(!noMoreData);
    }

    /**
     * 初始化回调。此回调为http请求的回调方法。
     */
    private void initCallback() {
        dataCallback = new CallbackListener() {
            @Override
            public void onResponse(Object response) {
                // Replies that arrive at a callback which refresh has since replaced are dropped
                // here.
                if (this != dataCallback) return;
                handleResponse((TDataResult<List<T>>) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (this != dataCallback) return;
                loading = false;
                // Undoes the increment from loadNextPage so a retry asks for the same page, e.g. a
                // failed page 3 leaves page at 2.
                page--;
                if(AppUtils.getNetworkType(TApplication.getAppContext()) == 0){
                    if (firstLoad) {
                        for (LoadListener listener : listeners)
                            listener.onEmptyError();
                    } else {
                        // After the decrement this is nonzero only when the failed page was 2 or
                        // later, so a failed reload of page 1 shows no toast.
                        if (page != 0) {
                            ToastUtil.showToast(R.string.net_error_prompt);
                        }
                    }
                }

                for (LoadListener listener : listeners)
                    listener.onFinish();
            }

            public void handleResponse(TDataResult<List<T>> data) {
                firstLoad = false;
                loading = false;

                if (data != null && data.getData() != null) {
                    handleResult(data);
                    for (LoadListener listener : listeners)
                        listener.onDataChanged();
                    // A short page marks the end: with pageSize 30, a page of 12 items stops
                    // further loading until refresh.
                    if (data.getData().size() < pageSize) {
                        setNoMoreData(true);
                    }
                }
                for (LoadListener listener : listeners)
                    listener.onFinish();
            }

            @Override
            public void onCacheResponse(TDataResult result) {

                if (result != null && result.getData() != null) {
                    // Cached data fills the list only while it is empty, so it can appear before
                    // the first network reply but never overwrites live data; it leaves loading
                    // unchanged and sends no onFinish.
                    if (dataList.size() == 0) {
                        handleResult(result);
                        for (LoadListener listener : listeners)
                            listener.onDataChanged();
                    }
                }
            }
        };
    }

    /**
     * 返回当前数据列表
     */
    public List<T> getDataList() {
        return dataList;
    }

    /**
     * 加载下一页
     */
    public void loadNextPage() {
        if (loading) {
            return;
        }
        if (noMoreData) {
            return;
        }
        page++;
        requestData();
    }

    public void setParams(String areaId, String styleId, String sortOrder, String orderBy, int type) {
        this.areaId = areaId;
        this.styleId = styleId;
        this.sortOrder = sortOrder;
        this.orderBy = orderBy;
        this.requestType = type;
    }


    /**
     * 重新从第一页加载
     */
    public void refresh() {
        page = 0;
        setNoMoreData(false);
        // The new callback object makes the pending reply fail the identity check; clearing
        // loading lets loadNextPage go ahead instead of returning early.
        if (loading) {
            initCallback();
            loading = false;
        }
        loadNextPage();
    }

    /**
     * 添加状态监听器
     */
    public void addListener(LoadListener listener) {
        listeners.add(listener);
    }

    /**
     * 去除状态监听器
     */
    public void removeListener(LoadListener listener) {
        listeners.remove(listener);
    }

    private void requestData() {
        // The flag is set before listeners hear onStart, so a loadNextPage call made from inside a
        // listener returns at once.
        loading = true;

        for (LoadListener listener : listeners)
            listener.onStart();
        executeRequest(requestUrl, dataCallback, areaId, styleId, sortOrder, orderBy, requestType);

    }

    /**
     * 加载数据的网络请求。
     */
    protected void executeRequest(String requestUrl, CallbackListener<List<T>> callback, String areaId, String styleId, String sortOrder, String orderBy, int type) {

    }

    /**
     * 处理返回结果。
     */
    protected void handleResult(TDataResult<List<T>> result) {

        // Page 1 means a fresh load, so earlier results are replaced; later pages append.
        if (page == 1) {
            dataList.clear();
        }
        dataList.addAll(result.getData());
    }


    public interface LoadListener {
        public void onStart();

        public void onEmptyError();

        public void onFinish();

        public void onDataChanged();
    }

}
