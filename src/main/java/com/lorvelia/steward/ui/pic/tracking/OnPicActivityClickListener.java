package com.lorvelia.steward.ui.pic.tracking;

/**
 * Told of each action taken on a picture viewer (PicViewerActivity), for the statistics of the
 * page it belongs to. "Single" is the picture on screen, the plain name its picture set.
 */
public interface OnPicActivityClickListener {

    /** Collect or un-collect the picture. */
    void onCollectSingle();

    /** Collect or un-collect the picture set. */
    void onCollect();

    /** Open the share dialog for the picture. */
    void onShareSingle();

    /** Open the share dialog for the picture set. */
    void onShare();

    /** Save the picture to the device. */
    void onDownloadSingle();

    /** The free design (quote) button under the picture. */
    void onFreeDesign();

    /** Share the picture to QQ. */
    void onIgnoredF();

    /** Share the picture to Sina Weibo. */
    void onShareSinaSingle();

    /** Share the picture to a WeChat friend. */
    void onShareWeixinSingle();

    /** Share the picture to the WeChat moments. */
    void onShareWxCircleSingle();

    /** Share the picture set to QQ. */
    void onIgnoredJ();

    /** Share the picture set to Sina Weibo. */
    void onShareSina();

    /** Share the picture set to a WeChat friend. */
    void onShareWeixin();

    /** Share the picture set to the WeChat moments. */
    void onShareWxCircle();
}
