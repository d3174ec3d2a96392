/*
 * Static helpers that drive the list screens as a user would. They open a site's lists from its
 * diary list, read the rows and prices that the lists adapter binds, and tap an entry in a
 * two-level picker. started and result work as a pair: the IntentForResult array carries the
 * recorded launch from one call to the other, so the finished screen's result can be passed back
 * to its caller.
 */
package com.lorvelia.steward.ui.list;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.ui.locale.LocaleDetailTest;
import com.lorvelia.steward.ui.locale.TLocaleDetailActivity;
import com.lorvelia.testing.Backend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Steps through the list screens as a user does. */
final class ListTest {
    private ListTest() {
    }


    /** Opens the screen the activity started for a result, and hands its result back. */
    static <T extends Activity> T started(Activity from, Class<T> screen, ShadowActivity.IntentForResult[] opened) {
        // Runs posted main-looper work for 300 ms so the click that starts the screen has recorded
        // its intent before it is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        // The one-element array is an out parameter; the caller keeps opened[0] to hand to result
        // once the screen finishes.
        opened[0] = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), opened[0].intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, opened[0].intent).setup().get();
    }

    static void result(Activity from, ShadowActivity.IntentForResult opened, Activity done) {
        // Feeds the finished screen's result code and result intent to the caller's
        // onActivityResult, matched by the launch intent.
        shadowOf(from).receiveResult(opened.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Taps the group's item in a two-level picker (purchase places, product types). */
    static void pick(BaseListSelectActivity picker, String group, String item) {
        ListView groups = (ListView) picker.findViewById(R.id.expandListView);
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            View row = groups.getAdapter().getView(i, null, groups);
            // Every group whose label equals group is searched, and in each one every TextView
            // cell whose text equals item is clicked, so duplicates are all tapped. A name that
            // matches nothing clicks nothing.
            if (!((TextView) row.findViewById(R.id.expandItem)).getText().toString().equals(group)) continue;
            ViewGroup items = (ViewGroup) row.findViewById(R.id.expandContext);
            for (int r = 0; r < items.getChildCount(); r++) {
                ViewGroup cells = (ViewGroup) items.getChildAt(r);
                for (int c = 0; c < cells.getChildCount(); c++) {
                    View cell = cells.getChildAt(c);
                    if (cell instanceof TextView && ((TextView) cell).getText().toString().equals(item)) cell.performClick();
                }
            }
        }
    }

    /** The lists of the site, opened from the list entry of its diary 2203. */
    static TListAllListActivity lists(TLocaleDetailActivity site) {
        android.support.v7.widget.RecyclerView diaries = (android.support.v7.widget.RecyclerView) site.findViewById(R.id.recycler_view);
        android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> adapter = diaries.getAdapter();
        // Creates a row of view type 1 and binds it to the last position, the diary named in the
        // comment above; the first child of its list layout is the list entry that gets tapped.
        android.support.v7.widget.RecyclerView.ViewHolder row = adapter.createViewHolder(diaries, 1);
        adapter.bindViewHolder(row, adapter.getItemCount() - 1);
        ((ViewGroup) row.itemView.findViewById(R.id.listlayout)).getChildAt(0).performClick();
        Intent open = shadowOf(site).getNextStartedActivity();
        TListAllListActivity lists = Robolectric.buildActivity(TListAllListActivity.class, open).setup().get();
        // Returns only once the adapter is set and refView is visible, so callers can read the
        // rows at once.
        Backend.await(() -> lists.listView.getAdapter() != null && lists.findViewById(R.id.refView).getVisibility() == View.VISIBLE);
        return lists;
    }

    /** The name (or comment) of each row of the lists screen. */
    static List<String> rows(TListAllListActivity lists) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = lists.listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, lists.listView.getWrappedList());
            TextView name = (TextView) row.findViewById(R.id.listName), comment = (TextView) row.findViewById(R.id.commentContent);
            // A name is kept only when its row is visible, but a comment's text is taken whatever
            // the row's visibility, so names and comments mix in adapter order.
            if (name != null && row.getVisibility() == View.VISIBLE) texts.add(name.getText().toString());
            if (comment != null) texts.add(comment.getText().toString());
        }
        return texts;
    }

    static List<String> prices(TListAllListActivity lists) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = lists.listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows without a price view are skipped, so the result can be shorter than the adapter
            // count.
            TextView price = (TextView) adapter.getView(i, null, lists.listView.getWrappedList()).findViewById(R.id.listPrice);
            if (price != null) texts.add(price.getText().toString());
        }
        return texts;
    }

    static TLocaleDetailActivity site() {
        return LocaleDetailTest.open(LocaleDetailTest.site("2101"));
    }
}
