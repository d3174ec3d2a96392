/*
 * Shows multi-picture sets in the shared grid, using the single shared MultiPicDataManager as its
 * loader. A tap opens the detail activity and passes the tapped position, plus the picture's
 * on-screen bounds and aspect ratio for the opening animation; the position is also remembered.
 * While started, the fragment receives picture events from EventBus and hands them to
 * TPicEventHelper along with the grid and the remembered position.
 */
package com.lorvelia.steward.ui.pic;

import android.content.Intent;
import android.view.View;

import com.lorvelia.api.entity.picture.TMultiPic;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.clickstream.ClickStreamApi;
import com.lorvelia.steward.adapter.MultiPicAdapter;
import com.lorvelia.steward.custom.sgv.GridAdapterBase;
import com.lorvelia.steward.entity.TPicAnimInfo;
import com.lorvelia.steward.ui.pic.event.TPicEvent;
import com.lorvelia.steward.ui.pic.event.TPicEventHelper;
import com.lorvelia.steward.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MultiPicFragment extends BasePicGridFragment<TMultiPic> {

    /**
     * Position of the last tapped item, -1 until one is tapped.
     */
    private int currentIndex = -1;

    @Override
    protected void trackPageChange() {
        MobclickAgent.onEvent(getActivity(), "pic_multi_change_page");
    }

    @Override
    protected String getStatisticsId() {
        return "3001225_3_1_9";
    }

    @Override
    protected GridAdapterBase createAdapter(List<TMultiPic> dataList) {
        return new MultiPicAdapter(context, dataList);
    }

    @Override
    protected void onItemClick(View v, int position) {
        MobclickAgent.onEvent(getActivity(), "pic_multi_detail");
        Intent intent = new Intent(context, TBigMultiPicActivity.class);
        intent.putExtra("index", position);
        this.currentIndex = position;
        View pic = v.findViewById(R.id.pic);
        TPicAnimInfo anim = new TPicAnimInfo(v.getContext());
        anim.setLocations(AppUtils.getViewScreenBounds(pic));
        anim.setPicRatio(pic.getWidth(), pic.getHeight());
        intent.putExtra("anim", anim);
        startActivity(intent);
    }

    @Override
    protected PagedDataLoader<TMultiPic> createDataSource() {
        // Returns the shared instance rather than a new loader, so earlier pages stay loaded
        // across fragment instances.
        return MultiPicDataManager.initCallback();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so events arrive only while the
        // fragment is started.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEvent(TPicEvent event) {
        TPicEventHelper.doEvent(event, 3, gridView,
                currentIndex);
    }

    public void reportStatistics(ClickStreamApi api) {
        api.pageStart(getClass().getName(), "1_20250_4_10001");
    }
}
