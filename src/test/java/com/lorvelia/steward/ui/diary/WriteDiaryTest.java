/*
 * Writes a diary end to end from a site's page. The writer opens from the site and receives text,
 * an emoji, a photo and a tag through its pickers. Its result is then handed back so the site
 * reloads its diary list, and a fresh site page shows the saved diary. photo() builds the
 * LocalFile that the picture picker's result carries. The second test adds and deletes a
 * shopping-list row, then checks the picture limit passed to the picker. Each picker result is
 * delivered with the intent the writer started, so the request codes match.
 */
package com.lorvelia.steward.ui.diary;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lorvelia.api.entity.list.TList;
import com.lorvelia.api.entity.locale.TDiaryDetail;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.emoji.view.EmojiconEditText;
import com.lorvelia.steward.entity.LocalFile;
import com.lorvelia.steward.ui.locale.LocaleDetailTest;
import com.lorvelia.steward.ui.locale.TLocaleDetailActivity;
import com.lorvelia.steward.ui.locale.TSelectTagActivity;
import com.lorvelia.testing.Accounts;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class WriteDiaryTest extends BackendTest {

    /** A photo on the device, as the picture picker hands it over. */
    static LocalFile photo() throws IOException {
        // The file sits in the app's cache directory so the writer can read it by path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tiles.png");
        // The inline Base64 is decoded and written as the file's bytes.
        Files.write(file.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        LocalFile local = new LocalFile(file.getPath());
        // The thumbnail path points at the same file, so the writer can show the picture from
        // either path.
        local.setThumpath(file.getPath());
        return local;
    }

    @Test
    public void theOwnerWritesADiaryWithAnEmojiAndAPhotoAndSeesItOnTheSite() throws IOException {
        Accounts.signIn(Accounts.OWNER);
        TLocaleDetailActivity detail = LocaleDetailTest.open(LocaleDetailTest.site("2101"));
        detail.findViewById(R.id.btn_write_diary).performClick();
        Intent write = shadowOf(detail).getNextStartedActivity();
        TWriteDiaryActivity2 writer = Robolectric.buildActivity(TWriteDiaryActivity2.class, write).setup().get();

        EmojiconEditText text = (EmojiconEditText) writer.findViewById(R.id.content);
        text.append("厨房墙砖贴完了，颜色很满意");
        // The emoji panel depends on a layout pass, and the 200 ms idle runs the posted work
        // before the grid is looked up.
        writer.findViewById(R.id.imgFace).performClick();
        writer.findViewById(R.id.rootview1).requestLayout(); // the soft keyboard goes away
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        GridView emojis = (GridView) writer.findViewById(R.id.emojiGridView);
        // Item 0 of the grid appends an emoji, which later shows at the end of the diary text as a
        // two-char UTF-16 surrogate pair.
        shadowOf(emojis).performItemClick(0);

        writer.findViewById(R.id.addpic).performClick();
        // Item 0 of the source dialog starts the picture picker.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Intent pick = shadowOf(writer).getNextStartedActivity();
        List<LocalFile> photos = new ArrayList<>();
        photos.add(photo());
        // The picker answers with a Serializable list of LocalFile under "localFiles".
        shadowOf(writer).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("localFiles", (Serializable) photos));

        writer.findViewById(R.id.taglayout).performClick();
        Intent choose = shadowOf(writer).getNextStartedActivity();
        TSelectTagActivity tags = Robolectric.buildActivity(TSelectTagActivity.class, choose).setup().get();
        GridView common = (GridView) tags.findViewById(R.id.commongridview);
        ((CheckBox) common.getAdapter().getView(0, null, common).findViewById(R.id.cbx)).performClick();
        shadowOf(writer).receiveResult(choose, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());

        writer.findViewById(R.id.barConfirm).performClick();
        assertTrue(writer.isFinishing());
        // The writer's result code and intent go to the site page just as they would on returning
        // to it.
        shadowOf(detail).receiveResult(write, shadowOf(writer).getResultCode(), shadowOf(writer).getResultIntent());
        // The new diary is the fourth entry, index 3. Waiting for its status "1" ensures the
        // second page reads the saved diary.
        Backend.await(() -> "1".equals(detail.localeService.getDiaryList().get(3).getStatus()));

        TLocaleDetailActivity again = LocaleDetailTest.open(LocaleDetailTest.site("2101"));
        List<String> shown = LocaleDetailTest.diaries(again);
        // Four diaries are shown, and the new one is last at index 3.
        assertEquals(4, shown.size());
        // The emoji follows the typed words directly.
        assertEquals("厨房墙砖贴完了，颜色很满意\uD83C\uDF49", shown.get(3));
        TDiaryDetail written = again.localeService.getDiaryList().get(3);
        assertEquals("泥木 贴砖", written.getProgressName() + " " + written.getSubTagName());
        // The one photo chosen is stored as one image.
        assertEquals(1, written.getImgs().size());
    }

    @Test
    public void afterAShoppingListRowIsDeletedTheAlbumStillTakesNinePictures() {
        Accounts.signIn(Accounts.OWNER);
        TLocaleDetailActivity detail = LocaleDetailTest.open(LocaleDetailTest.site("2101"));
        detail.findViewById(R.id.btn_write_diary).performClick();
        TWriteDiaryActivity2 writer = Robolectric.buildActivity(TWriteDiaryActivity2.class, shadowOf(detail).getNextStartedActivity()).setup().get();

        writer.findViewById(R.id.addlist).performClick();
        // Item 0 of this dialog starts the list picker.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Intent select = shadowOf(writer).getNextStartedActivity();
        TList tiles = new TList();
        tiles.setListId("2301");
        tiles.setName("东鹏瓷砖");
        ArrayList<TList> chosen = new ArrayList<>();
        chosen.add(tiles);
        shadowOf(writer).receiveResult(select, 274, new Intent().putExtra("selectList", chosen)); // as the list picker returns it
        LinearLayout rows = (LinearLayout) writer.findViewById(R.id.listlayout);
        // Long-clicking a row asks whether to delete it. The positive button confirms, and idle
        // runs the removal.
        rows.getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, rows.getChildCount());

        writer.findViewById(R.id.addpic).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        // The picture picker is still started with a maxnumber of 9 after the list row was
        // removed.
        assertEquals(9, shadowOf(writer).getNextStartedActivity().getIntExtra("maxnumber", 0));
    }
}
