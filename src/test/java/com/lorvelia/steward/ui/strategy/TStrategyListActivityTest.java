/*
 * Tests the strategy list: reaching it from a home card, loading a second page by dragging past
 * the end, opening a strategy's web page and checking its content, and making sure a new detail
 * page starts at its top. dragUp sends a hand-made touch gesture through the list, so the list's
 * own scrolling code runs.
 */
package com.lorvelia.steward.ui.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TMainActivity;
import com.lorvelia.steward.ui.web.TWebCollectDetailActivity;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Screen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class TStrategyListActivityTest extends BackendTest {

    @Test
    public void aHomeCardPagesThroughItsStrategiesAndOpensOne() {
        TMainActivity main = Robolectric.buildActivity(TMainActivity.class).setup().get();
        RecyclerView cards = (RecyclerView) main.findViewById(R.id.recycler_horizontal_index_strategy);
        cards.getChildAt(0).findViewById(R.id.linear_btn_item_strategy).performClick(); // 收房

        // The list's title adds 篇 to the card's name.
        TStrategyListActivity list = Screen.open(Screen.started());
        assertEquals("收房篇", ((TextView) list.findViewById(R.id.txt_strategy_title)).getText().toString());
        ListView rows = (ListView) list.findViewById(R.id.strategy_list);
        Backend.await(() -> rows.getAdapter().getCount() == 30 + 1); // a page of 30, and the spacer
        // Selecting row 26 and idling puts the list near its end, so the drag reaches the last row
        // and the next page is asked for.
        rows.setSelection(26);
        shadowOf(Looper.getMainLooper()).idle();
        dragUp(rows); // to the end of the list
        Backend.await(() -> rows.getAdapter().getCount() == 34 + 1); // the 4 more of the second page

        // Row 33 is the last of the 34 strategies.
        shadowOf(rows).performItemClick(33);
        Intent detail = Screen.started();
        assertEquals(TWebCollectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("收房验产权证件：要看的几个细节", detail.getStringExtra("title"));
        TWebCollectDetailActivity page = Screen.open(detail);
        String url = shadowOf((WebView) page.findViewById(R.id.web_content)).getLastLoadedUrl();
        // The URL must name the detail module and this strategy's kid, with more query parameters
        // after it.
        assertTrue(url, url.startsWith("http://mobileapi.example/smallapp.php?module=yibentong&action=detail&version=2.5&kid=4034&"));
        // Backend.text fetches the page. Collapsing runs of whitespace lets the title, date, view
        // count and summary match however the markup breaks its lines.
        assertTrue(Backend.text(url).replaceAll("\\s+", " ").contains("收房验产权证件：要看的几个细节 2016-05-06 浏览1058 收房时怎样检查产权证件，哪些问题要当场提出。"));
    }

    @Test
    public void aStrategyOpensAtItsTopAfterAnotherWasScrolled() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TStrategyListActivity.class)
                .putExtra("title", "设计").putExtra("btype", "2").putExtra("stype", "3");
        TStrategyListActivity list = Screen.open(intent);
        ListView rows = (ListView) list.findViewById(R.id.strategy_list);
        // Two strategies in the 设计 list, plus the extra row.
        Backend.await(() -> rows.getAdapter().getCount() == 2 + 1);

        shadowOf(rows).performItemClick(0);
        ActivityController<TWebCollectDetailActivity> first = Robolectric.buildActivity(TWebCollectDetailActivity.class, Screen.started()).setup();
        // Scrolling the first detail 600 px and destroying it must not leave the second one
        // opening scrolled; its WebView must start at scrollY 0.
        first.get().findViewById(R.id.web_content).scrollTo(0, 600); // read down the page
        first.pause().stop().destroy(); // and back to the list

        shadowOf(rows).performItemClick(1);
        TWebCollectDetailActivity second = Screen.open(Screen.started());
        assertEquals("小户型设计：三招让空间放大一倍", second.getIntent().getStringExtra("title"));
        assertEquals(0, second.findViewById(R.id.web_content).getScrollY());
    }

    /** A finger drawn up the list, which scrolls it on by a screen. */
    private static void dragUp(ListView list) {
        // Starts 10 px above the bottom at half the width and moves up in 20 steps 10 ms apart,
        // each a twentieth of the height, then lifts at y 10 at 220 ms. For an 800 px list: down
        // at 790, steps of 40, last move at -10. Idling then runs the scroll and any load it
        // starts.
        long t = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2, y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y - i * list.getHeight() / 20f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
