/*
 * Covers the coupon screens: the list loads two coupons and two districts, the district popup
 * narrows it, and a coupon opens its info screen, whose sign-up dialog rejects a short phone and
 * accepts a full mobile number. Collecting a coupon twice reports it already collected, and the
 * collects screen lists it once. The last test drives the shared offline-then-online helper, which
 * checks that a failed page is asked for again only at the next stop.
 */
package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.bean.Coupon;
import com.lorvelia.testing.Backend;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class YHJActivityTest extends OldScreenTest {

    /**
     * Waits for both loads, coupons and districts, because the tests use the district popup as
     * well as the list.
     */
    private static YHJActivity coupons() {
        YHJActivity screen = open(YHJActivity.class, new Intent());
        Backend.await(() -> screen.coupons.size() == 2 && screen.districtItems.size() == 2);
        return screen;
    }

    @Test
    public void couponsAreListedByDistrictAndOneOpensAndTakesAPhone() {
        YHJActivity screen = coupons();
        assertEquals("签约立减三千", screen.coupons.get(0).getTitle());
        click(screen, R.id.tv_all_title_qy);
        ((ListView) screen.filterPopup.getContentView().findViewById(R.id.filter_lv)).performItemClick(null, 1, 1);
        Backend.await(() -> screen.coupons.size() == 1);
        assertEquals("福田区", screen.districtTitle.getText().toString());
        assertEquals("瓷砖八折", screen.coupons.get(0).getTitle());

        screen.couponListView.performItemClick(null, 0, 0);
        // The list click only fires an intent under Robolectric, so the info screen is opened by
        // hand with that intent.
        Intent opened = started(screen);
        YHJInfoactivity info = open(YHJInfoactivity.class, opened);
        assertEquals("有效期:2013-05-10至2013-06-10", ((TextView) info.findViewById(R.id.tv_info_yxq)).getText().toString());
        click(info, R.id.btn_info_xz);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_phone)).setText("123");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入电话号码", latestToast());
        info.phoneNumber = null;
        click(info, R.id.btn_info_xz);
        ((EditText) dialog.findViewById(R.id.et_phone)).setText("13800138000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> "提交成功，商家会尽快与您联系".equals(latestToast()));
    }

    @Test
    public void aCouponIsCollectedOnceAndShowsInTheCollects() {
        YHJActivity screen = coupons();
        Coupon coupon = screen.coupons.get(1);
        // The coupon object is passed as the "coupon" extra, the way the info screen receives it.
        YHJInfoactivity info = open(YHJInfoactivity.class, new Intent().putExtra("coupon", coupon));
        click(info, R.id.btn_right);
        assertEquals("收藏成功", latestToast());
        // A second collect of the same coupon reports it as already collected, and the collects
        // screen below must still hold exactly one entry.
        click(info, R.id.btn_right);
        assertEquals("已收藏", latestToast());

        CollectActivity collects = open(CollectActivity.class, new Intent());
        assertEquals(1, collects.coupons.size());
        assertEquals("瓷砖八折", collects.coupons.get(0).getTitle());
    }

    @Test
    public void twoStopsAtTheEndAskAFailingPageOnceAndTheNextStopAsksItAgain() {
        // The lambdas give the helper the list whose end is reached and the settled condition:
        // coupons shown or the empty hint visible.
        YHJActivity screen = twoStopsOfflineThenOne(YHJActivity.class, new Intent(), 2, // the districts and the first page failed
                s -> s.couponListView, s -> !s.coupons.isEmpty() || shown(s.emptyHintView));
        assertEquals(2, screen.coupons.size());
        assertEquals(3, ShadowToast.shownToastCount()); // one request failed for the two stops
    }
}
