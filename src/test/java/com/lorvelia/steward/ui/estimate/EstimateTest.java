/*
 * Walks the owner's appraisal of a project stage from the requirement page. appraise opens the
 * list of the owner's appraisals, finds a stage by its header and opens that stage's form; stars,
 * tap and refused then fill it in and submit it. The first test steps through the form's checks
 * one by one, then finds the submitted text among the company's reviews. The second covers the
 * last stage, whose confirm goes on to a supervisor appraisal. Screens are closed with back in the
 * reverse order they were opened, so each returning activity receives its result.
 */
package com.lorvelia.steward.ui.estimate;

import static com.lorvelia.steward.ui.projectmanager.SignCompanyTest.page;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.back;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.confirm;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.next;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.press;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.row;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.text;
import static com.lorvelia.testing.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.custom.TSwitch;
import com.lorvelia.steward.ui.company.CompanyCommentTest;
import com.lorvelia.steward.ui.company.TFindCompanyCommentActivity;
import com.lorvelia.steward.ui.projectmanager.decoraterequire.TDecorateRequireActivity;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Backend;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class EstimateTest extends BackendTest {

    /** The appraisal form of a stage, from the list of the owner's appraisals on the requirement page. */
    static TCompanyEstimate appraise(TDecorateRequireActivity page, TMyEstimateActivity[] mine, int stage) {
        press(page, "estimate", null);
        // mine is an out-parameter: slot 0 receives the list screen, which the caller needs later
        // for back and for rereading the list.
        mine[0] = next(page);
        StickyListHeadersListView stages = (StickyListHeadersListView) mine[0].findViewById(R.id.comment_listview);
        // Four stage headers are expected once the list loads.
        Backend.await(() -> stages.getAdapter().getCount() == 4);
        // getHeaderView builds the header for the given stage index, and a new FrameLayout serves
        // as the parent argument.
        TextView open = (TextView) stages.getAdapter().getHeaderView(stage, null, new FrameLayout(RuntimeEnvironment.getApplication()))
                .findViewById(R.id.txt_status);
        // A stage not yet appraised shows "评价" on its header button, and clicking that button
        // opens the form.
        assertEquals("评价", open.getText());
        open.performClick();
        return next(mine[0]);
    }

    /**
     * Sets the design and service rating bars to whole-star values.
     */
    static void stars(TCompanyEstimate form, int design, int service) {
        ((RatingBar) form.findViewById(R.id.ratingBarDesign)).setRating(design);
        ((RatingBar) form.findViewById(R.id.ratingBarService)).setRating(service);
    }

    /**
     * A down event and an up event at (10, 10) give the view a real touch sequence instead of a
     * performClick.
     */
    static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /**
     * Submits the form and asserts that the toast names the first rule broken.
     */
    static void refused(TCompanyEstimate form, String message) {
        confirm(form);
        assertEquals(message, toast());
    }

    @Test
    public void anAppraisalNeedsItsLevelStarsAndTextAndJoinsTheCompanysReviews() {
        TDecorateRequireActivity page = page("1001");
        TMyEstimateActivity[] mine = new TMyEstimateActivity[1];
        TCompanyEstimate form = appraise(page, mine, 0);
        EditText text = (EditText) form.findViewById(R.id.estimateEdit);
        text.setText("设计交底很细致，开工当天就把工地保护做好了");
        // The form checks the overall level first, then the design stars, then the text length.
        refused(form, "请选择总体评价");
        form.findViewById(R.id.checkbox_good).performClick();
        refused(form, "请选择设计评分");
        stars(form, 5, 4);
        // Four service stars read as "满意".
        assertEquals("满意", ((TextView) form.findViewById(R.id.serviceText)).getText());
        text.setText("很好");
        // "很好" is 2 characters, under the minimum of 15.
        refused(form, "最少输入15字的内容");

        text.setText("设计交底很细致，开工当天就把工地保护做好了");
        confirm(form);
        assertEquals("评价成功", toast());
        back(mine[0], form);
        // Back on the requirement page, the stage's entries now end with its appraisal marked
        // done.
        assertTrue(text(page).contains("开工  预约监理验收  付款：已同意付款 45000元  快速维权  评价：已评价"));

        TFindCompanyCommentActivity reviews = CompanyCommentTest.reviews("101", "深圳美居装饰工程有限公司");
        android.widget.ListView all = CompanyCommentTest.tab(reviews, 1);
        // Company 101's all tab now holds 4 reviews plus the extra row, and the new review comes
        // first.
        Backend.await(() -> all.getAdapter().getCount() == 4 + 1);
        assertEquals("设计交底很细致，开工当天就把工地保护做好了", row(all.getAdapter(), 0, R.id.txt_comment));
        // The review carries the name of stage 0, the stage appraised here.
        assertEquals("开工", row(all.getAdapter(), 0, R.id.txt_progress_name));
    }

    @Test
    public void theLastStageOfAGuaranteedProjectGoesOnToTheSupervisorsAppraisal() {
        TDecorateRequireActivity page = page("1001");
        TMyEstimateActivity[] mine = new TMyEstimateActivity[1];
        TCompanyEstimate form = appraise(page, mine, 3);
        form.findViewById(R.id.checkbox_middle).performClick();
        stars(form, 3, 4);
        ((EditText) form.findViewById(R.id.estimateEdit)).setText("竣工验收时发现两处插座不通电，已整改");
        // On the last stage the confirm button reads "下一步" and opens the next screen instead of
        // submitting.
        assertEquals("下一步", ((TextView) form.findViewById(R.id.barConfirm)).getText());
        confirm(form);
        TSupervisorEstimate supervisor = next(form);
        TSwitch recommend = (TSwitch) supervisor.findViewById(R.id.switchBtn);
        // The recommend switch starts on, and two taps turn it off and on again, proving tap
        // toggles it both ways.
        assertTrue(recommend.getChecked());
        tap(recommend);
        assertFalse(recommend.getChecked());
        tap(recommend);
        assertTrue(recommend.getChecked());
        supervisor.findViewById(R.id.checkbox_good).performClick();
        ((EditText) supervisor.findViewById(R.id.estimateEdit)).setText("监理每次验收都很认真，指出问题很专业");
        confirm(supervisor);
        assertEquals("评价成功", toast());
        // back closes the supervisor screen first and then the form, so each parent receives its
        // child's result.
        back(form, supervisor);
        back(mine[0], form);

        StickyListHeadersListView stages = (StickyListHeadersListView) mine[0].findViewById(R.id.comment_listview);
        // Row 3 of the wrapped list is the last stage, and its comment appears once the list
        // reloads.
        Backend.await(() -> row(stages.getWrappedList().getAdapter(), 3, R.id.txt_comment).length() > 0);
        assertEquals("竣工验收时发现两处插座不通电，已整改", row(stages.getWrappedList().getAdapter(), 3, R.id.txt_comment));
    }
}
