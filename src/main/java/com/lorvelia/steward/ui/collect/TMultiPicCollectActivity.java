/*
 * Picture collection screen on BaseCollectActivity, drawn in a two-column StaggeredGridView
 * instead of a plain list. Data comes from CollectionListApi through the static
 * PicCollectCallback, which sets or appends the activity's data, or sets an empty list on failure.
 * CollectManager supplies the local items and receives the collect change on delete. A tap opens
 * TBigMultiNullPicActivity with the whole list, the tapped index and the picture's screen bounds
 * for an animation, and stores the index in lastIndex. While started, the activity is registered
 * on EventBus and hands each TPicEvent with lastIndex to TPicEventHelper.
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
import com.lorvelia.api.entity.picture.TMultiPic;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.adapter.MultiPicAdapter;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.core.CollectManager;
import com.lorvelia.steward.custom.sgv.StaggeredGridView;
import com.lorvelia.steward.entity.TPicAnimInfo;
import com.lorvelia.steward.ui.pic.MultiPicDataManager;
import com.lorvelia.steward.ui.pic.TBigMultiNullPicActivity;
import com.lorvelia.steward.ui.pic.event.TPicEvent;
import com.lorvelia.steward.ui.pic.event.TPicEventHelper;
import com.lorvelia.steward.ui.pic.tracking.PicItemClickListener;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.DensityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片收藏夹
 */
public class TMultiPicCollectActivity extends BaseCollectActivity<TMultiPic> {

    private MultiPicAdapter multiPicAdapter;

    private StaggeredGridView gridPicCollect;

    /**
     * Index of the picture last opened, -1 until the first tap; onEvent passes it on with each
     * event.
     */
    private int lastIndex = -1;

    @Override
    protected int getContentResId() {
        return R.layout.activity_pic_collect;
    }

    private PicItemClickListener onPicItemClickListener = new PicItemClickListener() {

        @Override
        public void onPicClick(View v, int index) {
            // The adapter reports only an index, so the item is passed as null; onItemClick reads
            // the list through getData instead.
            onItemClick(v, index, null);
        }

    };

    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            // The delete runs only when the confirm dialog calls back, and position is final so
            // the inner listener can read it.
            AppUtils.showDeleteConfirm(TMultiPicCollectActivity.this, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onItemDelete(position);
                }

            });
            return true;
        }
    };

    @Override
    public void initData() {
        super.initData();

        // Built on getData(), the base class's list, so onDataChanged only has to notify it.
        multiPicAdapter = new MultiPicAdapter(this, getData());
        multiPicAdapter.setOnPicItemClickListener(onPicItemClickListener);
        multiPicAdapter.setOnItemLongClickListener(onItemLongClickListener);

        collectManager = new CollectManager(this, 2);
    }

    @Override
    protected void initListView() {
        // Takes the place of the base list set-up: the grid gets two columns and a 15 dp item
        // margin, converted to pixels for this screen's density.
        gridPicCollect = findView(R.id.grid_pic_collect);
        gridPicCollect.setColumnCount(2);
        gridPicCollect.setItemMargin(DensityUtil.dpToPx(15, getResources()));
        gridPicCollect.setAdapter(multiPicAdapter);

    }

    private CollectManager collectManager;

    @Override
    protected void loadNetData() {
        CollectionListApi.getMultiPicCollect(getUid(), new PicCollectCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                loadNetData();
                break;

        }
    }

    @Override
    protected List<TMultiPic> loadDBList() {
        return collectManager.getCollectedItems();
    }

    @Override
    protected int deleteDBItem(TMultiPic item) {
        // Both the clear and the collect change are keyed by getOldcid.
        MultiPicDataManager.initCallback().clearCollectionByCid(item.getOldcid());
        collectManager.sendCollect(item.getOldcid(), item, 0);
        return 1;
    }

    @Override
    protected void onItemClick(View view, int pos, TMultiPic item) {

        Intent intent = new Intent(this, TBigMultiNullPicActivity.class);
        intent.putExtra("index", pos);
        // The list is cast to Serializable, so getData must return a serializable List
        // implementation or this cast throws.
        intent.putExtra("images", (Serializable) getData());

        lastIndex = pos;

        // The picture's on-screen bounds and its width and height go into TPicAnimInfo, so the
        // tapped cell must already be laid out.
        View mPic = view.findViewById(R.id.pic);

        TPicAnimInfo anim = new TPicAnimInfo(view.getContext());
        anim.setLocations(AppUtils.getViewScreenBounds(mPic));
        anim.setPicRatio(mPic.getWidth(), mPic.getHeight());

        intent.putExtra("anim", anim);

        // Request code 100 makes onActivityResult fetch the list again on return.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        iEvent.onEvent(this, "1_20250_9_10015");
    }

    @Override
    protected void onDataChanged() {
        multiPicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events reach onEvent only between onStart and
        // onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEvent(TPicEvent event) {
        // With lastIndex still -1, no picture has been opened from this screen yet.
        TPicEventHelper.doEvent(event, 4, gridPicCollect, lastIndex);
    }


    /**
     * A static nested class holds no implicit reference to the activity; ActivityPresenter
     * receives the activity in the constructor and hands it to each callback.
     */
    private static class PicCollectCallback extends ActivityPresenter<TMultiPicCollectActivity, TPicResult<TMultiPic>> {

        public PicCollectCallback(TMultiPicCollectActivity activity) {
            super(activity, false);
        }

        @Override
        public void onLoaded(TMultiPicCollectActivity activity, TDataResult<TPicResult<TMultiPic>> data) {
            super.onLoaded(activity, data);
            // Replaces the whole data set with the info list from the result.
            activity.setData(data.getData().getInfo());

        }

        @Override
        public void onLoadedMore(TMultiPicCollectActivity activity, TDataResult<TPicResult<TMultiPic>> data) {
            super.onLoadedMore(activity, data);
            // Appends only when the result carries data and the current list is empty; otherwise
            // the further page is dropped.
            if (data != null && data.getData() != null && activity.getData().size() == 0) {
                activity.addData(data.getData().getInfo());
            }
        }

        @Override
        public void onFailed(TMultiPicCollectActivity activity, VolleyError networkError) {
            super.onFailed(activity, networkError);

            // On failure the screen gets an empty list instead of keeping old items.
            activity.setData(new ArrayList<TMultiPic>());

        }
    }

}
