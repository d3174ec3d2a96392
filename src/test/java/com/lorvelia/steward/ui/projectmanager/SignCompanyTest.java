/*
 * Walks user 1002's company step: choosing a matched company, taking or declining the guarantee
 * service, and signing with dates, price and contract photos. It also covers choosing no company.
 * The screens, each started for a result, form a chain from the requirement page. submit confirms
 * the chain's last screen and hands each result back down, after which the page reloads its web
 * view and shows the signing. The payment, supervision and requirement tests reuse page.
 */
package com.lorvelia.steward.ui.projectmanager;

import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.addPhotos;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.back;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.confirm;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.next;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.press;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.signIn;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.text;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.ui.own.OwnFragment;
import com.lorvelia.steward.ui.projectmanager.decoraterequire.TDecorateRequireActivity;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SignCompanyTest extends BackendTest {

    /** The requirement page of a signed-in user's only project. */
    public static TDecorateRequireActivity page(String uid) {
        // Flow.signIn waits until the user's details have loaded, so the project page opens for
        // that account.
        signIn(uid);
        Activity own = Robolectric.buildActivity(Activity.class).setup().get();
        OwnFragment.openProjectPage(own);
        // For a user with one project, the started screen is that project's requirement page.
        return next(own);
    }

    /** The company choice of the page's company step, with the matched companies loaded. */
    static TCompanySelect companies(TDecorateRequireActivity page) {
        // A null stage takes the first company step in the page's HTML.
        press(page, "company", null);
        TCompanySelect select = next(page);
        ListView list = (ListView) select.findViewById(R.id.companyList);
        // The list has five rows once loaded, three companies with one more row on each side; row
        // 1 is the first company and row 4 picks no company.
        Backend.await(() -> list.getAdapter().getCount() == 1 + 3 + 1);
        return select;
    }

    /** Picks the list's row and confirms. */
    static void choose(Activity screen, int row) {
        ((ListView) screen.findViewById(R.id.companyList)).performItemClick(null, row, row);
        // confirm presses the screen's barConfirm view, so every screen passed here must have one.
        confirm(screen);
    }

    /** The guarantee choice, once the first matched company is picked. */
    static TSpruceSafeSelect service(TCompanySelect select) {
        // Confirming row 1, the first matched company, starts the guarantee choice.
        choose(select, 1);
        return next(select);
    }

    /** Confirms the chain's last screen and, once it is done, hands each result back down the chain. */
    static void submit(Activity... chain) {
        Activity last = chain[chain.length - 1];
        confirm(last);
        // The last screen finishes only after the server answers, so the wait polls for that.
        Backend.await(last::isFinishing);
        // Results go back from the end: for page, select, service and sign, it hands sign's result
        // to service, then service's to select, then select's to page, and each hand-off fails
        // unless the returning screen is finishing.
        for (int i = chain.length - 1; i > 0; i--) back(chain[i - 1], chain[i]);
    }

    static void date(Activity form, int field, int year, int month, int day) {
        form.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 2026, 3, 1 shows on the page as 2026-04-01.
        picker.getDatePicker().updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theSignedCompanyDatesAndPriceShowOnThePage() {
        TDecorateRequireActivity page = page("1002");
        TCompanySelect select = companies(page);
        TSpruceSafeSelect service = service(select);
        // Confirming the guarantee screen with its preset choice leads to the signing form.
        confirm(service);
        TSignCompany sign = next(service);
        date(sign, R.id.signValue1, 2026, 3, 1);
        date(sign, R.id.signValue2, 2026, 7, 1);
        ((EditText) sign.findViewById(R.id.totalPrice)).setText("120000");
        addPhotos(sign, R.id.gridAddImg, "contract1.jpg", "contract2.jpg");
        // Two contract photos leave confirm disabled; the third enables it.
        assertFalse(sign.findViewById(R.id.barConfirm).isEnabled());
        addPhotos(sign, R.id.gridAddImg, "contract3.jpg");
        assertTrue(sign.findViewById(R.id.barConfirm).isEnabled());

        submit(page, select, service, sign);
        // The page reloads its web view exactly once after the chain's results arrive.
        assertEquals(1, shadowOf(web(page)).getReloadInvocations());
        assertTrue(text(page), text(page).contains("深圳华筑装饰集团有限公司，合同总价120000元，工期2026-04-01至2026-08-01"));
    }

    @Test
    public void aCompanySignedWithoutTheGuaranteeShowsOnThePage() {
        TDecorateRequireActivity page = page("1002");
        TCompanySelect select = companies(page);
        TSpruceSafeSelect service = service(select);
        // Row 2 of the guarantee choice declines it and opens a confirming screen.
        choose(service, 2);
        TSureNoSpruceSelect sure = next(service);
        submit(page, select, service, sure);
        assertTrue(text(page), text(page).contains("签约公司：深圳华筑装饰集团有限公司，不需要装修保"));
    }

    @Test
    public void withoutAMatchedCompanyThePageSaysSo() {
        TDecorateRequireActivity page = page("1002");
        TCompanySelect select = companies(page);
        // The last of the five rows opens the no-company screen.
        choose(select, 4);
        TNonCompanySelect none = next(select);
        submit(page, select, none);
        assertTrue(text(page).contains("签约公司：不选择装修公司"));
    }
}
