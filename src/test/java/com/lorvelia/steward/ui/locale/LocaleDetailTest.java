/*
 * Opens the site detail screen in three ways and checks what it shows. From the best-sites list,
 * the diaries come oldest first. From an intent that asks for descending order, they come newest
 * first. From the community header, the screen opens the map route screen. site, open and diaries
 * are also shared helpers for the list, album, comment and edit tests.
 */
package com.lorvelia.steward.ui.locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.model.Marker;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Screens;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LocaleDetailTest extends BackendTest {

    public static Intent site(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), TLocaleDetailActivity.class).putExtra("localeid", id);
    }

    /** Opens the site the intent names and waits for it to load. */
    public static TLocaleDetailActivity open(Intent intent) {
        TLocaleDetailActivity detail = Robolectric.buildActivity(TLocaleDetailActivity.class, intent).setup().get();
        // The screen counts as loaded once localeService is set; callers read its views straight
        // after.
        Backend.await(() -> detail.localeService != null);
        return detail;
    }

    /** The texts of the diary rows, as the list binds them. */
    @SuppressWarnings("unchecked")
    public static List<String> diaries(TLocaleDetailActivity detail) {
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recycler_view);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        // Starts at 1 because position 0 is the header, which has no diary text. Every other row
        // is created with its own view type and bound as the list would bind it.
        for (int i = 1; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            texts.add(((TextView) row.itemView.findViewById(R.id.txt_content)).getText().toString());
        }
        return texts;
    }

    @Test
    public void aBestSiteOpensWithItsDiariesOldestFirst() {
        TLocaleBestActivity best = Robolectric.buildActivity(TLocaleBestActivity.class).setup().get();
        ListView list = (ListView) best.findViewById(R.id.list_view);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        // getCount includes footers, so this waits for at least one real row.
        Backend.await(() -> list.getCount() > list.getFooterViewsCount());
        shadowOf(list).performItemClick(0);
        TLocaleDetailActivity detail = open(shadowOf(best).getNextStartedActivity());
        assertEquals("赵磊的金地花园新家", detail.txtTitle.getText().toString());
        assertEquals(Arrays.asList("全屋定制柜子进场了。", "窗帘和灯具都装好，快能入住了。"), diaries(detail));
    }

    @Test
    public void theNewDiariesListOpensASiteNewestFirst() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TLocaleDetailActivity.class);
        // With isdesc set to true, site 2101's three diaries come newest first.
        intent.putExtra("shouldrecordposition", true);
        intent.putExtra("localeid", "2101");
        intent.putExtra("isdesc", true);
        assertEquals(Arrays.asList("客厅地砖铺好了，空鼓检查没问题。", "水电改造完成，打压测试通过，强弱电分开走线。",
                "收房了！约了设计师下周量房，先把预算列个清单。"), diaries(open(intent)));
    }

    @Test
    public void aSitesCommunityOpensItsPlaceOnTheMap() {
        TLocaleDetailActivity detail = open(site("2101"));
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recycler_view);
        // View type 0 at position 0 is the header holding the community row.
        RecyclerView.ViewHolder header = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(header, 0);
        header.itemView.findViewById(R.id.communityLayout).performClick();
        TLocaleRouteActivity route = Screens.next(detail, TLocaleRouteActivity.class);
        // Calls onMapLoaded directly so the screen sets up its marker before the marker list is
        // read.
        route.onMapLoaded();
        Marker marker = route.getMap().getMapScreenMarkers().get(0);
        assertEquals("阳光海岸", marker.getTitle());
        // The community marker's latitude must be 22.51 to within 0.01.
        assertEquals(22.51, marker.getPosition().latitude, 0.01);
    }
}
