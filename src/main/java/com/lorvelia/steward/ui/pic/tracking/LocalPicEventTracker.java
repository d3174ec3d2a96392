/*
 * Maps each OnPicActivityClickListener callback to a MobclickAgent event whose name starts with
 * "pic_multi_", logged with the context given to the constructor. onFreeDesign also opens
 * TCommWebActivity. onIgnoredF and onIgnoredJ do nothing.
 */
package com.lorvelia.steward.ui.pic.tracking;

import android.content.Context;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.ui.web.TCommWebActivity;
import com.lorvelia.steward.util.PageUrls;
import com.umeng.analytics.MobclickAgent;

public class LocalPicEventTracker implements OnPicActivityClickListener {
    private Context context;

    public LocalPicEventTracker(Context context) {
        this.context = context;
    }

    @Override
    public void onCollectSingle() {
        // Each handler is one onEvent call with a constant name and nothing else, so renaming a
        // string here changes which statistic the action counts toward.
        MobclickAgent.onEvent(context, "pic_multi_collect_single");
    }

    @Override
    public void onShareSingle() {
        MobclickAgent.onEvent(context, "pic_multi_share_single");
    }

    @Override
    public void onShare() {
        MobclickAgent.onEvent(context, "pic_multi_share");
    }

    @Override
    public void onDownloadSingle() {
        MobclickAgent.onEvent(context, "pic_multi_download_single");
    }

    @Override
    public void onFreeDesign() {
        MobclickAgent.onEvent(context, "pic_multi_free_design");
        // The event is logged before the page opens. The page address is PageUrls.zxbjUrl joined
        // with a fixed suffix, and its title comes from the service_baojia string resource. The
        // same held context is used both to log and to launch.
        TCommWebActivity.start(context, PageUrls.zxbjUrl + "30032_2_4_1#from=app&type=inner", context.getString(R.string.service_baojia));
    }

    @Override
    public void onIgnoredF() {

    }

    @Override
    public void onShareSinaSingle() {
        MobclickAgent.onEvent(context, "pic_multi_share_sina_single");
    }

    @Override
    public void onShareWeixinSingle() {
        MobclickAgent.onEvent(context, "pic_multi_share_weixin_single");
    }

    @Override
    public void onShareWxCircleSingle() {
        MobclickAgent.onEvent(context, "pic_multi_share_wxcircle_single");
    }

    @Override
    public void onIgnoredJ() {}

    @Override
    public void onShareSina() {
        MobclickAgent.onEvent(context, "pic_multi_share_sina");
    }

    @Override
    public void onShareWeixin() {
        MobclickAgent.onEvent(context, "pic_multi_share_weixin");
    }

    @Override
    public void onShareWxCircle() {
        MobclickAgent.onEvent(context, "pic_multi_share_wxcircle");
    }

    @Override
    public void onCollect() {
        MobclickAgent.onEvent(context, "pic_multi_collect");
    }

}
