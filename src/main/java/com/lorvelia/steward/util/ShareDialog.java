/*
 * Shows a full-screen share panel with buttons for QQ, QQ Zone, Sina Weibo, WeChat chat and WeChat
 * Moments. Each tap checks the network, and for WeChat whether the app is installed, and then asks
 * the ShareDataProvider for that channel's ShareParams. It passes them to a channel share helper
 * and closes the dialog. Tapping the surrounding layout also closes it. setDataProvider must be
 * called before showShareDialog for any share to happen; without a provider the buttons only close
 * the dialog.
 */
package com.lorvelia.steward.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.sns.Constants;
import com.lorvelia.c.model.QqImageShare;
import com.lorvelia.c.model.QqShare;
import com.lorvelia.c.model.ShareParams;
import com.lorvelia.c.model.WeChatSessionShare;
import com.lorvelia.c.model.WeChatTimelineShare;
import com.lorvelia.c.model.WeiboShare;
import com.lorvelia.steward.application.TApplication;

public class ShareDialog {

    private LinearLayout shareLayout;
    private LinearLayout qqButton;
    private LinearLayout qqZoneButton;
    private LinearLayout sinaButton;
    private LinearLayout wechatButton;
    private LinearLayout wxCircleButton;

    /**
     * When this is null, button taps still pass the checks and close the dialog, but nothing is
     * shared.
     */
    private ShareDataProvider dataProvider;

    private String qqAppId = Constants.qqAppId;
    private String weiboAppKey = Constants.weiboAppKey;
    private String wechatAppId = Constants.wechatAppId;

    private int timeoutMillis = 2000;
    /**
     * Holds the last WeiboShare created by shareToSina; it stays null until the Sina button has
     * been used.
     */
    private WeiboShare sinaShareHelper;

    public void setDataProvider(ShareDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    private AlertDialog dialog;

    /**
     * Each call builds a new dialog and replaces the dialog field, so the click handlers close
     * whichever dialog is current.
     */
    public void showShareDialog(final Context context) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        // The window fills the screen and its background is made transparent, so share_layout acts
        // as a full-screen backdrop whose tap listener below closes the dialog.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setContentView(R.layout.share_dialog);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        shareLayout = (LinearLayout) window.findViewById(R.id.share_layout);
        qqButton = (LinearLayout) window.findViewById(R.id.share_qq);
        sinaButton = (LinearLayout) window.findViewById(R.id.share_sina);
        wechatButton = (LinearLayout) window.findViewById(R.id.share_wechat);
        wxCircleButton = (LinearLayout) window.findViewById(R.id.share_wxcircle);
        qqZoneButton = (LinearLayout) window.findViewById(R.id.share_qqzone);

        //分享到qq
        qqButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When getNetworkType reports 0, a toast is shown and the method returns
                        // early, so the dialog stays open for another try.
                        if (AppUtils.getNetworkType(context) == 0) {
                            ToastUtil.showToast("请检查你的网络");
                            return;
                        }
                        if (dataProvider != null) {
                            ShareParams data = dataProvider.getQqShareData();
                            shareToQq(context,
                                    data.getTitle(),
                                    data.getSummary(),
                                    data.getImageUrl(),
                                    data.getTargetUrl());
                        }
                        // Runs whether or not a provider was set, so a tap always closes the
                        // dialog unless a check above returned first.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
        //分享到qq空间
        qqZoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.getNetworkType(context) == 0) {
                    ToastUtil.showToast("请检查你的网络");
                    return;
                }
                if (dataProvider != null) {
                    Log.i("osmd", "qq空间");
                    ShareParams data = dataProvider.getQqShareData();
                    shareToQZone(context,
                            data.getTitle(),
                            data.getSummary(),
                            data.getImageUrl(),
                            data.getTargetUrl());
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        //  分享到新浪微博
        sinaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.getNetworkType(context) == 0) {
                    ToastUtil.showToast("请检查你的网络");
                    return;
                }
                if (dataProvider != null) {
                    ShareParams shareParams = dataProvider.getSinaShareData();
                    String title = shareParams.getTitle();
                    shareToSina(context,
                            title + "",
                            shareParams.getSummary(),
                            shareParams.getImageUrl(),
                            shareParams.getTargetUrl());
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        wechatButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The install check runs before the network check, so without WeChat the
                        // user sees the install message even when offline.
                        if (!isWeChatInstalled()) {
                            ToastUtil.showToast("没有安装微信客户端，暂不能分享至微信好友");
                            return;
                        }
                        if (AppUtils.getNetworkType(context) == 0) {
                            ToastUtil.showToast("请检查你的网络");
                            return;
                        }
                        if (dataProvider != null) {
                            ShareParams data = dataProvider.getWeChatShareData();
                            shareToWeChat(context,
                                    data.getTitle(),
                                    data.getSummary(),
                                    data.getImageUrl(),
                                    data.getTargetUrl());
                        }
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
        // 分享到朋友圈
        wxCircleButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isWeChatInstalled()) {
                            ToastUtil.showToast("没有安装微信客户端，暂不能分享至微信朋友圈");
                            return;
                        }
                        if (AppUtils.getNetworkType(context) == 0) {
                            ToastUtil.showToast("请检查你的网络");
                            return;
                        }
                        if (dataProvider != null) {
                            ShareParams data = dataProvider.getWxCircleShareData();
                            shareToWxCircle(context,
                                    data.getTitle(),
                                    data.getSummary(),
                                    data.getImageUrl(),
                                    data.getTargetUrl());
                        }
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
        // The backdrop listener only closes the dialog; taps on the buttons are handled by their
        // own listeners.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds a WeChat API object with the application context and the shared WeChat app id on
     * every call, and asks it whether the client is installed.
     */
    public boolean isWeChatInstalled() {
        return com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(TApplication.getAppContext(), Constants.wechatAppId, true).isWXAppInstalled();
    }

