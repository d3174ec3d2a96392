/*
 * Activity-side presenter: it narrows the view to a TBaseActivity and treats a finishing activity
 * as gone. On network error it shows the activity's error view, and onFinish2 hides both loading
 * and dialog views. Its handleResult differs from the base one by splitting replies: after the
 * finish hooks, a reply with data goes to the success hooks, and a null reply or one with null
 * data goes to onEmptyData. onSuccess and onResponse with the activity hand on to
 * onActivitySuccess and onActivityResponse.
 */
package com.lorvelia.steward.callback;

import com.android.volley.VolleyError;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.steward.TBaseActivity;

/**
 * TDataResult泛型是值，实体对象，list的类型
 * @param <K>
 * @param <T>
 */
public abstract class ActivityPresenter<K extends TBaseActivity, T> extends BasePresenter<K,T> {

    @Override
    public void onResponse(Object result) {
        onResponse((TDataResult<T>) result);
    }

    public ActivityPresenter(K k){
        super(k);
    }

    public ActivityPresenter(K k, boolean needsHide){
        super(k, needsHide);
    }


    protected void onNetError(K k){
        k.showNetErrorView();
    }

    protected void onFinish2(K k){
        k.hideLoadView();
        k.hideDialogView();
    }

    @Override
    public void handleResult(TDataResult<T> response) {
        // Clears needsHide first, so a later error on this presenter no longer switches to the
        // net-error view.
        setNeedsHide(false);
        // This unchecked hook runs even when the activity is already gone.
        onSuccess(response);
        K k = getActivity();
        if(isValid(k)){
            deliverFinish(k);
            if(response !=null && response.getData()!=null){
                deliverSuccess(k, response);
            }else {
                onEmptyData(k, response);
            }
        }
    }


    public void onEmptyData(K k,
    		TDataResult<T> response){

    }

    public void onSuccess2(K k,
                            TDataResult<T> response) {

    }

    public void onError2(K k, VolleyError error) {

    }

    /**
     * A finishing activity counts as gone, so no hook touches a screen that is closing.
     */
    protected boolean isValid(K k){
        if(k!=null && !k.isFinishing()){
            return true;
        } else {
            return false;
        }
    }

    public K getActivity(){
        return getView2();
    }



    /**
     * The hooks that screens override with the activity typed as TBaseActivity; each is one of the
     * names BasePresenter calls for its step, or the activity's name that one of them hands on to.
     */
    @Override
    public void onCacheData(K k, TDataResult<T> result) {
    }

    @Override
    protected void onSuccess(K k, TDataResult<T> result) {
        onActivitySuccess(k, result);
    }

    @Override
    protected void onResult(K k, TDataResult<T> result) {
    }

    @Override
    protected void onDataLoaded(K k, TDataResult<T> result) {
    }

    protected void onActivitySuccess(K k, TDataResult<T> result) {
    }

    @Override
    protected void onResponse(K k, TDataResult<T> result) {
        onActivityResponse(k, result);
    }

    protected void onActivityResponse(K k, TDataResult<T> result) {
    }

    @Override
    protected void onActivityLoadFinished(K k, TDataResult<T> result) {
    }

    @Override
    protected void onLoadError(K k, VolleyError error) {
    }

    @Override
    protected void onFailure(K k, VolleyError error) {
    }

    @Override
    protected void onRequestFinished(K k) {
    }

    @Override
    protected void onFailure(K k) {
    }

}
