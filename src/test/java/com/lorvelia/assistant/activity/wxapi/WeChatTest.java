/*
 * Exercises the app's WeChat open SDK paths in Robolectric: sharing from the settings screen, and
 * the answers WeChat sends back to WXEntryActivity and to the guide screen's sign-in.
 * installWeChat registers a package that passes the SDK's signature check. fromWeChat builds the
 * answer intent with the SDK's own checksum, so the SDK accepts it as WeChat's. Sign-in codes are
 * exchanged with the test backend, which grants one code and refuses the other.
 */
package com.lorvelia.assistant.activity.wxapi;

import static com.lorvelia.testing.Screens.open;
import static com.lorvelia.testing.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TSettingActivity;
import com.lorvelia.steward.ui.guide.TGuideActivity;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WeChatTest extends BackendTest {

    /** WeChat, signed as WeChat is (the open SDK checks it), is on the phone. */
    public static void installWeChat() throws Exception {
        // The expected signature is read by reflection from the SDK's own class, so the installed
        // package matches whatever the SDK checks, with no copy of it here.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        // Sharing and the guide's sign-in start WeChat only when this package is present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** WeChat's answer, as WeChat sends it back to the app's WXEntryActivity. */
    private static WXEntryActivity answer(BaseResp resp) {
        return open(WXEntryActivity.class, fromWeChat(resp, WXEntryActivity.class));
    }

    /** The intent WeChat sends the answer in, to that screen of the app. */
    private static Intent fromWeChat(BaseResp resp, Class<?> screen) {
        Bundle bundle = new Bundle();
        // toBundle writes the response's fields, among them its errCode, into the extras that the
        // receiving screen reads back.
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        // The checksum is computed by the SDK's routine from the content, the SDK version and the
        // package name. These are the same three values put in the extras, so changing any one of
        // them means recomputing it.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", resp.getType())
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 638058496)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 638058496, "com.tencent.mm"));
    }

    @Test
    public void shareTheAppToAWeChatFriendThroughTheSdk() throws Exception {
        installWeChat();
        TSettingActivity settings = open(TSettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), TSettingActivity.class));
        settings.findViewById(R.id.txt_setting_recommend).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat).performClick();

        // The share intent may be started after the click has returned, so the test waits for it
        // before taking it.
        Backend.await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent toWeChat = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // Rebuilding a Req from the intent's extras reads back what the app sent: the chat-session
        // scene, the recommend title, and a web page object pointing at target_url.
        SendMessageToWX.Req sent = new SendMessageToWX.Req(toWeChat.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene);
        assertEquals(settings.getString(R.string.recommend_title), sent.message.title);
        assertEquals(settings.getString(R.string.target_url), ((com.tencent.mm.opensdk.modelmsg.WXWebpageObject) sent.message.mediaObject).webpageUrl);

        SendMessageToWX.Resp done = new SendMessageToWX.Resp();
        done.errCode = BaseResp.ErrCode.ERR_OK;
        // An OK share response makes WXEntryActivity finish at once and toast success.
        assertTrue(answer(done).isFinishing());
        assertEquals("分享成功", toast());
    }

    @Test
    public void aWeChatSignInExchangesTheCodeForTheUserOrTellsWhyNot() {
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.errCode = BaseResp.ErrCode.ERR_OK;
        granted.code = "WXCODE2001";
        // A granted code is exchanged off the main thread, and the screen finishes with no toast.
        // A refused code makes the screen toast the failure to read access_token from the reply,
        // and then finish.
        WXEntryActivity entry = answer(granted);
        Backend.await(entry::isFinishing);
        assertNull(ShadowToast.getTextOfLatestToast());

        SendAuth.Resp forged = new SendAuth.Resp();
        forged.errCode = BaseResp.ErrCode.ERR_OK;
        forged.code = "NOT-A-CODE";
        WXEntryActivity refused = answer(forged);
        assertEquals("getToken失败：No value for access_token", toast());
        assertTrue(refused.isFinishing());
    }

    @Test
    public void aCodeWeChatRefusesEndsTheGuidesWeChatSignIn() throws Exception {
        installWeChat();
        // setup takes the guide through create, start and resume, so that a later newIntent
        // reaches it as a running screen.
        ActivityController<TGuideActivity> controller = Robolectric.buildActivity(TGuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TGuideActivity.class)).setup();
        TGuideActivity guide = controller.get();
        guide.findViewById(R.id.relative_weixin_login).performClick();

        SendAuth.Resp refused = new SendAuth.Resp();
        refused.errCode = BaseResp.ErrCode.ERR_OK;
        refused.code = "NOT-A-CODE"; // WeChat's API answers errcode 40029
        // WeChat's answer goes through newIntent to the guide itself, not to WXEntryActivity. The
        // guide shows a loading dialog, and after the refused exchange the dialog closes while the
        // guide stays open.
        controller.newIntent(fromWeChat(refused, TGuideActivity.class));
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing()); // 正在加载微信数据···
        Backend.await(() -> !loading.isShowing());
        assertFalse(guide.isFinishing());
    }
}
