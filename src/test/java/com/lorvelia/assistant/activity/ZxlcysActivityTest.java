/*
 * Tests the budget, ledger-entry, details and entry-list screens, which share one local store read
 * through DataLoader. budget() and record() are helpers also used by the other ledger test: budget
 * types fees between an edit click and a save click, and record fills an entry, picks the third
 * type, saves it and returns the result intent. The details screen sums spending per category
 * against the budget; a category opens an entry list that filters by type, adds an entry from a
 * returned result and deletes one after a long press. After returned results the details figures
 * must equal those of a freshly opened details screen, and bad input keeps a screen open with a
 * toast.
 */
package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.bean.Bill;
import com.lorvelia.bean.Category;
import com.lorvelia.util.DataLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ZxlcysActivityTest extends OldScreenTest {

    /**
     * The first right-button click starts editing and the second saves; fees fill the fields in
     * order, so passing fewer leaves the later fields untouched. With "两千" the save is refused and
     * the button still reads 保存.
     */
    static void budget(ZxlcysActivity screen, String... fees) {
        click(screen, R.id.btn_right);
        for (int i = 0; i < fees.length; i++) {
            screen.views[i].setText(fees[i]);
        }
        click(screen, R.id.btn_right);
    }

    /**
     * Row 2 of the type dialog is the third type, shown as 主材费, and saved bills carry type "3".
     * Saving must finish with result code 2, and the bill is under the "data" extra of the result
     * intent; 瓷砖 at 80 times 50 gives a total of 4000.0.
     */
    static Intent record(String name, String price, String quantity) {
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
        // The six fees add up as 2000 + 50000 + 30000 + 10000 + 8000 + 0 = 100000, shown as a
        // float.
        assertEquals("总预算:100000.0", budget.totalText.getText().toString());
        Map<?, ?> saved = (Map<?, ?>) DataLoader.query(7, budget, null, null);
        // The second fee is stored as a float under zhuangxiugongsi.
        assertEquals(50000f, saved.get("zhuangxiugongsi"));

        Intent entry = record("瓷砖", "80", "50");
        Bill bill = (Bill) entry.getSerializableExtra("data");
        assertEquals("4000.0", bill.getTotal());
        assertEquals("3", bill.getType());

        ZxlcmxActivity details = open(ZxlcmxActivity.class, new Intent());
        assertEquals("主材费", details.items.get(2).getName());
        assertEquals("4000.0", details.items.get(2).getSpent());
        assertEquals("100000.0", ((TextView) details.findViewById(R.id.tv_mx_ys)).getText().toString());
        // The balance is the budget less the one 4000.0 entry: 100000 − 4000 = 96000.0.
        assertEquals("96000.0", ((TextView) details.findViewById(R.id.tv_mx_zye)).getText().toString());
    }

    @Test
    public void aCategoryOfTheDetailsListsTheLedgersEntriesToFilterAddToAndDelete() {
        record("瓷砖", "80", "50");
        record("地板", "140", "10");
        ZxlcmxActivity details = open(ZxlcmxActivity.class, new Intent());
        ((ListView) details.findViewById(R.id.zxlc_mx_lv)).performItemClick(null, 2, 2); // 主材费
        Intent opened = started(details);
        // The clicked row's position is passed as the index extra, so position 2 is the category
        // the entry list shows.
        assertEquals(2, opened.getIntExtra("index", -1));
        PayItemActivity entries = open(PayItemActivity.class, opened);
        ListView rows = (ListView) entries.findViewById(R.id.payitemlist);
        assertEquals("主材费", text(entries, R.id.fenlei));
        // Both entries are 主材费: 80 × 50 = 4000 plus 140 × 10 = 1400 gives 5400.0.
        assertEquals("总支出：5400.0", text(entries, R.id.paycount));
        // Rows are built by calling getView directly, so no layout pass is needed; the name reads
        // entry name, arrow, category.
        assertEquals("瓷砖->主材费", text(rows.getAdapter().getView(0, null, rows), R.id.name_title));

        chooseType(entries, 1); // 设计费
        // Picking a category with no entries empties the rows and zeroes the total; position 0
        // brings all entries back.
        assertEquals("总支出：0.0", text(entries, R.id.paycount));
        assertEquals(0, rows.getAdapter().getCount());
        chooseType(entries, 0); // 全部分类
        assertEquals(2, rows.getAdapter().getCount());

        click(entries, R.id.btn_right); // 记一笔
        Intent note = started(entries);
        // The new entry is recorded on its own screen and its result is handed back with code 2;
        // 30 × 2 = 60 raises the total to 5460.0.
        shadowOf(entries).receiveResult(note, 2, record("水泥", "30", "2"));
        assertEquals("总支出：5460.0", text(entries, R.id.paycount));
        assertEquals(3, rows.getAdapter().getCount());

        // The long-press listener is called directly on row 0, the 4000 tiles entry; confirming
        // deletes it, leaving 5460 − 4000 = 1460.0 and two stored bills.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("总支出：1460.0", text(entries, R.id.paycount));
        assertEquals(2, ((List<?>) DataLoader.query(6, entries, null, null)).size());
    }

    @Test
    public void anEntryRecordedShowsItsDateAndTimeInItsRow() {
        Bill bill = (Bill) record("瓷砖", "80", "50").getSerializableExtra("data");
        ZxlcmxActivity details = open(ZxlcmxActivity.class, new Intent());
        ((ListView) details.findViewById(R.id.zxlc_mx_lv)).performItemClick(null, 2, 2); // 主材费
        PayItemActivity entries = open(PayItemActivity.class, started(details));
        ListView rows = (ListView) entries.findViewById(R.id.payitemlist);
        String row = text(rows.getAdapter().getView(0, null, rows), R.id.date);
        // The row must show the bill's date, two spaces and a two-digit hour and minute; quoting
        // the date keeps any regex characters in it literal.
        assertTrue(row, row.matches(Pattern.quote(bill.getDate()) + "  \\d{2}:\\d{2}"));
    }

    @Test
    public void theDetailsAfterAnEntryRecordedThereOrACategoryLeftShowWhatAFreshOpenShows() {
        // Six budget fees, 6000 + 90000 + 50000 + 12000 + 18000 + 2500 = 178500, so every category
        // has a budget to spend against.
        budget(open(ZxlcysActivity.class, new Intent()), "6000", "90000", "50000", "12000", "18000", "2500");
        record("实木门", "1800", "3");
        ZxlcmxActivity details = open(ZxlcmxActivity.class, new Intent());
        click(details, R.id.btn_right); // 记一笔
        shadowOf(details).receiveResult(started(details), 2, record("马桶", "1000", "1"));
        // A fresh details screen built from the store gives the expected figures, so the screen
        // updated from a returned result must agree with it in every figure.
        assertEquals(figures(open(ZxlcmxActivity.class, new Intent())), figures(details));

        ((ListView) details.findViewById(R.id.zxlc_mx_lv)).performItemClick(null, 2, 2); // 主材费
        Intent opened = started(details);
        PayItemActivity entries = open(PayItemActivity.class, opened);
        click(entries, R.id.btn_right); // 记一笔
        shadowOf(entries).receiveResult(started(entries), 2, record("吸顶灯", "320", "4"));
        // Backing out of the entry list sets its result, which is handed to the details screen by
        // hand as the answer to the intent that opened the list.
        entries.onBackPressed();
        shadowOf(details).receiveResult(opened, 2, shadowOf(entries).getResultIntent());
        assertEquals(figures(open(ZxlcmxActivity.class, new Intent())), figures(details));
    }

    /** The details' head, then each category's budget, spent and balance. */
    private static List<String> figures(ZxlcmxActivity details) {
        List<String> figures = new ArrayList<String>();
        for (int id : new int[] {R.id.tv_mx_ys, R.id.tv_mx_zzc, R.id.tv_mx_zye}) {
            figures.add(text(details, id));
        }
        for (Category category : details.items) {
            figures.add(category.getName() + " " + category.getTotal() + " " + category.getSpent() + " " + category.getBalance());
        }
        return figures;
    }

    /** The entry list's category drop-down, and its row at that position. */
    private static void chooseType(PayItemActivity entries, int position) {
        // The drop-down is a PopupWindow, so it is found through the application shadow's latest
        // popup, not among the activity's views.
        click(entries, R.id.fenlei);
        ((ListView) shadowOf(entries.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.payitemtypelist))
                .performItemClick(null, position, position);
    }

    @Test
    public void aBudgetThatIsNotANumberStaysInEditing() {
        ZxlcysActivity budget = open(ZxlcysActivity.class, new Intent());
        budget(budget, "两千");
        assertEquals("请输入正确格式的预算费用", latestToast());
        assertEquals("保存", ((TextView) budget.findViewById(R.id.btn_right)).getText().toString());
        // The refused save leaves the stored design fee at its default of 0.
        assertEquals(0f, ((Map<?, ?>) DataLoader.query(7, budget, null, null)).get("sheji"));
    }

    @Test
    public void anEntryNeedsANameAPriceAndAQuantity() {
        ZxlcjzActivity screen = open(ZxlcjzActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.item_et_dj)).setText("10");
        click(screen, R.id.btn_right);
        // With only a price typed, the missing name is reported first and the screen stays open.
        assertEquals("请输入名称", latestToast());
        assertFalse(screen.isFinishing());
    }
}
