/*
 * Shows the user's collected single pictures in a two-column staggered grid. initData wires a
 * SinglePicAdapter over the base's shared list with tap and long-press handlers, and initListView
 * configures the grid. loadNetData requests the collection, and PicDataCallback unpacks the
 * picture list from the response into the screen. A tap opens a full-screen viewer with the whole
 * list, the tapped index and the thumbnail's screen bounds, and records that index in lastIndex.
 * While the screen is started, picture events from EventBus are applied to the grid using that
 * index.
 */
package com.lorvelia.steward.ui.collect;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import de.greenrobot.event.EventBus;

import com.android.volley.VolleyError;
import com.lorvelia.api.CollectionListApi;
import com.lorvelia.api.entity.collect.TPicResult;
import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.adapter.SinglePicAdapter;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.core.CollectManager;
import com.lorvelia.steward.custom.sgv.StaggeredGridView;
import com.lorvelia.steward.entity.TPicAnimInfo;
import com.lorvelia.steward.ui.pic.MultiPicDataManager;
import com.lorvelia.steward.ui.pic.SinglePicLoader;
import com.lorvelia.steward.ui.pic.TBigSingleNullPicActivity;
import com.lorvelia.steward.ui.pic.event.TPicEvent;
import com.lorvelia.steward.ui.pic.event.TPicEventHelper;
import com.lorvelia.steward.ui.pic.tracking.PicItemClickListener;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class TSinglePicCollectActivity extends BaseCollectActivity<TSinglePic> {
    private StaggeredGridView gridPicCollect;
    private SinglePicAdapter singlePicAdapter;
    private CollectManager collectManager;
    /**
     * Holds -1 until a picture is opened. It is updated on each tap and passed along with every
     * picture event.
     */
    private int lastIndex = -1;

    private PicItemClickListener onPicItemClickListener = new PicItemClickListener() {
        @Override
        public void onPicClick(View v, int position) {
            // The entity is passed as null because onItemClick here reads the list and the tapped
            // view instead.
            onItemClick(v, position, null);
        }
    };

    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, final View view, final int which, long l) {
            AppUtils.showDeleteConfirm(TSinglePicCollectActivity.this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    onItemDelete(which);
                }
            });
            // Consumes the long press so that the tap handler does not also fire.
            return true;
        }
    };

    private int size;

    @Override
    protected int getContentResId() {
        return R.layout.activity_pic_collect;
    }

    @Override
    public void initData() {
        super.initData();
        singlePicAdapter = new SinglePicAdapter(this, getData());
        singlePicAdapter.setOnPicItemClickListener(onPicItemClickListener);
        singlePicAdapter.setOnItemLongClickListener(onItemLongClickListener);
        collectManager = new CollectManager(this, 1);
    }

    @Override
    protected void initListView() {
        gridPicCollect = (StaggeredGridView) findView(R.id.grid_pic_collect);
        gridPicCollect.setColumnCount(2);
        gridPicCollect.setItemMargin(DensityUtil.dpToPx(15, getResources()));
        gridPicCollect.setAdapter(singlePicAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here and unregistration in onStop are paired, so the activity receives
        // events only between start and stop and is not left registered after it stops.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEvent(TPicEvent event) {
        // greenrobot EventBus delivers each TPicEvent to this public onEvent method. The grid and
        // the last opened index go to the helper.
        TPicEventHelper.doEvent(event, 2, gridPicCollect, lastIndex);
    }

    @Override
    protected void loadNetData() {
        CollectionListApi.getSinglePicCollect(getUid(), new PicDataCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on every return from the viewer, whatever the result code. The base class also
        // marks the list changed and reloads on RESULT_OK.
        if (SHOW_COLLECT_DETAILS == requestCode){
            loadNetData();
        }
    }

    @Override
    protected List<TSinglePic> loadDBList() {
        return collectManager.getCollectedItems();
    }

    @Override
    protected int deleteDBItem(TSinglePic item) {
        // Updates the picture loaders by pid, then sends a collect request for the item with 0 as
        // its last argument.
        SinglePicLoader.initCallback().markCollected(item.getPid());
        MultiPicDataManager.initCallback().clearCollectionByPid(item.getPid());
        collectManager.sendCollect(item.getPid(), item, 0);
        // Always 1, so onItemDelete removes the row locally at once without waiting for the
        // request.
        return 1;
    }



    @Override
    protected void onItemClick(View v, int position, TSinglePic entity) {
        Intent intent = new Intent(this, TBigSingleNullPicActivity.class);
        intent.putExtra("index", position);
        lastIndex = position;
        // This cast holds because the base creates dataList as an ArrayList. It goes into the
        // intent as a Serializable, so the elements must be serializable too.
        intent.putExtra("images", (ArrayList) getData());
        // The screen bounds and the width and height come from the inner pic view, not from the
        // whole cell, and TPicAnimInfo carries them to the viewer.
        View view = v.findViewById(R.id.pic);
        TPicAnimInfo tPicAnimInfo = new TPicAnimInfo(v.getContext());
        tPicAnimInfo.setLocations(AppUtils.getViewScreenBounds(view));
        tPicAnimInfo.setPicRatio(view.getWidth(), view.getHeight());
        intent.putExtra("anim", tPicAnimInfo);
        // The viewer's result returns through onActivityResult with SHOW_COLLECT_DETAILS.
        startActivityForResult(intent, SHOW_COLLECT_DETAILS);
    }

    @Override
    protected void onDataChanged() {
        singlePicAdapter.notifyDataSetChanged();
    }

    private static class PicDataCallback extends ActivityPresenter {

        public PicDataCallback(TSinglePicCollectActivity activity) {
            super(activity, false);
        }

        // Forward the untyped callbacks to the typed handlers below
        @Override
        public void onLoadError(TBaseActivity activity, VolleyError error) {
            onLoadError((TSinglePicCollectActivity) activity, error);
        }

        @Override
        public void onLoadError(Object activity, VolleyError error) {
            onLoadError((TSinglePicCollectActivity) activity, error);
        }

        @Override
        public void onDataLoaded(Object activity, TDataResult result) {
            onDataLoaded((TSinglePicCollectActivity) activity, result);
        }

        @Override
        public void onDataLoaded(TBaseActivity activity, TDataResult result) {
            onDataLoaded((TSinglePicCollectActivity) activity, result);
        }

        @Override
        public void onCacheData(Object activity, TDataResult result) {
            onCacheData((TSinglePicCollectActivity) activity, result);
        }

        public void onDataLoaded(TSinglePicCollectActivity activity, TDataResult<TPicResult<TSinglePic>> result) {
            super.onDataLoaded(activity, result);
            // The response wraps the list one level deeper: TDataResult holds a TPicResult, whose
            // getInfo is the picture list, and that list replaces the shown one.
            activity.setData(result.getData().getInfo());
        }

        public void onCacheData(TSinglePicCollectActivity activity, TDataResult<TPicResult<TSinglePic>> result) {
            super.onCacheData(activity, result);
            // Cached pictures fill the grid only while it is empty, and a null result or null data
            // is skipped.
            if (result != null && result.getData() != null && activity.getData().size() == 0) {
                    activity.addData(result.getData().getInfo());
            }
        }

        public void onLoadError(TSinglePicCollectActivity activity, VolleyError error) {
            super.onLoadError(activity, error);
            // On failure the grid is cleared to an empty list.
            activity.setData(new ArrayList<TSinglePic>());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a fixed event id through iEvent on every resume.
        iEvent.sendEvent(this, "1_20250_9_10014");
    }
}
