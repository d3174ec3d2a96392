package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvelia.bean.Bill;
import com.lorvelia.testing.Backend;
import com.lorvelia.util.DataLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

public class ZxlcActivityTest extends OldScreenTest {

    private static void budget(ZxlcysActivity screen, String... fees) {
        click(screen, R.id.btn_right);
        for (int i = 0; i < fees.length; i++) {
            screen.views[i].setText(fees[i]);
        }
        click(screen, R.id.btn_right);
    }

    private static Intent record(String name, String price, String quantity) {
        ZxlcjzActivity screen = open(ZxlcjzActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.item_et_ml)).setText(name);
        ((EditText) screen.findViewById(R.id.item_et_dj)).setText(price);
        ((EditText) screen.findViewById(R.id.item_et_sl)).setText(quantity);
        click(screen, R.id.item_tv_type);
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        types.getListView().performItemClick(null, 2, 2);
        types.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("主材费", ((TextView) screen.findViewById(R.id.item_tv_type)).getText().toString());
        click(screen, R.id.btn_right);
        assertEquals(2, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    @Test
    public void aBudgetIsSavedAndTheDetailsShowWhatWasSpentAgainstIt() {
        ZxlcysActivity budget = open(ZxlcysActivity.class, new Intent());
        budget(budget, "2000", "50000", "30000", "10000", "8000", "0");
        assertEquals("总预算:100000.0", budget.totalText.getText().toString());
        Map<?, ?> saved = (Map<?, ?>) DataLoader.query(7, budget, null, null);
        assertEquals(50000f, saved.get("zhuangxiugongsi"));

        Intent entry = record("瓷砖", "80", "50");
        Bill bill = (Bill) entry.getSerializableExtra("data");
        assertEquals("4000.0", bill.getTotal());
        assertEquals("3", bill.getType());

        ZxlcmxActivity details = open(ZxlcmxActivity.class, new Intent());
        assertEquals("主材费", details.items.get(2).getName());
        assertEquals("4000.0", details.items.get(2).getSpent());
        assertEquals("100000.0", ((TextView) details.findViewById(R.id.tv_mx_ys)).getText().toString());
        assertEquals("96000.0", ((TextView) details.findViewById(R.id.tv_mx_zye)).getText().toString());
    }

    @Test
    public void aBudgetThatIsNotANumberStaysInEditing() {
        ZxlcysActivity budget = open(ZxlcysActivity.class, new Intent());
        budget(budget, "两千");
        assertEquals("请输入正确格式的预算费用", toast());
        assertEquals("保存", ((TextView) budget.findViewById(R.id.btn_right)).getText().toString());
        assertEquals(0f, ((Map<?, ?>) DataLoader.query(7, budget, null, null)).get("sheji"));
    }

    @Test
    public void anEntryNeedsANameAPriceAndAQuantity() {
        ZxlcjzActivity screen = open(ZxlcjzActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.item_et_dj)).setText("10");
        click(screen, R.id.btn_right);
        assertEquals("请输入名称", toast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theLedgerAndBudgetAreSyncedAndTheBudgetFetchedBack() {
        signIn("1001");
        record("水管", "20", "10");
        ZxlcysActivity budgetScreen = open(ZxlcysActivity.class, new Intent());
        budget(budgetScreen, "3000");

        ZxlcActivity screen = open(ZxlcActivity.class, new Intent());
        click(screen, R.id.tongbu);
        Backend.await(() -> "同步成功，共1笔账目".equals(toast()));

        budget(open(ZxlcysActivity.class, new Intent()), "0");
        click(screen, R.id.huoqu);
        Backend.await(() -> "预算已获取".equals(toast()));
        assertEquals(3000f, ((Map<?, ?>) DataLoader.query(7, screen, null, null)).get("sheji"));
        List<?> bills = (List<?>) DataLoader.query(6, screen, null, null);
        assertEquals(1, bills.size());
    }

    @Test
    public void theMenuOpensTheBudgetTheEntryTheDetailsAndTheQuote() {
        ZxlcActivity screen = open(ZxlcActivity.class, new Intent());
        android.widget.GridView menu = (android.widget.GridView) screen.findViewById(R.id.gv_zxlc);
        String[] opened = new String[4];
        for (int i = 0; i < 4; i++) {
            menu.performItemClick(null, i, i);
            opened[i] = started(screen).getComponent().getClassName();
        }
        assertEquals(ZxlcysActivity.class.getName(), opened[0]);
        assertEquals(ZxlcjzActivity.class.getName(), opened[1]);
        assertEquals(ZxlcmxActivity.class.getName(), opened[2]);
        assertEquals(com.lorvelia.steward.ui.bill.ZxlcbjActivity.class.getName(), opened[3]);
    }
}
