/*
 * Loads three sample sites, then picks row 3 of the house-type popup and expects the list to
 * reload to the one site at 海景湾2期, with the type label showing the chosen type.
 */
package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.lorvelia.testing.Backend;

import org.junit.Test;

public class YbgdActivityTest extends OldScreenTest {

    @Test
    public void sampleSitesAreFilteredByHouseType() {
        YbgdActivity screen = open(YbgdActivity.class, new Intent());
        Backend.await(() -> screen.builds.size() == 3);

        click(screen, R.id.tv_fangxing);
        ((ListView) screen.typePopup.getContentView().findViewById(R.id.filter_lv)).performItemClick(null, 3, 3);
        Backend.await(() -> screen.builds.size() == 1);
        assertEquals("海景湾2期", screen.builds.get(0).getAddress());
        assertEquals("三居", screen.typeView.getText().toString());
    }
}
