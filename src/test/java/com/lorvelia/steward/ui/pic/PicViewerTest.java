/*
 * Covers the single-picture viewers: collecting and uncollecting a picture, saving it to storage,
 * and the common viewer opened empty. The @Before step sets the session uid and opens the picture
 * tab's single pictures. It waits for the first page, then opens the first grid cell in
 * TBigSinglePicActivity by building that activity from the started intent. option() opens a
 * viewer's more pop-up and returns one of its options, so each action is reached the way a user
 * reaches it.
 */
package com.lorvelia.steward.ui.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TMainActivity;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.custom.sgv.StaggeredGridView;
import com.lorvelia.steward.ui.collect.TSinglePicCollectActivity;
import com.lorvelia.steward.util.PageUrls;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PicViewerTest extends BackendTest {
    private TBigSinglePicActivity viewer;

    /** The first single picture of the picture tab, opened in the viewer. */
    @Before
    public void openTheFirstPicture() {
        // Puts uid 1001 in the session directly rather than through a sign-in.
        AppServices.getInstance().getSessionStore(RuntimeEnvironment.getApplication()).setUid("1001");
        TMainActivity main = Robolectric.buildActivity(TMainActivity.class).setup().get();
        main.setCurrentItem(1);
        main.findViewById(R.id.txt_pic_center).performClick();
        SinglePicFragment single = (SinglePicFragment) main.getSupportFragmentManager().findFragmentByTag("single");
        // the first page: 30 pictures and their ads (the grid may ask for the next one meanwhile)
        Backend.await(() -> single.picHelper.getDataList().size() >= 35);
        // This first cell is picture 3101, as the collect list later shows.
        single.staggeredGridView.getChildAt(0).performClick();
        viewer = Robolectric.buildActivity(TBigSinglePicActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The viewer's option of the more pop-up. */
    private static TextView option(Activity viewer, int id) {
        viewer.findViewById(R.id.img_more).performClick();
        // Finds the pop-up as the application's latest popup window and looks the option up by id
        // in its content view.
        return (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void aPictureCollectedInTheViewerIsInThePictureCollectsUntilUncollectedInItsViewerThere() {
        option(viewer, R.id.option_collect).performClick();
        Backend.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        TSinglePicCollectActivity collects = Robolectric.buildActivity(TSinglePicCollectActivity.class).setup().get();
        StaggeredGridView grid = (StaggeredGridView) collects.findViewById(R.id.grid_pic_collect);
        // The collect screen loads asynchronously; it should hold one entry, the picture just
        // collected.
        Backend.await(() -> grid.getAdapter().getCount() == 1);
        assertEquals("3101", ((TSinglePic) grid.getAdapter().getItem(0)).getPid());

        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(0).performClick();
        Intent open = shadowOf(collects).getNextStartedActivity();
        // A collected picture opens in a different viewer class, built from the intent the grid
        // started.
        TBigSingleNullPicActivity collected = Robolectric.buildActivity(TBigSingleNullPicActivity.class, open).setup().get();
        // The title is the position over the collect list's size, here 1 / 1.
        assertEquals("1 / 1", collected.actionBar.getTitle().toString());
        // Waits until the viewer knows the picture is collected, so the option reads 取消收藏 when the
        // pop-up opens.
        Backend.await(() -> collected.tPicHelper.isSingleCollected(collected.currPic));
        TextView uncollect = option(collected, R.id.option_collect);
        assertEquals("取消收藏", uncollect.getText().toString());
        uncollect.performClick();
        Backend.await(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        // Coming back from the viewer, even with RESULT_CANCELED, makes the collect screen reload
        // without the uncollected picture.
        shadowOf(collects).receiveResult(open, Activity.RESULT_CANCELED, null);
        Backend.await(() -> grid.getAdapter().getCount() == 0);
    }

    @Test
    public void aDownloadedPictureIsSavedToTheDevicesStorage() {
        String url = viewer.currPic.getFilename();
        // The saved file must match the cached file's length, so this waits until the image
        // service has that file on disk.
        Backend.await(() -> AppServices.getInstance().getImageService(viewer).getCachedFile(url) != null
                && AppServices.getInstance().getImageService(viewer).getCachedFile(url).exists());
        // Reports external storage as mounted before the download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        option(viewer, R.id.option_download).performClick();
        // The saved file is named after the picture id plus .jpg, inside PageUrls.collectDir.
        File saved = new File(PageUrls.collectDir, "3101.jpg");
        assertTrue(saved.exists());
        assertEquals(AppServices.getInstance().getImageService(viewer).getCachedFile(url).length(), saved.length());
        assertEquals("已保存至" + PageUrls.collectDir + "/", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCommonViewerOpenedWithNoPicturesCloses() {
        // An intent with no extras gives the viewer no pictures to show.
        TCommBigPicActivity none = Robolectric.buildActivity(TCommBigPicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TCommBigPicActivity.class)).setup().get();
        assertTrue(none.isFinishing());
    }
}
