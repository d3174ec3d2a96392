/*
 * Each form is filled by a helper that opens the screen with the extras its caller would pass and
 * types the fields; design() also presses send. Success is awaited through isFinishing, while a
 * refusal is checked by the latest toast and a screen that stays open. Successful bookings are
 * checked again on the my-bookings screens, which list what the form kept. The link test reads the
 * web form's HTML from the backend at the URL the WebView last loaded and calls its JavaScript
 * bridge directly.
 */
package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.lorvelia.bean.Build;
import com.lorvelia.bean.Exper;
import com.lorvelia.testing.Backend;

import org.junit.Test;

/** Booking a company, asking for a free design and signing up for the public service. */
public class FormsTest extends OldScreenTest {

    private static AppointmentActivity booking() {
        // Parsing the site from JSON sets only gongdiId, companyName and address.
        Build site = new Gson().fromJson("{\"gongdiId\":\"7001\",\"companyName\":\"深圳美居装饰\",\"address\":\"阳光花园3栋\"}",
                Build.class);
        // The cast picks the Parcelable overload of putExtra for the site.
        AppointmentActivity screen = open(AppointmentActivity.class,
                new Intent().putExtra("build", (android.os.Parcelable) site).putExtra("info", "预约看工地"));
        type(screen, R.id.et_name, "林先生");
        type(screen, R.id.et_phone, "13800138000");
        type(screen, R.id.et_mianji, "12345678");
        return screen;
    }

    @Test
    public void bookingACompanySendsTheFormAndKeepsTheSite() {
        AppointmentActivity screen = booking();
        type(screen, R.id.et_xq, "想看水电施工");
        click(screen, R.id.btn_sq);
        Backend.await(screen::isFinishing);
        assertEquals("预约成功，装修公司会尽快与您联系", latestToast());
        MyYUyueGongdi booked = open(MyYUyueGongdi.class, new Intent());
        assertEquals("7001", booked.buildList.get(0).getGongdiId());
    }

    @Test
    public void aBookingNeedsItsDemand() {
        AppointmentActivity screen = booking();
        // No demand is typed in et_xq, so sending stops at the demand check even though name,
        // phone and area are filled.
        click(screen, R.id.btn_sq);
        assertEquals("请正确填写需求", latestToast());
        assertFalse(screen.isFinishing());
    }

    private static FreeDesginActivity design(String phone, String area) {
        Exper company = new Gson().fromJson("{\"expertId\":\"801\",\"name\":\"深圳美居装饰\"}", Exper.class);
        // The intent carries the extras the company page passes: id and subnumber 801, type 1, sid
        // 78 and the company itself.
        FreeDesginActivity screen = open(FreeDesginActivity.class, new Intent().putExtra("id", "801").putExtra("info", "免费设计")
                .putExtra("type", 1).putExtra("subnumber", "801").putExtra("sid", "78").putExtra("exper", company));
        type(screen, R.id.et_name, "林先生");
        type(screen, R.id.et_phone, phone);
        type(screen, R.id.et_mianji, area);
        click(screen, R.id.btn_sq);
        return screen;
    }

    @Test
    public void aFreeDesignIsAskedForAndTheCompanyKeptAsBooked() {
        FreeDesginActivity screen = design("13800138000", "90");
        Backend.await(screen::isFinishing);
        assertEquals("提交成功，我们会尽快与您联系", latestToast());
        MyYUyueGongSiActivity booked = open(MyYUyueGongSiActivity.class, new Intent());
        assertEquals("801", booked.experList.get(0).getExpertId());
    }

    @Test
    public void aFreeDesignNeedsAMobileNumberAndTheArea() {
        // A landline-style number fails the mobile check, and an empty area fails the area check.
        // toastOf first asserts that the screen stayed open, then reads the toast.
        assertEquals("请正确填写您的电话", toastOf(design("0755-1234567", "90")));
        assertEquals("请正确填写面积", toastOf(design("13800138000", "")));
    }

    private static String toastOf(Activity screen) {
        assertFalse(screen.isFinishing());
        return latestToast();
    }

    @Test
    public void aCompanysFreeDesignLinkShowsTheSignUpForm() {
        Exper company = new Gson().fromJson("{\"expertId\":\"801\",\"name\":\"深圳美居装饰\"}", Exper.class);
        ExperInfoActivity info = open(ExperInfoActivity.class, new Intent().putExtra("exper", company));
        click(info, R.id.left_layout);
        PublicSendWebActivity form = next(info, PublicSendWebActivity.class);
        WebView page = form.findViewById(R.id.content);
        // Backend.page returns the HTML served at the URL the WebView last loaded, so the checks
        // read the page text itself.
        String html = Backend.page(shadowOf(page).getLastLoadedUrl());
        // The form posts to freeapply.php and carries the hidden sid 78 ahead of its fields.
        assertTrue(html.contains("<form method=\"post\" action=\"/mobileapp/freeapply.php\"><input type=\"hidden\" name=\"sid\" value=\"78\">"));
        for (String field : new String[]{"name", "phone", "oarea", "demo"}) assertTrue(html.contains("<input name=\"" + field + "\">"));
        // its close link calls the screen's "guanggao" bridge
        assertTrue(html.contains("javascript:guanggao.a()"));
        ((PublicSendWebActivity.CloseJsInterface) shadowOf(page).getJavascriptInterface("guanggao")).a();
        assertTrue(form.isFinishing());
    }

    @Test
    public void theServiceSignupSendsTheNameAndPhone() {
        GyfwActivity screen = open(GyfwActivity.class, new Intent());
        // The first click, with both fields empty, is refused with the name prompt.
        click(screen, R.id.btn_sq_qd);
        assertEquals("请填您的姓名", latestToast());
        type(screen, R.id.et_sq_name, "林先生");
        type(screen, R.id.et_sq_phone, "13800138000");
        click(screen, R.id.btn_sq_qd);
        Backend.await(screen::isFinishing);
        assertEquals("报名成功，我们会尽快与您联系", latestToast());
    }
}
