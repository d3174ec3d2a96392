/*
 * Checks that the big-picture gallery lays out all pictures of the application's PicGroups as one
 * sequence and opens at the first picture of the set given by index. With sets of 2 and 3
 * pictures, index 1 starts at page 2. The caption counts within the set. Moving to page 4 shows
 * the set's third picture and sets the static imageUrl to its thumbnail address.
 */
package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvelia.app.To8toApplication;
import com.lorvelia.bean.PicGroup;
import com.lorvelia.util.ImageLoaderUtil;

import org.junit.Test;

public class BrowsBigpicFragmentPager3Test extends OldScreenTest {

    @Test
    public void theGalleryPagesThroughEveryPictureFromTheChosenSet() {
        To8toApplication.getInstance().picGroups.clear();
        for (String set : new String[]{"[\"/a/1.jpg\",\"/a/2.jpg\"]", "[\"/b/1.jpg\",\"/b/2.jpg\",\"/b/3.jpg\"]"}) {
            To8toApplication.getInstance().picGroups.add(new Gson().fromJson(
                    "{\"pics\":" + set.replaceAll("\"(/[^\"]+)\"", "{\"path\":\"$1\"}") + "}", PicGroup.class));
        }
        ImageLoaderUtil.getImageLoader(); // the picture loader, which the app sets up at its start
        BrowsBigpicFragmentPager3 screen = open(BrowsBigpicFragmentPager3.class, new Intent().putExtra("index", 1));
        // 2 + 3 = 5 pages; set 1 starts after set 0's two pictures, at page 2.
        assertEquals(5, screen.adapter.getCount());
        assertEquals(2, screen.pager.getCurrentItem());
        assertEquals("第1张/本套共3张", ((TextView) screen.findViewById(R.id.tv_message)).getText().toString());
        // Page 4 is 4 − 2 = 2 within set 1, its third picture.
        screen.pager.setCurrentItem(4);
        assertEquals("第3张/本套共3张", ((TextView) screen.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("http://pic.decor-app.example/b/3_t.jpg", BrowsBigpicFragmentPager3.imageUrl);
    }
}
