/*
 * Drives the site information form. An owner edits site 2101's title, area and house type, and the
 * change shows both on the screen that opened the form and on a freshly opened copy. An owner
 * picks a community from the nearby list after a search. A new account fills the whole form and
 * names its diary, and it ends up with a live id. Each chooser or picker is built from the intent
 * the form recorded, clicked, and its result fed back to the form by hand.
 */
package com.lorvelia.steward.ui.locale;

import static android.os.Looper.getMainLooper;
import static com.lorvelia.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.lorvelia.api.UserApi;
import com.lorvelia.api.entity.locale.TPoiResult;
import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.api.entity.user.TUserLogin;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.custom.ActionBarLayout;
import com.lorvelia.steward.ui.company.CompanyTabTest;
import com.lorvelia.steward.ui.diary.TLiveSelectNearActivity;
import com.lorvelia.steward.ui.own.TChooseGridActivity;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.testing.Accounts;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Reply;
import com.lorvelia.testing.Screens;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class EditLocaleInfoTest extends BackendTest {

    /** Ticks the grid's entry with that label, as the chooser opened from the form shows it. */
    static void choose(Activity form, String label) {
        // Reads the form's most recent launch, so it must follow the click that opened the
        // chooser.
        ShadowActivity.IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
        TChooseGridActivity chooser = Robolectric.buildActivity(TChooseGridActivity.class, open.intent).setup().get();
        GridView grid = (GridView) chooser.findViewById(R.id.grid_choose);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            CheckBox box = (CheckBox) grid.getAdapter().getView(i, null, grid);
            // Every cell with the label is clicked; a label not in the grid clicks nothing, and
            // the isFinishing assert below then fails.
            if (box.getText().toString().equals(label)) box.performClick();
        }
        // One tap finishes this chooser, unlike the style chooser in the new-account test, which
        // needs its finish menu item.
        assertTrue(chooser.isFinishing());
        shadowOf(form).receiveResult(open.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    @Test
    public void theOwnerRenamesTheSiteAndChangesItsAreaAndHouseType() {
        Accounts.signIn(Accounts.OWNER);
        TLocaleDetailActivity site = LocaleDetailTest.open(LocaleDetailTest.site("2101"));
        site.findViewById(R.id.btn_more).performClick();
        // Idles a second so the panel opened by btn_more is showing before its edit entry is
        // clicked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        site.findViewById(R.id.txt_edit_info).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(site).getNextStartedActivityForResult();
        TEditLocaleInfoActivity form = Robolectric.buildActivity(TEditLocaleInfoActivity.class, edit.intent).setup().get();
        assertEquals("张伟的阳光海岸新家", text(form, R.id.title));
        // The five fields are joined with spaces, so one assert checks area, house type,
        // community, styles and company type together.
        assertEquals("89 二居 阳光海岸 现代简约,北欧 全包", text(form, R.id.square) + " " + text(form, R.id.home_type) + " "
                + text(form, R.id.community) + " " + text(form, R.id.styles) + " " + text(form, R.id.corp_type));

        ((EditText) form.findViewById(R.id.title)).setText("张伟的海景新家");
        ((EditText) form.findViewById(R.id.square)).setText("95");
        form.findViewById(R.id.home_type).performClick();
        choose(form, "三居");
        ((ActionBarLayout) form.findViewById(R.id.main_title_bar)).getConfirmBtn().performClick();
        // Waits for the form to finish after confirming, so the result read next is the final one.
        Backend.await(form::isFinishing);
        shadowOf(site).receiveResult(edit.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals("张伟的海景新家", site.txtTitle.getText().toString());

        // A screen opened from scratch shows the edit was stored, not only applied by the first
        // screen's result handling.
        TLocaleDetailActivity again = LocaleDetailTest.open(LocaleDetailTest.site("2101"));
        assertEquals("张伟的海景新家", again.txtTitle.getText().toString());
        String summary = again.txtTagInfo.getText().toString();
        // The summary is passed as the assert message, so a failure shows what the tag line held.
        assertTrue(summary, summary.contains("95") && summary.contains("三居"));
    }

    @Test
    public void theOwnerPicksACommunityOfTheCityForTheSite() {
        // Places the device in the city before the form opens; the nearby list checked below is
        // expected for that location.
        CompanyTabTest.locatedInShenzhen();
        Accounts.signIn(Accounts.OWNER);
        TLocaleDetailActivity site = LocaleDetailTest.open(LocaleDetailTest.site("2101"));
        site.findViewById(R.id.btn_more).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        site.findViewById(R.id.txt_edit_info).performClick();
        TEditLocaleInfoActivity form = Robolectric.buildActivity(TEditLocaleInfoActivity.class,
                shadowOf(site).getNextStartedActivityForResult().intent).setup().get();

        form.findViewById(R.id.community).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        TLiveSelectNearActivity picker = Robolectric.buildActivity(TLiveSelectNearActivity.class, pick.intent).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.list_view);
        List<String> titles = new ArrayList<>();
        // The titles are rebuilt on every poll, so the check compares the whole loaded list, not a
        // stale partial one.
        Backend.await(() -> {
            titles.clear();
            // getCount includes footer views, so they are subtracted before each item is read as a
            // TPoiResult.
            for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) titles.add(((TPoiResult) list.getItemAtPosition(i)).title);
            return titles.equals(List.of("阳光海岸", "翠苑", "星河湾", "金地花园"));
        });
        ((EditText) picker.findViewById(R.id.edt_search)).setText("翠");
        // Typing filters the list; the wait ends once a single row remains, and the next line taps
        // it.
        Backend.await(() -> list.getCount() - list.getFooterViewsCount() == 1);
        shadowOf(list).performItemClick(0);
        shadowOf(form).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("翠苑", text(form, R.id.community));
    }

    @Test
    public void aNewAccountCreatesItsHomeAndItBecomesTheAccountsHome() {
        Reply<String> code = new Reply<>();
        // Registers a fresh account through the API directly: first a code request, then
        // registration with the md5 of the password. Each reply's data() is read before the next
        // step.
        UserApi.sendRegCode("13512345678", "0", code);
        code.data();
        Reply<TUserLogin> registered = new Reply<>();
        UserApi.register("13512345678", "123456", AppUtils.md5("secret1"), "小明装修", null, "device-1", registered);
        registered.data();
        Screens.signIn("13512345678", "secret1");
        TUser user = AppServices.getInstance().getSessionStore(RuntimeEnvironment.getApplication()).getUser();
        // The new account starts with an empty live id, which the end of the test expects to be
        // filled.
        assertEquals("", user.getLiveId());

        // Built from a bare intent with no site id, unlike the edit tests, which open the form
        // from a site.
        TEditLocaleInfoActivity form = Robolectric.buildActivity(TEditLocaleInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TEditLocaleInfoActivity.class)).setup().get();
        ((EditText) form.findViewById(R.id.square)).setText("90");
        form.findViewById(R.id.home_type).performClick();
        choose(form, "二居");
        form.findViewById(R.id.styles).performClick();
        ShadowActivity.IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
        TChooseGridActivity styles = Robolectric.buildActivity(TChooseGridActivity.class, open.intent).setup().get();
        GridView grid = (GridView) styles.findViewById(R.id.grid_choose);
        // Taps the first style and then the finish menu item, since this grid does not finish on
        // one tap.
        grid.getAdapter().getView(0, null, grid).performClick();
        shadowOf(styles).clickMenuItem(R.id.action_finish);
        shadowOf(form).receiveResult(open.intent, shadowOf(styles).getResultCode(), shadowOf(styles).getResultIntent());
        form.findViewById(R.id.corp_type).performClick();
        // The company type comes from a dialog list; its second entry is picked.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(1);
        // Community and company use the same nearby picker, and each takes its first loaded row.
        for (int field : new int[]{R.id.community, R.id.company}) {
            form.findViewById(field).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
            TLiveSelectNearActivity picker = Robolectric.buildActivity(TLiveSelectNearActivity.class, pick.intent).setup().get();
            ListView list = (ListView) picker.findViewById(R.id.list_view);
            Backend.await(() -> list.getCount() > list.getFooterViewsCount());
            shadowOf(list).performItemClick(0);
            shadowOf(form).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
        ((ActionBarLayout) form.findViewById(R.id.main_title_bar)).getConfirmBtn().performClick();
        // Confirming a new site opens the diary name screen; the form is finishing only after the
        // name comes back.
        ShadowActivity.IntentForResult naming = shadowOf(form).getNextStartedActivityForResult();
        TAddDiaryName name = Robolectric.buildActivity(TAddDiaryName.class, naming.intent).setup().get();
        ((EditText) name.findViewById(R.id.addDiaryName)).setText("小明的新家");
        name.getActionBarView().getConfirmBtn().performClick();
        Backend.await(name::isFinishing);
        shadowOf(form).receiveResult(naming.intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertTrue(form.isFinishing());

        // user is the object read from the session store before the site was created, and its live
        // id is now set.
        assertNotEquals("", user.getLiveId());
        // Opens the new site by that id to check it carries the diary name.
        TLocaleDetailActivity home = LocaleDetailTest.open(LocaleDetailTest.site(user.getLiveId()));
        assertEquals("小明的新家", home.txtTitle.getText().toString());
    }
}
