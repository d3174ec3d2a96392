/*
 * Covers sending a renovation requirement in three ways: from a projectless user's no-project
 * page, and from the guarantee service's intro page. It also covers opening one of two projects
 * from a list. A plain set-up Activity starts OwnFragment.openProjectPage, and Flow.next opens
 * whatever screen that start produced. fill and submit work on any screen carrying the name, phone
 * and square views and the ActionBarLayout title bar.
 */
package com.lorvelia.steward.ui.projectmanager;

import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.back;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.dialog;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.next;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.ok;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.signIn;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.text;
import static com.lorvelia.testing.Screens.idle;
import static com.lorvelia.testing.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.api.entity.project.TProject;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TCitySelectActivity;
import com.lorvelia.steward.custom.ActionBarLayout;
import com.lorvelia.steward.ui.own.OwnFragment;
import com.lorvelia.steward.ui.projectmanager.decoraterequire.TDecorateRequireActivity;
import com.lorvelia.steward.ui.service.TServiceApplyActivity;
import com.lorvelia.steward.ui.web.TWebApplyActivity;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SendRequirementTest extends BackendTest {

    /** The requirement form, opened from the no-project page of a signed-in user without projects. */
    static TSendProjectActivity form(Activity[] none) {
        // Signs in user 1003, whose project page is the no-project screen rather than a
        // requirement page.
        signIn("1003");
        // Only the intent this activity starts is read, so an empty set-up Activity is enough.
        Activity own = Robolectric.buildActivity(Activity.class).setup().get();
        OwnFragment.openProjectPage(own);
        // The no-project screen goes into none[0] because the caller later hands the form's result
        // back to it with Flow.back, and that screen then starts the requirement page.
        none[0] = next(own);
        none[0].findViewById(R.id.send).performClick();
        // next fails with "nothing was started" if the send button opened no screen.
        return next(none[0]);
    }

    /**
     * Sets the three text fields as given; an empty string is set as it is, which the validation
     * test uses for a missing name.
     */
    static void fill(Activity form, String name, String phone, String square) {
        ((EditText) form.findViewById(R.id.name)).setText(name);
        ((EditText) form.findViewById(R.id.phone)).setText(phone);
        ((EditText) form.findViewById(R.id.square)).setText(square);
    }

    /**
     * Clicks the confirm button of the form's ActionBarLayout title bar, not the barConfirm view
     * that Flow.confirm presses.
     */
    static void submit(Activity form) {
        ((ActionBarLayout) form.findViewById(R.id.main_title_bar)).getConfirmBtn().performClick();
        // Idles so validation errors, toasts and dialogs have appeared before the caller checks
        // them.
        idle();
    }

    @Test
    public void aSentRequirementIsTheUsersProject() {
        Activity[] none = new Activity[1];
        TSendProjectActivity form = form(none);
        fill(form, "王先生", "13700137000", "95");
        form.findViewById(R.id.price).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        assertEquals("5-10万", ((TextView) form.findViewById(R.id.price)).getText());
        form.findViewById(R.id.city).performClick();
        TCitySelectActivity cities = next(form);
        ((StickyListHeadersListView) cities.findViewById(R.id.listview)).getWrappedList().performItemClick(null, 3, 3);
        back(form, cities);
        assertEquals("北京", ((TextView) form.findViewById(R.id.city)).getText());

        submit(form);
        // The success dialog names the chosen city in its message.
        assertEquals("稍后将有客服与您联系，为您推荐北京的装修公司", shadowOf(dialog()).getMessage());
        ok();
        // Returning the form's result to the no-project screen makes that screen start the
        // requirement page of the new project.
        back(none[0], form);
        TDecorateRequireActivity page = next(none[0]);
        String shown = text(page);
        // The page title joins city and name, and another line joins area and budget; the project
        // is not yet signed.
        assertTrue(shown, shown.contains("北京王先生的装修需求") && shown.contains("95㎡ 5-10万") && shown.contains("尚未签约"));

        // Opening the project page again now skips the no-project screen and lands on the same
        // project, compared by its "project" intent extra.
        Activity own = Robolectric.buildActivity(Activity.class).setup().get();
        OwnFragment.openProjectPage(own);
        TDecorateRequireActivity again = next(own);
        assertEquals(page.getIntent().getStringExtra("project"), again.getIntent().getStringExtra("project"));
        assertTrue(text(again).contains("北京王先生的装修需求"));
    }

    @Test
    public void theFormRefusesANamelessOrPhonelessOrBudgetlessRequirementAndTheServerASecondOne() {
        TSendProjectActivity form = form(new Activity[1]);
        EditText name = (EditText) form.findViewById(R.id.name);
        EditText phone = (EditText) form.findViewById(R.id.phone);
        // An empty name is refused with an error set on the name field itself.
        fill(form, "", "13700137000", "95");
        submit(form);
        assertEquals("请填写您的称呼", name.getError().toString());

        // The name is now set, but the phone has 10 digits, one short of the 11 in the accepted
        // numbers.
        fill(form, "王先生", "1370013700", "95");
        submit(form);
        assertEquals("请输入正确的手机号码", phone.getError().toString());

        // Name and phone pass, so the missing budget is reported, this time by a toast rather than
        // a field error.
        fill(form, "王先生", "13900139000", "95");
        submit(form);
        assertEquals("请选择装修预算", toast());

        form.findViewById(R.id.price).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        submit(form);
        // With every field valid the server still refuses, putting its reason in the dialog's
        // title.
        assertEquals("您已提交过装修需求", shadowOf(dialog()).getTitle());
        ok();
        // Accepting the refusal leaves the form open.
        assertFalse(form.isFinishing());
    }

    @Test
    public void aSignedOutUserAppliesForTheGuaranteeServiceAndTheFormCloses() {
        // The test signs nobody in; a plain set-up Activity starts the service's intro page.
        Activity choice = Robolectric.buildActivity(Activity.class).setup().get();
        // as the guarantee choice of signing opens the service's page
        TWebApplyActivity.start(choice, 7, "http://mobileapi.decor-app.example/smallapp.php?module=privilege&action=introduce&no_button=1&requestType=3&version=2.5", true);
        TWebApplyActivity intro = next(choice);
        intro.findViewById(R.id.btn_apply).performClick();
        // The apply button opens a form with the same view ids, so fill, the budget list and the
        // city list work as on the requirement form.
        TServiceApplyActivity form = next(intro);
        fill(form, "王先生", "13700137000", "95");
        form.findViewById(R.id.price).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        form.findViewById(R.id.city).performClick();
        TCitySelectActivity cities = next(form);
        ((StickyListHeadersListView) cities.findViewById(R.id.listview)).getWrappedList().performItemClick(null, 3, 3);
        back(form, cities);

        submit(form);
        assertEquals("稍后将有客服与您联系，为您推荐北京的装修公司", shadowOf(dialog()).getMessage());
        ok();
        // Unlike after the refusal above, this form finishes once the success dialog is accepted.
        assertTrue(form.isFinishing());
    }

    @Test
    public void anOwnerOfTwoProjectsOpensOneFromTheList() {
        // Signs in with an email and a password through Screens, not by uid as Flow.signIn does.
        Screens.signIn("chenjing@mail.example", "888888");
        Activity own = Robolectric.buildActivity(Activity.class).setup().get();
        OwnFragment.openProjectPage(own);
        TProjectListActivity list = next(own);
        ListView rows = (ListView) list.findViewById(R.id.listview);
        Backend.await(() -> rows.getCount() == 3); // the header and the projects, newest first
        // Row 1 is the first project after the header, so it is the newest.
        assertEquals("广州陈女士的装修需求", ((TProject) rows.getItemAtPosition(1)).getTitle());
        // Row 2, the older project, opens as a requirement page for project 8004.
        shadowOf(rows).performItemClick(2);
        TDecorateRequireActivity page = next(list);
        assertEquals("8004", page.getIntent().getStringExtra("project"));
    }
}
