/*
 * Drives the diary detail screen and its reply form through Robolectric against the test backend
 * that OldScreenTest provides. read opens the detail screen with a diary built from JSON and waits
 * for its progress bar to hide, so that the posts and the page button are only read after the
 * first load. replyTo opens the reply form directly, with the extras a reply button sends. Tests
 * sign in, tap, open the started intent as the next screen, and reopen the diary to see what the
 * server kept.
 */
package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.EditText;

import com.lorvelia.bean.Diary;
import com.google.gson.Gson;
import com.lorvelia.testing.Backend;
import com.lorvelia.util.NetworkUtil;

import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class ZxrzInfoActivityTest extends OldScreenTest {

    /**
     * Gson fills only id, category and title from the JSON string. The id decides which diary's
     * posts the server returns; "501" gives two posts in the first test.
     */
    static Diary diary(String id) {
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"category\":\"装修心得\",\"title\":\"九十平两居的半包装修全记录\"}", Diary.class);
    }

    /**
     * The detail screen is opened with the diary under "rizi" and "type" 0. posts and pageButton
     * only hold the loaded page once the progress bar has hidden.
     */
    static ZxrzInfoActivity read(String id) {
        ZxrzInfoActivity screen = open(ZxrzInfoActivity.class, new Intent().putExtra("rizi", diary(id)).putExtra("type", 0));
        Backend.await(() -> !shown(screen.progressBar));
        return screen;
    }

    /** The reply form of a diary, as a post's reply button opens it. */
    private static ZxrzHuifuActivity replyTo(String tid) {
        Bundle extras = new Bundle();
        extras.putString("hint", "回复");
        extras.putString("tid", tid);
        // An empty pid answers the diary itself rather than one post, as the early landlord reply
        // in the second test also shows.
        extras.putString("pid", "");
        return open(ZxrzHuifuActivity.class, new Intent().putExtras(extras));
    }

    @Test
    public void aDiaryShowsItsPostsAndTakesAReply() {
        ZxrzInfoActivity screen = read("501");
        assertEquals(2, screen.posts.size());
        assertEquals("水电一定要打压测试。", screen.posts.get(1).getBody());
        assertEquals("1/1页", screen.pageButton.getText().toString());

        signIn("1002");
        // Signing in first makes the reply button start the reply form. The started intent is
        // opened unchanged, so the form gets exactly the extras the detail screen put in.
        click(screen, R.id.iv_hf);
        Intent reply = started(screen);
        assertEquals(ZxrzHuifuActivity.class.getName(), reply.getComponent().getClassName());
        ZxrzHuifuActivity form = open(ZxrzHuifuActivity.class, reply);
        ((EditText) form.findViewById(R.id.et_hf)).setText("请问吊顶用的什么板？");
        click(form, R.id.btn_right);
        Backend.await(form::isFinishing);
        assertEquals("回复成功", latestToast());

        // Reading the diary again reloads it from the server. Three posts, with the new text last,
        // show the reply was stored and not only shown on the form.
        ZxrzInfoActivity again = read("501");
        assertEquals(3, again.posts.size());
        assertEquals("请问吊顶用的什么板？", again.posts.get(2).getBody());
    }

    @Test
    public void replyingToTheLandlordOpensTheReplyFormBeforeAndAfterThePostsLoad() {
        signIn("1002");
        ZxrzInfoActivity screen;
        // While the store's monitor is held, the tap lands before any posts have loaded, and the
        // started intent carries an empty pid. After the load, the same tap carries the pid "5011"
        // that the loaded posts supply.
        synchronized (server.store()) { // the server answers no request until the tap is made
            screen = open(ZxrzInfoActivity.class, new Intent().putExtra("rizi", diary("501")).putExtra("type", 0));
            click(screen, R.id.btn_yy);
        }
        Intent early = started(screen);
        assertEquals(ZxrzHuifuActivity.class.getName(), early.getComponent().getClassName());
        assertEquals("", early.getStringExtra("pid"));

        Backend.await(() -> !shown(screen.progressBar));
        click(screen, R.id.btn_yy);
        assertEquals("5011", started(screen).getStringExtra("pid"));
    }

    @Test
    public void theLandlordFilterShowsOnlyTheAuthorsPosts() {
        ZxrzInfoActivity screen = read("501");
        click(screen, R.id.btn_lzrz);
        Backend.await(() -> !shown(screen.progressBar));
        // With the landlord filter on, one post is left, the author's own.
        assertEquals(1, screen.posts.size());
    }

    @Test
    public void aReplyIsSignedWithTheAccountsNameAndIsNotTheAuthors() {
        signIn("1002"); // 李娜
        // The reply to diary 502 is sent as the signed-in account. Reading the diary back shows
        // that account's name on the reply, and the author filter still leaves one post, so the
        // reply is not counted as the author's.
        ZxrzHuifuActivity form = replyTo("502");
        ((EditText) form.findViewById(R.id.et_hf)).setText("釉面怎么看？");
        click(form, R.id.btn_right);
        Backend.await(form::isFinishing);

        ZxrzInfoActivity screen = read("502");
        assertEquals("李娜", screen.posts.get(1).getAuthorName());
        click(screen, R.id.btn_lzrz); // only the author's (阿华's) posts
        Backend.await(() -> !shown(screen.progressBar));
        assertEquals(1, screen.posts.size());
    }

    @Test
    public void aCameraPhotoIsPreviewedAtTheIconsSize() throws Exception {
        ZxrzHuifuActivity form = replyTo("501");
        click(form, R.id.iv_camera);
        // Item 0 of the chooser starts the camera. The started intent is kept so that the result
        // can be handed back to the form for that same request.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 拍照
        Intent asked = shadowOf(form).getNextStartedActivity();
        NetworkUtil.cameraFile.getParentFile().mkdirs();
        // A 4000 by 3000 picture is written where the camera would write, so the form has to scale
        // it down. The assertion only checks that the preview is no wider than the icon's layout
        // width.
        ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_INT_RGB), "jpg", NetworkUtil.cameraFile);
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, null);
        // Idling the main looper lets the form handle the result and set the icon's drawable
        // before it is read.
        ShadowLooper.idleMainLooper();

        Bitmap preview = ((BitmapDrawable) form.cameraIcon.getDrawable()).getBitmap();
        assertTrue(preview.getWidth() <= form.cameraIcon.getLayoutParams().width);
    }

    @Test
    public void anEmptyReplyIsRefusedAndASignedOutOneOpensTheLogin() {
        ZxrzHuifuActivity form = replyTo("501");
        // With nothing typed, the form only toasts and stays open. With text typed but no account
        // signed in, the form finishes and starts the login screen instead.
        click(form, R.id.btn_right);
        assertEquals("请输入回复内容", latestToast());

        ((EditText) form.findViewById(R.id.et_hf)).setText("顶");
        click(form, R.id.btn_right);
        Backend.await(form::isFinishing);
        assertEquals(To8toLoginActivity.class.getName(), started(form).getComponent().getClassName());
    }
}
