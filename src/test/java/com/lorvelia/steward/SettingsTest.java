/*
 * Tests the settings screen and the screens it opens against the test backend. It covers cache
 * size and clearing, the update dialog, the recommended-apps list, the terms page, and the
 * feedback form's phone check. The cache size is computed off the main thread and shows "计算中···"
 * until it is done. For that reason, tests wait on its text instead of reading it right after
 * openSettings.
 */
package com.lorvelia.steward;

import static com.lorvelia.testing.Screens.confirm;
import static com.lorvelia.testing.Screens.next;
import static com.lorvelia.testing.Screens.open;
import static com.lorvelia.testing.Screens.text;
import static com.lorvelia.testing.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.ui.own.TRecommendAppActivity;
import com.lorvelia.steward.ui.web.TWebActivity;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends BackendTest {

    private static TSettingActivity openSettings() {
        return open(TSettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), TSettingActivity.class));
    }

    @Test
    public void clearTheCachedPicturesAndSeeTheSizeGoToNothing() throws Exception {
        // A 1536-byte file in ImageLoader's disk-cache folder gives the size something to count.
        // The first wait only checks that the text is a number with a K or M unit, not its exact
        // value.
        File picture = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "cached-picture");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[1536]);
        }
        TSettingActivity settings = openSettings();
        Backend.await(() -> text(settings, R.id.txt_cache_size).matches("[0-9.]+[KM]"));
        // The version line is a fixed prefix followed by AppUtils' version name.
        assertEquals("当前版本 " + AppUtils.getAppVersionName(), text(settings, R.id.txt_version));

        // Clearing has to delete the file itself and bring the shown size to "0B", after which the
        // title shows its normal text.
        settings.findViewById(R.id.linear_setting_clear).performClick();
        Backend.await(() -> text(settings, R.id.txt_cache_size).equals("0B"));
        assertFalse(picture.exists());
        assertEquals("清除缓存", text(settings, R.id.txt_cache_title));
    }

    @Test
    public void clearedCachedRepliesAreNoLongerCountedWhenTheSettingsOpenAgain() throws Exception {
        // Volley's folder exists but is empty when the first screen reads the baseline size. After
        // the reply file is written and the cache cleared, a fresh screen must show that same
        // baseline, so the file's 1536 bytes no longer count.
        File volley = new File(RuntimeEnvironment.getApplication().getCacheDir(), "volley");
        volley.mkdirs();
        // The picture cache is the cache folder itself here, so Volley's emptied folder still counts.
        TSettingActivity before = openSettings();
        Backend.await(() -> !text(before, R.id.txt_cache_size).equals("计算中···"));
        String withoutReplies = text(before, R.id.txt_cache_size);
        try (FileOutputStream out = new FileOutputStream(new File(volley, "cached-reply"))) {
            out.write(new byte[1536]);
        }
        TSettingActivity settings = openSettings();
        settings.findViewById(R.id.linear_setting_clear).performClick();
        // The title going back to "清除缓存" marks the end of the clear, before the next screen is
        // opened.
        Backend.await(() -> text(settings, R.id.txt_cache_title).equals("清除缓存"));

        TSettingActivity again = openSettings();
        Backend.await(() -> !text(again, R.id.txt_cache_size).equals("计算中···"));
        assertEquals(withoutReplies, text(again, R.id.txt_cache_size));
    }

    @Test
    public void theUpdateCheckOffersTheServersNewerVersion() {
        TSettingActivity settings = openSettings();
        // The update check asks the backend, so the dialog appears later. Its title and info text
        // carry the server's version notes.
        settings.findViewById(R.id.linear_setting_update).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("新版本更新", shadowOf(dialog).getTitle().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.info_txt)).getText().toString().contains("新增日记草稿箱"));
    }

    @Test
    public void theRecommendedAppsAndTheTermsOpenFromTheSettings() {
        TSettingActivity settings = openSettings();
        settings.findViewById(R.id.txt_recommend_app).performClick();
        TRecommendAppActivity apps = next(settings, TRecommendAppActivity.class);
        ListView list = (ListView) apps.findViewById(R.id.list_recommend_app);
        // The list fills from the backend with three apps. The first row's title is read by
        // building its view from the adapter.
        Backend.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("家居设计", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_app_title)).getText().toString());
        // A browser registered for the app's link gives the view intent an activity to resolve to.
        // The test then checks that the started intent's data is that link.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.decor-steward.example/app/calc")), browser);
        shadowOf(list).performItemClick(1);
        assertEquals(Uri.parse("http://m.decor-steward.example/app/calc"), shadowOf(apps).getNextStartedActivity().getData());

        // The terms open in TWebActivity, with the title passed as an extra.
        settings.findViewById(R.id.txt_setting_terms).performClick();
        Intent terms = shadowOf(settings).getNextStartedActivity();
        assertEquals(TWebActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("服务条款", terms.getStringExtra("title"));
    }

    @Test
    public void sendFeedbackWithAContactPhoneOrHearWhyNot() {
        TFeedbackActivity feedback = open(TFeedbackActivity.class, new Intent(RuntimeEnvironment.getApplication(), TFeedbackActivity.class));
        // Ten digits fail the phone check and set an error on the contact field. The eleven-digit
        // number passes, and the form finishes after sending.
        type(feedback, R.id.edit_contact, "1380013800");
        type(feedback, R.id.edit_feed_back, "希望能导出装修账单");
        confirm(feedback);
        assertEquals("请输入11位正确手机号", ((TextView) feedback.findViewById(R.id.edit_contact)).getError().toString());

        type(feedback, R.id.edit_contact, "13800138000");
        confirm(feedback);
        Backend.await(feedback::isFinishing);
    }
}