    /**
     * The context is cast to Activity, so a non-Activity context fails here with
     * ClassCastException; shareToQq and shareToSina have the same requirement.
     */
    public void shareToQZone(Context context,String title,String summary,String imageUrl,String linkUrl){
        new QqImageShare((Activity) context).share(title, summary, imageUrl, linkUrl, null);
    }

    public void shareToQq(Context context ,String title,String summary,String imageUrl,String linkUrl) {
        new QqShare((Activity) context).share(title, summary, imageUrl, linkUrl, null);
    }

    // 分享到新浪微博
    public void shareToSina(Context context, String title, String summary, String imageUrl, String linkUrl) {
        // The helper is kept in a field, unlike the other channels, so getSinaShareHelper can
        // return it after the share call.
        sinaShareHelper = new WeiboShare((Activity) context);
        sinaShareHelper.share(title, summary, imageUrl, linkUrl, null);
    }


    public void shareToWeChat(Context context, String title, String summary, String imageUrl, String linkUrl) {
        // Both WeChat channels accept any Context and pass the wechatAppId field to the helper.
        new WeChatSessionShare(context, wechatAppId).shareWebpage(title, summary, imageUrl, linkUrl, null);

    }


    public void shareToWxCircle(Context context, String title, String summary, String imageUrl, String linkUrl) {
        WeChatTimelineShare weChatTimelineShare = new WeChatTimelineShare(context, wechatAppId);
        weChatTimelineShare.shareWebpage(title, summary, imageUrl, linkUrl, null);
    }

    /**
     * The caller supplies separate data for each channel; QQ and QQ Zone both use getQqShareData.
     */
    public interface ShareDataProvider {

        public ShareParams getQqShareData();

        public ShareParams getSinaShareData();

        public ShareParams getWeChatShareData();

        public ShareParams getWxCircleShareData();
    }

    public WeiboShare getSinaShareHelper() {
        return sinaShareHelper;
    }
}
