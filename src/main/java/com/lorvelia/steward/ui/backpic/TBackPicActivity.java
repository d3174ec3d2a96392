/*
 * Shows the shared PicLoader's photo groups in a sticky-header list. It registers as a loader
 * listener, starts the load from the live id in its intent, asks for the next page when a scroll
 * reaches the end and rebuilds the adapter after each successful page. On destroy it releases the
 * loader, which empties the data any other screen shares.
 */
package com.lorvelia.steward.ui.backpic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.adapter.BackPicsAdapter;
import com.lorvelia.steward.ui.own.NewMessageManager;
import com.lorvelia.steward.util.DensityUtil;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class TBackPicActivity extends TBaseActivity implements AbsListView.OnScrollListener, PicLoader.PicLoadListener {


    private StickyListHeadersListView stickyListView;
    private String liveId;
    private PicLoader mTPicLoader;

    private BackPicsAdapter mBackPicAdapter;
    private int curState = SCROLL_STATE_IDLE;


    public static void start(Context context, String liveId) {
        Intent intent = new Intent().setClass(context, TBackPicActivity.class);
        intent.putExtra("liveId", liveId);
        context.startActivity(intent);
    }

    public static void startFromPush(Context context, String liveId) {
        Intent intent = new Intent().setClass(context, TBackPicActivity.class);
        intent.putExtra("liveId", liveId);
        // NEW_TASK lets a context that is not an activity start the screen; CLEAR_TOP removes
        // activities above an existing instance in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_pics);
        initView();
        // initView must run first, because initData uses the loader that initView fetches.
        initData();
    }


    @Override
    public void initData() {
        liveId = getIntent().getStringExtra("liveId");
        NewMessageManager.getInstance().deleteProject(liveId);

        mTPicLoader.setLiveId(liveId);
    }

    @Override
    public void initView() {
        mTPicLoader = PicLoader.getInstance();
        mTPicLoader.addListener(this);
        actionBar.setTitle("远程工地");
        stickyListView = findView(R.id.stickyListView);
        View view=new View(context);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(10,getResources())));
        stickyListView.addFooterView(view);

        // The adapter gets the loader's own group list, so new pages show up as soon as
        // buildGridPics runs.
        mBackPicAdapter = new BackPicsAdapter(this, mTPicLoader.getPicGroups(), imageLoader);
        stickyListView.setAdapter(mBackPicAdapter);
        stickyListView.setOnScrollListener(this);



    }


    @Override
    protected void onResume() {
        super.onResume();
        iEvent.onEvent(TBackPicActivity.this, "1_20250_9_10029");

    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        curState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The scroll-state check stops onScroll calls made while the list is idle, such as after a
        // layout change, from starting a load; only a touch scroll or fling that reaches the last
        // row, footer included, asks for more.
        if (firstVisibleItem + visibleItemCount == totalItemCount && curState != SCROLL_STATE_IDLE) {
            mTPicLoader.loadNextPage();

        }
    }

    @Override
    public void onLoadingStart() {
        // Only the first page shows the full loading view; page is still 0 here because the loader
        // notifies before it increments.
        if (mTPicLoader.getPage() == 0) {
            showLoadView();
        }
    }

    @Override
    public void onLoadingSuccess() {
        hideLoadView();
        // The title shows the server's total row count, not the number loaded so far.
        actionBar.setTitle("远程工地(" + mTPicLoader.getAllRows() + "张)");
        mBackPicAdapter.buildGridPics();
    }

    @Override
    public void onLoadingFail() {
        hideLoadView();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTPicLoader.release();
    }
}
