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
        signIn(uid);
        Activity own = Robolectric.buildActivity(Activity.class).setup().get();
        OwnFragment.openProjectPage(own);
        return next(own);
    }

    /** The company choice of the page's company step, with the matched companies loaded. */
    static TCompanySelect companies(TDecorateRequireActivity page) {
        press(page, "company", null);
        TCompanySelect select = next(page);
        ListView list = (ListView) select.findViewById(R.id.companyList);
        Backend.await(() -> list.getAdapter().getCount() == 1 + 3 + 1);
        return select;
    }

    static void date(Activity form, int field, int year, int month, int day) {
        form.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theSignedCompanyDatesAndPriceShowOnThePage() {
        TDecorateRequireActivity page = page("1002");
        TCompanySelect select = companies(page);
        ((ListView) select.findViewById(R.id.companyList)).performItemClick(null, 1, 1);
        confirm(select);
        TSpruceSafeSelect service = next(select);
        confirm(service);
        TSignCompany sign = next(service);
        date(sign, R.id.signValue1, 2026, 3, 1);
        date(sign, R.id.signValue2, 2026, 7, 1);
        ((EditText) sign.findViewById(R.id.totalPrice)).setText("120000");
        addPhotos(sign, R.id.gridAddImg, "contract1.jpg", "contract2.jpg");
        assertFalse(sign.findViewById(R.id.barConfirm).isEnabled());
        addPhotos(sign, R.id.gridAddImg, "contract3.jpg");
        assertTrue(sign.findViewById(R.id.barConfirm).isEnabled());

        confirm(sign);
        Backend.await(sign::isFinishing);
        back(service, sign);
        back(select, service);
        back(page, select);
        assertEquals(1, shadowOf(web(page)).getReloadInvocations());
        assertTrue(text(page), text(page).contains("深圳华筑装饰集团有限公司，合同总价120000元，工期2026-04-01至2026-08-01"));
    }

    @Test
    public void withoutAMatchedCompanyThePageSaysSo() {
        TDecorateRequireActivity page = page("1002");
        TCompanySelect select = companies(page);
        ((ListView) select.findViewById(R.id.companyList)).performItemClick(null, 4, 4);
        confirm(select);
        TNonCompanySelect none = next(select);
        confirm(none);
        Backend.await(none::isFinishing);
        back(select, none);
        back(page, select);
        assertTrue(text(page).contains("签约公司：不选择装修公司"));
    }
}
