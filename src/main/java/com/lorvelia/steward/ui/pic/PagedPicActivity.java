/*
 * Base picture viewer that pages in more pictures from a PagedDataLoader when the user drags on
 * the last page. initData creates the progress dialog and the loader that the subclass supplies,
 * then registers one listener. That listener shows the dialog when a load starts, dismisses it
 * when the load finishes, and refreshes the pager adapter when the data changes. onDestroy
 * unregisters the listener and closes a dialog that is still showing.
 */
package com.lorvelia.steward.ui.pic;

import android.app.ProgressDialog;
import android.support.v4.view.ViewPager;

public abstract class PagedPicActivity<T> extends PicViewerActivity {

    protected PagedDataLoader<T> basePicHelper;
    private ProgressDialog progressDialog;
    /**
     * The same instance is passed to addListener in initData and to removeListener in onDestroy,
     * so it must stay a single field and not be recreated.
     */
    private PagedDataLoader.LoadListener onLoadNextPageListener = new PagedDataLoader.LoadListener() {
        @Override
        public void onStart() {
            progressDialog.show();
        }

        @Override
        public void onEmptyError() {

        }

        @Override
        public void onFinish() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onDataChanged() {
            basePageAdapter.notifyDataSetChanged();
        }
    };


    @Override
    public void initData() {
        super.initData();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载更多...");
        basePicHelper = initPicHelper();
        basePicHelper.addListener(onLoadNextPageListener);
    }


    @Override
    protected void doPageSelected(int position) {
    }

    @Override
    protected void doPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Fires on each scroll callback while a drag is under way on the last item, for example
        // current item 9 of 10 adapter items, so one drag can call loadNextPage several times.
        if (currState == ViewPager.SCROLL_STATE_DRAGGING
                && picViewPager.getCurrentItem() == basePageAdapter.getCount() - 1) {
            basePicHelper.loadNextPage();
        }
    }


    protected abstract PagedDataLoader<T> initPicHelper();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (basePicHelper != null) {
            basePicHelper.removeListener(onLoadNextPageListener);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
