package com.lorvelia.steward.callback;

import com.a.a.s;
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
     private WeakReference<K> k;
     /**
      * When true, a failed request also shows the net-error view. It is cleared by the first
      * result.
      */
     private boolean  needsHide ;

	@Override
    public void onResponse(Object result) {
        handleResult((TDataResult<T>) result);
    }



    public BasePresenter(K k){
	   this(k, false);
    }

    public BasePresenter(K k, boolean needsHide) {
        this.k = new WeakReference<K>(k);
        this.needsHide=needsHide;
    }

	@Override
	public void onCacheResponse(TDataResult result) {
        // Cached data goes only to a valid UI and does not call onFinish2.
        K k = getView2();
        if(isValid(k)){
            onCacheData(k, result);
        }
 	}

    @Override
    public void onErrorResponse(s error) {
        K k = getView2();
        if(isValid(k)){
            onFinish2(k);
            onError2(k, error);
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
        K k = getView2();
        if(isValid(k)){
            onFinish2(k);
            onSuccess2(k, result);
        }
	}
    public void setNeedsHide(boolean needsHide){
        this.needsHide=needsHide;
    }

    public void onCacheData(K k,
                            TDataResult<T> result) {

    }


    protected abstract void onNetError(K k);

    public abstract void onError2(K k, s error);

	public abstract void onSuccess2(K k,
			TDataResult<T> result);
    /** 关闭
     */
    protected abstract void onFinish2(K k);
    /** 判断UI是否消失否
     */
    protected abstract boolean isValid(K k);

    /**
     * 异常消息
     */
    protected  void showError(ApiException e){
        ToastUtil.showToast(e.getMessage());
    }




 	public K getView2(){
         return k.get();
     }

}
