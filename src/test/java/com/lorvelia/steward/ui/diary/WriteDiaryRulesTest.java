/*
 * Checks rules around diaries and sites: the diary writer refuses to send until its text is long
 * enough and a tag is chosen, a missing site closes its page, a site without comments shows an
 * empty state, and the tag picker lays out every tag on a short screen. Picker screens are built
 * by hand from the intents the writer starts, and their results are fed back with receiveResult,
 * just as Android delivers them between activities.
 */
package com.lorvelia.steward.ui.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.emoji.view.EmojiconEditText;
import com.lorvelia.steward.custom.ActionBarLayout;
import com.lorvelia.steward.ui.locale.LocaleDetailTest;
import com.lorvelia.steward.ui.locale.TLocaleCommentActivity;
import com.lorvelia.steward.ui.locale.TLocaleDetailActivity;
import com.lorvelia.steward.ui.locale.TSelectProgressActivity;
import com.lorvelia.steward.ui.locale.TSelectTagActivity;
import com.lorvelia.testing.Accounts;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class WriteDiaryRulesTest extends BackendTest {

    /**
     * Recorded toasts are reset first, so the returned text belongs to this send only and not to
     * an earlier attempt.
     */
    static String send(TWriteDiaryActivity2 writer) {
        ShadowToast.reset();
        writer.findViewById(R.id.barConfirm).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aDiaryNeedsTenCharactersAndATagOfTheStageChosen() {
        Accounts.signIn(Accounts.OWNER);
        TWriteDiaryActivity2 writer = Robolectric.buildActivity(TWriteDiaryActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), TWriteDiaryActivity2.class)).setup().get();
        EmojiconEditText text = (EmojiconEditText) writer.findViewById(R.id.content);
        // The checks run in order: empty text, then length, then tag. Each send reports only the
        // first rule it breaks.
        assertEquals("不能发送空白日记", send(writer));
        text.setText("开工了");
        // Three characters is under the minimum of 10.
        assertEquals("至少要输入10个字哦", send(writer));
        text.setText("今天水电师傅进场开槽布管");
        // This text is 12 characters, so the length rule passes and the missing tag is reported
        // next.
        assertEquals("请选择标签", send(writer));

        writer.findViewById(R.id.progresslayout).performClick();
        // The started intent is kept so the picker's result can be matched back to the writer.
        Intent stage = shadowOf(writer).getNextStartedActivity();
        TSelectProgressActivity stages = Robolectric.buildActivity(TSelectProgressActivity.class, stage).setup().get();
        GridView grid = (GridView) stages.findViewById(R.id.gridview);
        // The stage grid holds 8 stages. Position 2 is picked, and confirming sets the picker's
        // result.
        assertEquals(8, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(2);
        ((ActionBarLayout) stages.findViewById(R.id.actionbar)).getConfirmBtn().performClick();
        // The picker's result code and intent reach the writer as onActivityResult would deliver
        // them.
        shadowOf(writer).receiveResult(stage, shadowOf(stages).getResultCode(), shadowOf(stages).getResultIntent());
        assertEquals("水电", ((TextView) writer.findViewById(R.id.txt_progress)).getText().toString());

        writer.findViewById(R.id.taglayout).performClick();
        Intent choose = shadowOf(writer).getNextStartedActivity();
        TSelectTagActivity tags = Robolectric.buildActivity(TSelectTagActivity.class, choose).setup().get();
        GridView common = (GridView) tags.findViewById(R.id.commongridview);
        // The chosen stage offers three common tags.
        assertEquals(3, common.getAdapter().getCount());
        ((CheckBox) common.getAdapter().getView(1, null, common)).performClick();
        shadowOf(writer).receiveResult(choose, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        assertEquals("电路改造", ((TextView) writer.findViewById(R.id.txt_tags)).getText().toString());
        send(writer);
        // With text, stage and tag all set, sending finishes the writer.
        assertTrue(writer.isFinishing());
    }

    @Test
    public void aSiteThatIsGoneClosesAndASiteWithoutCommentsSaysSo() {
        TLocaleDetailActivity gone = Robolectric.buildActivity(TLocaleDetailActivity.class, LocaleDetailTest.site("2999")).setup().get();
        // Site 2999 finishes its own page and shows a toast saying the site does not exist.
        Backend.await(gone::isFinishing);
        assertEquals("现场不存在", ShadowToast.getTextOfLatestToast());

        TLocaleDetailActivity quiet = LocaleDetailTest.open(LocaleDetailTest.site("2103"));
        quiet.findViewById(R.id.btn_comment).performClick();
        TLocaleCommentActivity comments = Robolectric.buildActivity(TLocaleCommentActivity.class,
                shadowOf(quiet).getNextStartedActivity()).setup().get();
        TextView empty = (TextView) comments.findViewById(R.id.empty_text);
        // The empty layout appears only after the empty reply arrives, and the page stays open.
        Backend.await(() -> comments.findViewById(R.id.linear_empty).isShown());
        assertEquals("暂时还没有回复哦", empty.getText().toString());
        assertFalse(comments.isFinishing());
    }

    @Test
    @Config(qualifiers = "land") // the tags run past the bottom of the screen
    public void onAScreenTooShortForAllTagsThePickerStillShowsEveryTag() {
        // The stage name is passed straight in the intent instead of coming from the writer.
        TSelectTagActivity tags = Robolectric.buildActivity(TSelectTagActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TSelectTagActivity.class).putExtra("progressName", "水电")).setup().get();
        GridView common = (GridView) tags.findViewById(R.id.commongridview);
        GridView all = (GridView) tags.findViewById(R.id.allgridview);
        // A nonzero height shows the common grid was measured even at landscape height.
        assertTrue(common.getHeight() > 0);
        assertEquals(3, common.getChildCount());
        // Child counts cover only laid-out views, so 3 and 16 mean every tag got a view, not just
        // those that fit on screen.
        assertEquals(16, all.getChildCount());
    }
}
