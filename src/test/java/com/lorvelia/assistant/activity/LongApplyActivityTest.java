/*
 * fill() opens the site application form, types the name, phone, site address and company, then
 * presses apply. One test checks that a valid phone ends with the screen finishing and the
 * submitted toast. The other checks that a five-digit phone is refused while the screen stays
 * open.
 */
package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.lorvelia.testing.Backend;

import org.junit.Test;

public class LongApplyActivityTest extends OldScreenTest {

    private LongApplyActivity fill(String phone) {
        LongApplyActivity screen = open(LongApplyActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.item_et_cf)).setText("林先生");
        ((EditText) screen.findViewById(R.id.item_et_dh)).setText(phone);
        ((EditText) screen.findViewById(R.id.item_et_sgdz)).setText("阳光花园3栋");
        ((EditText) screen.findViewById(R.id.item_et_sgdw)).setText("深圳美居装饰");
        // The click happens inside fill, so each test only reads the outcome.
        click(screen, R.id.btn_sq);
        return screen;
    }

    @Test
    public void applyingForASiteSendsTheFormAndCloses() {
        LongApplyActivity screen = fill("13800138000");
        Backend.await(screen::isFinishing);
        assertEquals("申请已提交，我们会尽快与您联系", latestToast());
    }

    @Test
    public void aWrongPhoneIsRefusedBeforeSending() {
        LongApplyActivity screen = fill("12345");
        assertEquals("请输入正确的电话", latestToast());
        assertFalse(screen.isFinishing());
    }
}
