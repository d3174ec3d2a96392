/*
 * Tests of a site's picture list (TBackPicActivity, opened with a "liveId") and the large-picture
 * screen it opens. The list loads the site's pictures from the backend, groups them by day under
 * sticky headers, and shows the count in the action bar title. A grid cell's click opens
 * TPicBigActivity at the picture's position across all groups. The screen must unregister from the
 * PicLoader singleton when destroyed. Opening a site also marks its news as read for whoever is
 * signed in at that time.
 */
package com.lorvelia.steward.ui.backpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.api.LiveApi;
import com.lorvelia.api.entity.list.TComment;
import com.lorvelia.api.entity.locale.TLocaleCommentParameter;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.ui.own.MessagesTest;
import com.lorvelia.steward.ui.own.NewMessageManager;
import com.lorvelia.testing.Accounts;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Reply;
import com.lorvelia.testing.Screen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class TBackPicActivityTest extends BackendTest {

    @Test
    public void aPictureOfASitesGroupOpensLargeWithItsDiary() {
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), TBackPicActivity.class).putExtra("liveId", "2101");
        TBackPicActivity list = Robolectric.buildActivity(TBackPicActivity.class, intent).setup().get();
        // The title appears only after the backend's answer, and its "6" is the site's picture
        // count.
        Backend.await(() -> "远程工地(6张)".equals(String.valueOf(list.getSupportActionBar().getTitle())));
        // Lets the list lay out its groups before their views are read.
        shadowOf(Looper.getMainLooper()).idle();
        StickyListHeadersListView groups = (StickyListHeadersListView) list.findViewById(R.id.stickyListView);
        List<String> days = new ArrayList<>();
        // The header texts of the first three groups, in adapter order.
        for (int i = 0; i < 3; i++) days.addAll(Screen.texts(groups.getAdapter().getHeaderView(i, null, groups)));
        assertEquals(Arrays.asList("2016年04月20日", "2016年04月02日", "2016年03月05日"), days); // the newest first
        ((ViewGroup) groups.getListChildAt(1).findViewById(R.id.back_gridView)).getChildAt(1).performClick();

        Intent big = Screen.started();
        // The position counts pictures across groups: it is 3 for index 1 of the second group, so
        // the first group holds two pictures.
        assertEquals(3, big.getIntExtra("position", -1)); // the second picture of the second group
        TPicBigActivity pictures = Screen.open(big);
        assertEquals(3, ((ViewPager) pictures.findViewById(R.id.common_pic_viewpager)).getCurrentItem());
        assertEquals("水电改造完成，打压测试通过，强弱电分开走线。", ((TextView) pictures.findViewById(R.id.bottomTxtInfo)).getText().toString());
        // "4/6" is position 3 counted from one, over the six pictures in the title.
        assertEquals("4/6", ((TextView) pictures.findViewById(R.id.bottomTxtNum)).getText().toString());
    }

    @Test
    public void aPictureClosedIsNoLongerToldOfTheSitesLoads() {
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), TBackPicActivity.class).putExtra("liveId", "2101");
        TBackPicActivity list = Robolectric.buildActivity(TBackPicActivity.class, intent).setup().get();
        Backend.await(() -> "远程工地(6张)".equals(String.valueOf(list.getSupportActionBar().getTitle())));
        shadowOf(Looper.getMainLooper()).idle();
        StickyListHeadersListView groups = (StickyListHeadersListView) list.findViewById(R.id.stickyListView);
        ((ViewGroup) groups.getListChildAt(0).findViewById(R.id.back_gridView)).getChildAt(0).performClick();

        // The controller is kept so that the screen can be taken through pause, stop and destroy.
        ActivityController<TPicBigActivity> pictures = Robolectric.buildActivity(TPicBigActivity.class, Screen.started()).setup();
        pictures.pause().stop().destroy();
        // Reads PicLoader's private "listeners" list; a destroyed screen must no longer be in it.
        List<?> listeners = ReflectionHelpers.getField(PicLoader.getInstance(), "listeners");
        assertFalse(listeners.contains(pictures.get()));
    }

    @Test
    public void aSiteOpenedMarksItsNewsReadForTheUserSignedInNow() {
        Accounts.signIn(Accounts.GUEST);
        TLocaleCommentParameter comment = new TLocaleCommentParameter();
        comment.localeId = "2101";
        // Target type "3" files the comment as news of site 2101 for the site's owner.
        comment.tgt_type = "3"; // on the site's list: news of site 2101 for its owner
        comment.content = "清单上的瓷砖是哪个牌子？";
        Reply<TComment> sent = new Reply<>();
        new LiveApi().addComment(comment, sent);
        // Takes the reply so the comment is stored before the owner signs in.
        sent.result();
        // the process's message manager, made while the guest was signed in
        ReflectionHelpers.setStaticField(NewMessageManager.class, "instance", ReflectionHelpers.callConstructor(NewMessageManager.class));
        // Clearing the stored uid signs the guest out before the owner signs in.
        AppServices.getInstance().getSessionStore(RuntimeEnvironment.getApplication()).clearUid(null);
        Accounts.signIn(Accounts.OWNER);
        // Two new messages for account 1001 before the site is opened.
        assertEquals(2, MessagesTest.newMessages("1001"));

        Robolectric.buildActivity(TBackPicActivity.class, new Intent().setClass(RuntimeEnvironment.getApplication(), TBackPicActivity.class).putExtra("liveId", "2101")).setup();
        // Opening the site marks its news read for the owner now signed in, which leaves one.
        Backend.await(() -> MessagesTest.newMessages("1001") == 1);
    }
}
