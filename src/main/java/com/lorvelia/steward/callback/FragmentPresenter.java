package com.lorvelia.steward.callback;

import com.lorvelia.steward.TBaseFragment;

public abstract class FragmentPresenter<K extends TBaseFragment,T> extends BasePresenter<K,T> {

    public FragmentPresenter(K k) {
        super(k);
    }

    public FragmentPresenter(K k, boolean needsHide) {
        super(k, needsHide);
    }

    protected boolean isValid(K k){
        // A fragment receives callbacks only while it is added. A detached fragment is skipped.
        return k != null && k.isAdded();
    }

    protected void onNetError(K k){
        k.showNetErrorView();
    }

    protected void onFinish2(K k){
        // Unlike ActivityPresenter, no dialog view is hidden here.
        k.hideLoadView();
    }


    /**
     * A finish name that screens override with the fragment typed as TBaseFragment; onFinish hands
     * on to it.
     */
    protected void onDataLoaded(K k) {
    }

    @Override
    protected void onFinish(K k) {
        onDataLoaded(k);
    }

}
