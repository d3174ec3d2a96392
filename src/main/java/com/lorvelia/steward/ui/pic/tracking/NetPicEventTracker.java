/*
 * Mirrors the "pic_multi_" tracker, but every event name carries the "pic_multi_net_" prefix, so
 * these counts stay apart from the plain "pic_multi_" ones. onFreeDesign logs its own event and
 * then opens the same web page with the same title. onIgnoredF and onIgnoredJ are left empty.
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

public class NetPicEventTracker implements OnPicActivityClickListener {

    private AnalyticsTracker dataService;
    private ClickStreamApi clickTracker;

    private Context context;

    public NetPicEventTracker(Context context) {
        // The analytics tracker and the click-stream API are read from the AppServices singleton
        // here, so AppServices must be able to supply both when this tracker is built. Each
        // handler below logs through MobclickAgent.onEvent with the held context.
        dataService = AppServices.getInstance().getAnalytics();
        clickTracker = AppServices.getInstance().getClickTracker().getApi();
        this.context = context;
    }

    @Override
    public void onCollectSingle() {
        MobclickAgent.onEvent(context, "pic_multi_net_collect_single");
    }

    @Override
    public void onCollect() {
        MobclickAgent.onEvent(context, "pic_multi_net_collect");
    }

    @Override
    public void onShareSingle() {
        MobclickAgent.onEvent(context, "pic_multi_net_share_single");
    }

    @Override
    public void onShare() {
        MobclickAgent.onEvent(context, "pic_multi_net_share");
    }

    @Override
    public void onDownloadSingle() {
        MobclickAgent.onEvent(context, "pic_multi_net_download_single");
    }

    @Override
    public void onFreeDesign() {
        MobclickAgent.onEvent(context, "pic_multi_net_free_design");
        // Same address and title as the other trackers; only the logged event name differs.
        TCommWebActivity.start(context, PageUrls.zxbjUrl + "30032_2_4_1#from=app&type=inner", context.getString(R.string.service_baojia));
    }

    @Override
    public void onIgnoredF() {

    }

    @Override
    public void onShareSinaSingle() {
        MobclickAgent.onEvent(context, "pic_multi_net_share_sina_single");
    }

    @Override
    public void onShareWeixinSingle() {
        MobclickAgent.onEvent(context, "pic_multi_net_share_weixin_single");
    }

    @Override
    public void onShareWxCircleSingle() {
        MobclickAgent.onEvent(context, "pic_multi_net_share_wxcircle_single");
    }

    @Override
    public void onIgnoredJ() {}

    @Override
    public void onShareSina() {
        MobclickAgent.onEvent(context, "pic_multi_net_share_sina");
    }

    @Override
    public void onShareWeixin() {
        MobclickAgent.onEvent(context, "pic_multi_net_share_weixin");
    }

    @Override
    public void onShareWxCircle() {
        MobclickAgent.onEvent(context, "pic_multi_net_share_wxcircle");
    }

}
