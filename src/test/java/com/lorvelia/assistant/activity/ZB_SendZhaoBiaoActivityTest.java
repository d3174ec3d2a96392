/*
 * Fills the tender form with a name, a phone and an area of 90, then checks the budget picker, the
 * mobile-number rule and the tender list. The picker's four budgets come from options the
 * application reads at start; picking one shows its label and stores a value, and submitting then
 * finishes the screen with a success toast. The list opened from the form loads two tenders, and a
 * row opens a detail screen that is read once its progress bar hides.
 */
package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.testing.Backend;
import com.lorvelia.app.To8toApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ZB_SendZhaoBiaoActivityTest extends OldScreenTest {

    /**
     * Only the phone differs between tests; the list test passes an empty phone because it never
     * submits.
     */
    private static ZB_SendZhaoBiaoActivity form(String phone) {
        ZB_SendZhaoBiaoActivity screen = open(ZB_SendZhaoBiaoActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.item_et_name)).setText("林先生");
        ((EditText) screen.findViewById(R.id.item_et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.item_et_area)).setText("90");
        return screen;
    }

    @Test
    public void theBudgetPickerOffersBudgetsAndTheTenderSendsThePickedOne() {
        To8toApplication.getInstance().getYsOptions(); // read at the app's start from its bundled config
        ZB_SendZhaoBiaoActivity screen = form("13800138000");
        click(screen, R.id.relayout_budget);
        ListView budgets = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(4, budgets.getCount());
        assertEquals("5万以下", budgets.getItemAtPosition(0));
        // Position 2 is the third budget: its label 10-20万 goes to the field while budgetValue
        // becomes "3", so the stored value is not the row index.
        budgets.performItemClick(null, 2, 2);
        assertEquals("10-20万", ((TextView) screen.findViewById(R.id.tv_yusuan)).getText().toString());
        assertEquals("3", screen.budgetValue);
        click(screen, R.id.tosubmit);
        Backend.await(screen::isFinishing);
        assertEquals("发布成功，我们会尽快为您安排装修公司", latestToast());
    }

    @Test
    public void aTenderNeedsAMobileNumber() {
        // A landline with an area code fails the mobile check, so the form toasts and stays open.
        ZB_SendZhaoBiaoActivity screen = form("0755-12345678");
        click(screen, R.id.tosubmit);
        assertEquals("请输入正确的手机号码", latestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theTenderListOpensOneTender() {
        ZB_SendZhaoBiaoActivity form = form("");
        click(form, R.id.looknewzhaobiao);
        ZB_NewListActivity list = open(ZB_NewListActivity.class, started(form));
        Backend.await(() -> list.items.size() == 2);
        assertEquals("三室两厅全包装修", list.items.get(0).getTitle());

        list.listView.performItemClick(null, 2, 2);
        ZB_biaoDetaileActivity tender = open(ZB_biaoDetaileActivity.class, started(list));
        // The detail loads asynchronously; its fields are read only after the progress bar is
        // hidden.
        Backend.await(() -> !shown(tender.progressBar));
        assertEquals("旧房厨卫翻新", tender.titleView.getText().toString());
        assertEquals("厨房和卫生间重新做防水和贴砖。", tender.contentView.getText().toString());
    }
}
