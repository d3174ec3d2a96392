/*
 * Checks site 2101's album. The album opens from the site screen and groups six pictures into
 * three stage rows. Tapping a picture opens the large view at that picture; the large view pages
 * through the pictures and links back to the picture's diary. A second test shows the large view
 * finishes when PicCache holds no pictures.
 */
package com.lorvelia.steward.ui.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.common.PicCache;
import com.lorvelia.testing.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class LocaleAlbumTest extends BackendTest {

    /**
     * Reads a TextView's text from a view tree; here it is used on the large view's decor view.
     */
    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aSitesAlbumGroupsItsPicturesByStageAndBrowsesThemLarge() {
        TLocaleDetailActivity site = LocaleDetailTest.open(LocaleDetailTest.site("2101"));
        site.findViewById(R.id.btn_album).performClick();
        TLocaleAlbumActivity album = Robolectric.buildActivity(TLocaleAlbumActivity.class,
                shadowOf(site).getNextStartedActivity()).setup().get();
        assertEquals("日记图集（6张）", album.getTitle().toString());
        StickyListHeadersListView groups = (StickyListHeadersListView) album.findViewById(R.id.listview);
        ListAdapter stages = groups.getAdapter();
        assertEquals(3, stages.getCount());
        // Position 1 is the second stage group, which holds three of the six pictures.
        View water = stages.getView(1, null, groups.getWrappedList());
        GridView pictures = (GridView) water.findViewById(R.id.item_grid);
        assertEquals(3, pictures.getAdapter().getCount());

        // Tapping the second picture of the second group shows 3/6, so the counter runs across all
        // groups rather than restarting in each one.
        pictures.getAdapter().getView(1, null, pictures).performClick();
        TLocaleAlumBigPicActivity large = Robolectric.buildActivity(TLocaleAlumBigPicActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().get();
        View screen = large.getWindow().getDecorView();
        assertEquals("3/6", text(screen, R.id.txt_title));
        assertEquals("水电改造完成，打压测试通过，强弱电分开走线。", text(screen, R.id.title));
        ((ViewPager) large.findViewById(R.id.certificate_viewpager)).setCurrentItem(4);
        assertEquals("5/6", text(screen, R.id.txt_title));
        assertEquals("泥木 贴砖", text(screen, R.id.progress) + " " + text(screen, R.id.subprogress));

        large.findViewById(R.id.loclae_info).performClick();
        Intent diary = shadowOf(large).getNextStartedActivity();
        // The info link opens the diary that the shown picture belongs to.
        assertEquals("2203", diary.getStringExtra("diary_id"));
    }

    @Test
    public void theLargeViewClosesWhenItHasNoPictures() {
        // Empties the shared picture cache, so the large view finishes as soon as it is set up.
        PicCache.pics.clear();
        TLocaleAlumBigPicActivity large = Robolectric.buildActivity(TLocaleAlumBigPicActivity.class).setup().get();
        assertTrue(large.isFinishing());
    }
}
