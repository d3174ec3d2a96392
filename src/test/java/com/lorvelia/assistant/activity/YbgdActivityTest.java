package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.lorvelia.testing.Backend;
import com.lorvelia.util.AreaLoader;

import org.junit.Test;

public class YbgdActivityTest extends OldScreenTest {

    @Test
    public void sampleSitesAreFilteredByHouseType() {
        new AreaLoader().parseConfig("{\"content\":{\"area\":[{\"id\":1,\"name\":\"两室一厅\"},{\"id\":2,\"name\":\"三室两厅\"}]}}");
        YbgdActivity screen = open(YbgdActivity.class, new Intent());
        Backend.await(() -> screen.builds.size() == 3);

        click(screen, R.id.tv_fangxing);
        ((ListView) screen.typePopup.getContentView().findViewById(R.id.filter_lv)).performItemClick(null, 2, 2);
        Backend.await(() -> screen.builds.size() == 1);
        assertEquals("海景湾2期", screen.builds.get(0).getAddress());
        assertEquals("三室两厅", screen.typeView.getText().toString());
    }
}
