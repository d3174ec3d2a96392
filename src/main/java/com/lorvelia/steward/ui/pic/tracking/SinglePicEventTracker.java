/*
 * Logs picture-screen actions as "pic_single_" events, but only for the Single-suffixed callbacks
 * and onFreeDesign. onFreeDesign also opens the same web page as the other trackers. onCollect,
 * onShare, onShareSina, onShareWeixin and onShareWxCircle, along with onIgnoredF and onIgnoredJ,
 * are empty and send nothing.
 */
package com.lorvelia.steward.ui.pic.tracking;

import android.content.Context;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.clickstream.ClickStreamApi;
import com.lorvelia.steward.core.AnalyticsTracker;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.ui.web.TCommWebActivity;
import com.lorvelia.steward.util.PageUrls;
import com.umeng.analytics.MobclickAgent;

public class SinglePicEventTracker implements OnPicActivityClickListener {
    private AnalyticsTracker dataService;
    private ClickStreamApi clickTracker;

    private Context context;

    public SinglePicEventTracker(Context context) {
        // Like the network tracker, this pulls its analytics and click-stream handles from the
        // AppServices singleton at construction.
        this.dataService = AppServices.getInstance().getAnalytics();
        this.clickTracker = AppServices.getInstance().getClickTracker().getApi();
        this.context = context;
    }

    @Override
    public void onCollectSingle() {
        MobclickAgent.onEvent(context, "pic_single_collect");
    }

    @Override
    public void onCollect() {

    }

    @Override
    public void onShareSingle() {
        // Event names here drop the "single" suffix that the method names carry. For example,
        // onShareSingle sends "pic_single_share" and onShareSinaSingle sends
        // "pic_single_share_sina".
        MobclickAgent.onEvent(context, "pic_single_share");
    }

    @Override
    public void onShare() {

    }

    @Override
    public void onDownloadSingle() {
        MobclickAgent.onEvent(context, "pic_single_download");
    }

    @Override
    public void onFreeDesign() {
        MobclickAgent.onEvent(context, "pic_single_free_design");
        // The event is logged first, then the page opens from the held context.
        TCommWebActivity.start(context, PageUrls.zxbjUrl + "30032_2_4_1#from=app&type=inner", context.getString(R.string.service_baojia));
    }

    @Override
    public void onIgnoredF() {

    }

    @Override
    public void onShareSinaSingle() {
        MobclickAgent.onEvent(context, "pic_single_share_sina");
    }

    @Override
    public void onShareWeixinSingle() {
        MobclickAgent.onEvent(context, "pic_single_share_weixin");
    }

    @Override
    public void onShareWxCircleSingle() {
        MobclickAgent.onEvent(context, "pic_single_share_wxcircle");
    }

    @Override
    public void onIgnoredJ() {}

    /**
     * Empty: in this tracker only the Single-suffixed share callbacks log anything.
     */
    @Override
    public void onShareSina() {

    }

    @Override
    public void onShareWeixin() {

    }

    @Override
    public void onShareWxCircle() {

    }

}
