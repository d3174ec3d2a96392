/*
 * Exercises the main activity's picture tab: single pictures in a staggered grid and picture sets
 * in a grid, each with filter headers. The @Before step builds the main activity, waits until the
 * single pictures' first page has loaded, switches to the tab and drains the main looper. The
 * tests pick filter options with choose(), wait on the fragments' data lists, and open the set
 * viewer from the intent the tab starts. The counts in the waits include ad entries mixed in with
 * the pictures: 30 pictures with an ad after every sixth make 35 entries.
 */
package com.lorvelia.steward.ui.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvelia.api.entity.filter.TBaseFilter;
import com.lorvelia.api.entity.filter.TColor;
import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TMainActivity;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PicTabTest extends BackendTest {
    private TMainActivity main;

    @Before
    public void openThePictureTab() {
        main = Robolectric.buildActivity(TMainActivity.class).setup().get();
        // The tab is shown once the single pictures' first page (30 and their ads), asked for as the
        // app starts, is in: showing it asks for the next page, which it skips while a page is on its way.
        SinglePicFragment single = (SinglePicFragment) main.getSupportFragmentManager().findFragmentByTag("single");
        // 35 is 30 pictures plus 30 / 6 = 5 ads.
        Backend.await(() -> single.picHelper.getDataList().size() == 35);
        main.setCurrentItem(1);
        // Drains the main looper so the tab switch, and whatever it posts, finishes before a test
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the filter of a tab and taps the option of that label. */
    private void choose(int tab, String label) {
        main.findViewById(tab).performClick();
        GridView options = (GridView) main.findViewById(R.id.type_gridview);
        for (int i = 0; ; i++) {
            Object option = options.getAdapter().getItem(i);
            if (label.equals(option instanceof TColor ? ((TColor) option).getName() : ((TBaseFilter) option).getValue())) {
                // With a null view, performItemClick still calls the grid's item click listener
                // for position i.
                options.performItemClick(null, i, 0);
                return;
            }
        }
    }

    @Test
    public void filteringSinglePicturesByARoomShowsThatRoomsAndScrollingFetchesTheNextPage() {
        main.findViewById(R.id.txt_pic_center).performClick();
        // The same fragment as in setup. The second page adds 42 - 30 = 12 pictures and 12 / 6 = 2
        // ads to the first 35 entries, giving 49.
        SinglePicFragment single = (SinglePicFragment) main.getSupportFragmentManager().findFragmentByTag("single");
        // showing the tab fetches the second page too: all 42 pictures, an ad after every sixth of a page
        Backend.await(() -> single.picHelper.getDataList().size() == 49);
        // the screen draws, its pull-to-refresh head too
        View tab = main.getWindow().getDecorView();
        // Drawing the whole window into a bitmap puts every view, including the pull-to-refresh
        // head, through a draw pass before filtering.
        tab.draw(new Canvas(Bitmap.createBitmap(tab.getWidth(), tab.getHeight(), Bitmap.Config.ARGB_8888)));

        choose(R.id.txt_type_2, "卧室");
        // The header takes the chosen label.
        assertEquals("卧室", ((TextView) main.findViewById(R.id.txt_type_2)).getText().toString());
        List<TSinglePic> pics = single.picHelper.getDataList();
        // 30 bedroom pictures, an ad after every sixth
        Backend.await(() -> pics.size() == 35 && "3103".equals(pics.get(0).getPid()));

        // Scrolls 40 pixels at a time, draining the looper after each step, until nearing the end
        // asks for the next page and the size changes from 35.
        while (pics.size() == 35) {
            single.staggeredGridView.scrollBy(0, 40);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Backend.await(() -> pics.size() == 38);
        assertEquals("3142", pics.get(37).getPid());
    }

    @Test
    public void aSetOfTheChosenColourOpensAtItsFirstPictureAndSwipesOnToTheNextSet() {
        MultiPicFragment sets = (MultiPicFragment) main.getSupportFragmentManager().findFragmentByTag("multi");
        // Four sets before filtering; white leaves two.
        Backend.await(() -> sets.dataSource.getDataList().size() == 4);
        choose(R.id.txt_type_4, "白色");
        assertEquals("白色", ((TextView) main.findViewById(R.id.txt_type_4)).getText().toString());
        Backend.await(() -> sets.dataSource.getDataList().size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the first set starts the set viewer, which is then built from that started
        // intent.
        sets.gridView.getChildAt(0).performClick();

        TBigMultiPicActivity viewer = Robolectric.buildActivity(TBigMultiPicActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TextView title = (TextView) viewer.findViewById(R.id.txt_multi_pic_title);
        TextView index = (TextView) viewer.findViewById(R.id.txt_multi_pic_index);
        assertEquals("90㎡现代简约两居室，白色调清爽通透", title.getText().toString());
        // The index counts within the set: picture 1 of its 3.
        assertEquals("1/3", index.getText().toString());
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pic_viewpager);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        assertEquals("2/3", index.getText().toString());
        // past the set's last picture and the page after it
        pager.setCurrentItem(pager.getCurrentItem() + 3);
        // Item 1 plus 3 is item 4. Items 0 to 2 are the first set and item 3 is the page after it,
        // so item 4 is the next set's first picture, shown as 1/3 with that set's title.
        assertEquals("1/3", index.getText().toString());
        assertEquals("北欧小户型，明亮又好收纳", title.getText().toString());
    }

    @Test
    public void aStyleWithNoSetsShowsTheEmptyPage() {
        MultiPicFragment sets = (MultiPicFragment) main.getSupportFragmentManager().findFragmentByTag("multi");
        Backend.await(() -> sets.dataSource.getDataList().size() == 4);
        choose(R.id.txt_type_1, "欧式");
        // A style with no sets empties the data list.
        Backend.await(() -> sets.dataSource.getDataList().isEmpty());
        TextView empty = (TextView) sets.getView().findViewById(R.id.empty_text);
        assertEquals(main.getString(R.string.empty_pic), empty.getText().toString());
        assertTrue(empty.isShown());
    }

    @Test
    public void swipingOnToTheNextSetScrollsTheSetsDownTowardIt() {
        main.findViewById(R.id.txt_pic_left).performClick();
        MultiPicFragment sets = (MultiPicFragment) main.getSupportFragmentManager().findFragmentByTag("multi");
        Backend.await(() -> sets.dataSource.getDataList().size() == 4);
        shadowOf(Looper.getMainLooper()).idle();
        // Top of the second set's cell, taken before the viewer opens.
        int nextTop = sets.gridView.getChildAt(1).getTop();
        sets.gridView.getChildAt(0).performClick();
        TBigMultiPicActivity viewer = Robolectric.buildActivity(TBigMultiPicActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // the first picture of the second set
        ((ViewPager) viewer.findViewById(R.id.pic_viewpager)).setCurrentItem(4);
        // Item 4 is the second set's first picture, as in the test above; moving there scrolls the
        // grid, so the second cell's top rises.
        assertTrue(sets.gridView.getChildAt(1).getTop() < nextTop);
    }
}
