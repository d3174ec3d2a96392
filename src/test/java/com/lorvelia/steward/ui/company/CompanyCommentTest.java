/*
 * Drives the company review screen under Robolectric: reviews() builds it from the extras a
 * company page passes and holds the test until the total count shows, and tab() finds one review
 * type's ListView among the activity's fragments. The tests check the per-type counts, the first
 * and second page of the all tab, switching to the bad tab, and the empty view of a tab that has
 * no reviews.
 */
package com.lorvelia.steward.ui.company;

import static com.lorvelia.steward.ui.company.CompanySearchTest.flingToEnd;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.row;
import static com.lorvelia.testing.Screens.idle;
import static com.lorvelia.testing.Screens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CompanyCommentTest extends BackendTest {

    /** The owners' reviews as a company's page opens them. */
    public static TFindCompanyCommentActivity reviews(String companyId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TFindCompanyCommentActivity.class)
                .putExtra("companyId", companyId).putExtra("companyName", name);
        TFindCompanyCommentActivity reviews = Robolectric.buildActivity(TFindCompanyCommentActivity.class, intent).setup().get();
        // Waiting on the total count means the counts have arrived before any assertion reads the
        // header.
        Backend.await(() -> text(reviews, R.id.txt_num_all).length() > 0);
        return reviews;
    }

    /** The list of the tab of that review type (1 all, 2 good, 3 common, 4 bad). */
    public static ListView tab(TFindCompanyCommentActivity reviews, int type) {
        // Idling first lets fragments added by the last click attach and build their views, so a
        // tab that was just selected can be found.
        idle();
        for (Fragment f : reviews.getSupportFragmentManager().getFragments()) {
            // Every tab is a CompanyCommentFragment, so only the "type" argument tells them apart.
            if (f instanceof CompanyCommentFragment && f.getArguments().getInt("type") == type) {
                return (ListView) f.getView().findViewById(R.id.comment_listview);
            }
        }
        throw new AssertionError("no tab " + type);
    }

    @Test
    public void reviewsComeByTabAndPageByPage() {
        TFindCompanyCommentActivity reviews = reviews("106", "深圳华筑装饰集团有限公司");
        // The total of 36 is the sum of the three type counts below: 24 + 8 + 4.
        assertEquals("36", text(reviews, R.id.txt_num_all));
        assertEquals("24", text(reviews, R.id.txt_num_good));
        assertEquals("8", text(reviews, R.id.txt_num_common));
        assertEquals("4", text(reviews, R.id.txt_num_bad));

        ListView all = tab(reviews, 1);
        // The adapter counts one row more than the reviews it holds, so 30 + 1 means the first 30
        // of 36 have loaded.
        Backend.await(() -> all.getAdapter().getCount() == 30 + 1);
        assertEquals("李娜", row(all.getAdapter(), 0, R.id.txt_user_name));
        assertEquals("水电验收", row(all.getAdapter(), 0, R.id.txt_progress_name));
        // Reaching the end asks for the next page, and the remaining 6 bring the count to 36 + 1.
        flingToEnd(all);
        Backend.await(() -> all.getAdapter().getCount() == 36 + 1);

        reviews.findViewById(R.id.bad_linearlayout).performClick();
        ListView bad = tab(reviews, 4);
        Backend.await(() -> bad.getAdapter().getCount() == 4 + 1);
        assertEquals("油漆有几处返工，态度还可以。", row(bad.getAdapter(), 0, R.id.txt_comment));
    }

    @Test
    public void aTabWithoutReviewsSaysSo() {
        TFindCompanyCommentActivity reviews = reviews("101", "深圳美居装饰工程有限公司");
        assertEquals("0", text(reviews, R.id.txt_num_bad));
        reviews.findViewById(R.id.bad_linearlayout).performClick();
        ListView bad = tab(reviews, 4);
        // The check for a null empty view comes before the visibility check, because the empty
        // view may not be attached while loading.
        Backend.await(() -> bad.getEmptyView() != null && bad.getEmptyView().getVisibility() == View.VISIBLE);
        assertEquals("暂无差评", ((TextView) bad.getEmptyView().findViewById(R.id.empty_text)).getText());
    }
}
