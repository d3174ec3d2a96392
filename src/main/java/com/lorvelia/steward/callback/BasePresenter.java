package com.lorvelia.steward.callback;

import com.android.volley.VolleyError;
import com.lorvelia.api.network.ApiException;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.util.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * function: 数据解析， 数据的处理
 * @ T 表示返回数据的 类型  String  或者实体对象
 * @ K 表示 所持UI的类型   		Activity  或者 Fragment
 */
public abstract class BasePresenter<K, T> implements CallbackListener {
     /**
      * Holds the UI weakly so a pending request never keeps a closed screen alive. Once the UI is
      * gone, getView2 returns null and isValid skips every callback.
      */
     private WeakReference<K> viewRef;
     /**
      * When true, a failed request also shows the net-error view. It is cleared by the first
      * result.
      */
     private boolean  needsHide ;

	@Override
    public void onResponse(Object result) {
        onResponse((TDataResult<T>) result);
    }

    /**
     * The typed reply; a subclass that overrides it takes over from handleResult.
     */
    public void onResponse(TDataResult<T> result) {
        handleResult(result);
    }



    public BasePresenter(K k){
	   this(k, false);
    }

    /**
     * The request starts once its callback exists, so onBegin runs here.
     */
    public BasePresenter(K k, boolean needsHide) {
        this.viewRef = new WeakReference<K>(k);
        this.needsHide=needsHide;
        onBegin(k);
    }

	@Override
	public void onCacheResponse(TDataResult result) {
        // Cached data goes only to a valid UI and does not call onFinish2.
        K k = getView2();
        if(isValid(k)){
            deliverCache(k, result);
        }
 	}

    @Override
    public void onErrorResponse(VolleyError error) {
        K k = getView2();
        if(isValid(k)){
            deliverFinish(k);
            deliverError(k, error);
            if(error instanceof ApiException){
                // A 404 API error is silent: no toast and no net-error view. By this point
                // onFinish2 and onError2 have already run.
                if (((ApiException) error).errorResult.getErrorCode() == 404) {
                    return;
                }
                // Other API errors toast their own message. Non-API errors toast the generic
                // network prompt.
                showError((ApiException)error);
            }else{
                ToastUtil.showToast(R.string.net_error_prompt);
            }

            if(needsHide){
                onNetError(k);
            }
        }
    }

	public void handleResult(TDataResult<T> result) {
       // Cleared even when the UI is already gone.
       setNeedsHide(false);
        onSuccess(result);
        K k = getView2();
        if(isValid(k)){
            deliverFinish(k);
            deliverSuccess(k, result);
        }
	}
    public void setNeedsHide(boolean needsHide){
        this.needsHide=needsHide;
    }

    public void onCacheData(K k,
                            TDataResult<T> result) {

    }


    protected void onNetError(K k) {

    }

    public void onError2(K k, VolleyError error) {

    }

	public void onSuccess2(K k,
			TDataResult<T> result) {

    }
    /** 关闭
     */
    protected void onFinish2(K k) {

    }
    /** 判断UI是否消失否
     */
    protected boolean isValid(K k) {
        return isActivityAlive(k);
    }

    protected boolean isActivityAlive(K k) {
        return k != null;
    }

    /**
     * The screens name the hooks of one step in several ways. Each step calls every name it goes
     * by, so a screen overrides the one it uses; the names here do nothing of their own. Where a
     * screen overrides two names of one step for the same work, one name hands on to the other
     * (onFinish3 to onFinish2, onError to onError2 and onFailure, and in ActivityPresenter and
     * FragmentPresenter their own names), so each reply is handled once. The order is the one
     * handleResult and onErrorResponse keep: finish first, then the result or the error.
     */
    protected void deliverFinish(K k) {
        onFinish(k);
        onFinish3(k);
        handleFinish(k);
        onRequestFinished(k);
        onRequestEnd(k);
        onComplete(k);
        finishRequest(k);
        onFailure(k);
        onEnd(k);
    }

    protected void deliverSuccess(K k, TDataResult<T> result) {
        onSuccess2(k, result);
        onSuccess(k, result);
        onResult(k, result);
        handleResult(k, result);
        onDataLoaded(k, result);
        onLoaded(k, result);
        onResponse(k, result);
        onRequestResult(k, result);
        onRequestSuccess(k, result);
        onFailure(k, result);
    }

    protected void deliverCache(K k, TDataResult<T> result) {
        onCacheData(k, result);
        onCacheResponse(k, result);
        onLoadedMore(k, result);
        fillData(k, result);
        onActivityLoadFinished(k, result);
    }

    protected void deliverError(K k, VolleyError error) {
        onError(k, error);
        handleError(k, error);
        onLoadError(k, error);
        onFailed(k, error);
        onRequestError(k, error);
    }

    protected void onBegin(K k) {
    }

    /**
     * A reply as it arrives, before the UI is checked; the override checks it itself.
     */
    protected void onSuccess(TDataResult<T> result) {
    }

    protected void onFinish(K k) {
    }

    protected void onFinish3(K k) {
        onFinish2(k);
    }

    protected void handleFinish(K k) {
    }

    protected void onRequestFinished(K k) {
    }

    protected void onRequestEnd(K k) {
    }

    protected void onComplete(K k) {
    }

    protected void finishRequest(K k) {
    }

    protected void onFailure(K k) {
    }

    protected void onEnd(K k) {
    }

    protected void onSuccess(K k, TDataResult<T> result) {
    }

    protected void onResult(K k, TDataResult<T> result) {
    }

    protected void handleResult(K k, TDataResult<T> result) {
    }

    protected void onDataLoaded(K k, TDataResult<T> result) {
    }

    protected void onLoaded(K k, TDataResult<T> result) {
    }

    protected void onResponse(K k, TDataResult<T> result) {
    }

    protected void onRequestResult(K k, TDataResult<T> result) {
    }

    protected void onRequestSuccess(K k, TDataResult<T> result) {
    }

    /**
     * Called with every reply, like the other result names.
     */
    protected void onFailure(K k, TDataResult<T> result) {
    }

    protected void onCacheResponse(K k, TDataResult<T> result) {
    }

    protected void onLoadedMore(K k, TDataResult<T> result) {
    }

    protected void fillData(K k, TDataResult<T> result) {
    }

    protected void onActivityLoadFinished(K k, TDataResult<T> result) {
    }

    protected void onError(K k, VolleyError error) {
        onError2(k, error);
        onFailure(k, error);
    }

    protected void handleError(K k, VolleyError error) {
    }

    protected void onLoadError(K k, VolleyError error) {
    }

    protected void onFailed(K k, VolleyError error) {
    }

    protected void onFailure(K k, VolleyError error) {
    }

    protected void onRequestError(K k, VolleyError error) {
    }

    /**
     * 异常消息
     */
    protected  void showError(ApiException e){
        ToastUtil.showToast(e.getMessage());
    }




 	public K getView2(){
         return viewRef.get();
     }

}
