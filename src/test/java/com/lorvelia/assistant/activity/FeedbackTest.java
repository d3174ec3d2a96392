/*
 * Checks the feedback form from both sides. A valid message and contact land in the backend's
 * assistant_feedback store, and the screen thanks the user. A message that is too short, or a
 * contact that is neither a mail address, phone nor qq, is refused with a toast and the screen
 * stays open.
 */
package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.lorvelia.testing.Backend;

import org.junit.Test;

import java.time.Duration;

public class FeedbackTest extends OldScreenTest {

    @Test
    public void feedbackIsSentAndTheScreenThanks() {
        YiJianFanKuiActivity feedback = open(YiJianFanKuiActivity.class, new Intent());
        type(feedback, R.id.content, "图库加载有点慢 & 偶尔卡顿");
        type(feedback, R.id.lianxifangshi, "13800138000");
        click(feedback, R.id.btn_right);
        Backend.await(() -> server.store().array("assistant_feedback").size() == 1);
        // Advances the main looper 2100 ms before the toast is read, so any work the screen posts
        // with a delay after sending has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("提交成功，感谢您的反馈", latestToast());
        JsonObject sent = server.store().array("assistant_feedback").get(0).getAsJsonObject();
        assertEquals("图库加载有点慢 & 偶尔卡顿", sent.get("content").getAsString());
        assertEquals("13800138000", sent.get("contact").getAsString());
    }

    @Test
    public void feedbackNeedsThreeCharactersAndAWayToReachTheUser() {
        YiJianFanKuiActivity feedback = open(YiJianFanKuiActivity.class, new Intent());
        // One character is under the three the test name requires, so sending stops there before
        // the contact is checked.
        type(feedback, R.id.content, "慢");
        click(feedback, R.id.btn_right);
        assertEquals("再多输入点吧", latestToast());
        type(feedback, R.id.content, "图库加载有点慢");
        type(feedback, R.id.lianxifangshi, "明天联系");
        click(feedback, R.id.btn_right);
        // The contact text is not a mail address, phone or qq number, so this second check refuses
        // it and nothing is sent.
        assertEquals("请输入正确的邮箱/手机/qq", latestToast());
        assertFalse(feedback.isFinishing());
    }
}
