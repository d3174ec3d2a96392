/*
 * Tests of the bill tool's screens: the ledger of six expense kinds, budgets, payments with date,
 * note and card picture, the quote form, backup and restore, and category management. Static
 * helpers open each screen the way the tool's tabs and buttons do. They move results back by hand:
 * form() builds the payment form a screen started, and submit() sends its result back through
 * receiveResult. Many checks first clear the toast, or pause and resume the ledger, so that only
 * fresh output or freshly loaded totals are read.
 */
package com.lorvelia.steward.ui.bill;

import static com.lorvelia.testing.Screens.text;
import static com.lorvelia.testing.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.custom.wheelview.WheelView;
import com.lorvelia.steward.db.dao.ExpenseChildrenDao;
import com.lorvelia.steward.entity.bean.PayItem;
import com.lorvelia.steward.entity.bean.ZdPic;
import com.lorvelia.testing.Accounts;
import com.polites.android.GestureImageView;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Store;

public class BillTest extends BackendTest {

    /** The ledger tab as the bill tool's tab host starts it. */
    static ActivityController<ZxlczmbActivity> ledger() {
        // setup() takes the ledger through create, start and resume; the controller is returned so
        // tests can pause and resume it to reload totals.
        return Robolectric.buildActivity(ZxlczmbActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZxlczmbActivity.class)).setup();
    }

    /** Category, budget, spent and balance of a ledger row. */
    static String row(ZxlczmbActivity ledger, int position) {
        ListView list = (ListView) ledger.findViewById(R.id.listview);
        android.view.View row = list.getAdapter().getView(position, null, list);
        StringBuilder text = new StringBuilder();
        // Reads the four cells in order and joins them with spaces, giving for example "装修费
        // 60000.0 0.0 60000.0".
        for (int id : new int[]{R.id.tv_mx_lx, R.id.tv_mx_ys, R.id.tv_mx_zc, R.id.tv_mx_ye}) {
            text.append(((TextView) row.findViewById(id)).getText()).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void theSixBudgetsAddUpToTheTotalAndTheBalance() {
        ActivityController<ZxlczmbActivity> controller = ledger();
        ZxlczmbActivity ledger = controller.get();
        // The right button starts the budget editor, which is built from that started intent.
        ledger.findViewById(R.id.btn_right).performClick();
        ZxlcEdtMxActivity budgets = Robolectric.buildActivity(ZxlcEdtMxActivity.class,
                shadowOf(ledger).getNextStartedActivity()).setup().get();
        // Amounts and field ids pair up by index.
        String[] amounts = {"8000", "60000", "40000", "20000", "15000", "3000.5"};
        int[] fields = {R.id.sjf, R.id.zxf, R.id.zcf, R.id.rzf, R.id.jdf, R.id.qtf};
        for (int i = 0; i < fields.length; i++) type(budgets, fields[i], amounts[i]);
        budgets.findViewById(R.id.btn_right).performClick();
        assertTrue(budgets.isFinishing());

        // Pausing and resuming makes the ledger read the saved budgets again.
        controller.pause().resume();
        // 8000+60000+40000+20000+15000+3000.5 = 146000.5. Nothing is spent yet, so the balance
        // equals the budget.
        assertEquals("146000.5", text(ledger, R.id.zys));
        assertEquals("0.0", text(ledger, R.id.zzc));
        assertEquals("146000.5", text(ledger, R.id.zye));
        // Row 1 is the second kind, whose budget was 60000.
        assertEquals("装修费 60000.0 0.0 60000.0", row(ledger, 1));
    }

    /** The payments of a ledger category, opened from its row. */
    static PayItemActivity payments(ZxlczmbActivity ledger, int category) {
        // The category argument is the ledger row position that is clicked; the row starts
        // PayItemActivity.
        shadowOf((ListView) ledger.findViewById(R.id.listview)).performItemClick(category);
        return Robolectric.buildActivity(PayItemActivity.class, shadowOf(ledger).getNextStartedActivity()).setup().get();
    }

    static List<String> rows(PayItemActivity payments) {
        ListView list = (ListView) payments.findViewById(R.id.payitemlist);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Each row becomes "name amount date" in one string.
            rows.add(((TextView) row.findViewById(R.id.name_title)).getText() + " " + ((TextView) row.findViewById(R.id.pay)).getText()
                    + " " + ((TextView) row.findViewById(R.id.date)).getText());
        }
        return rows;
    }

    /** Opens the payment form the screen started, fills it and submits it; the form's result goes back. */
    static Zxlcjz2Activity form(Activity from) {
        // Only opens the form the screen started for a result; the caller fills it, and submit()
        // sends its result back.
        ShadowActivity.IntentForResult opened = shadowOf(from).getNextStartedActivityForResult();
        Zxlcjz2Activity form = Robolectric.buildActivity(Zxlcjz2Activity.class, opened.intent).setup().get();
        return form;
    }

    static void submit(Activity from, Zxlcjz2Activity form) {
        form.findViewById(R.id.btn_right).performClick();
        assertTrue(form.isFinishing());
        // Delivers the form's result code and data to the starting screen, as the system would
        // after the form finishes.
        shadowOf(from).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    /** Chooses the category in the list the category field opens. */
    static void category(Zxlcjz2Activity form, String name) {
        form.findViewById(R.id.type).performClick();
        shadowOf(getMainLooper()).idle();
        // The category list lives inside the typecontaner view that the type field opens.
        ListView categories = (ListView) form.findViewById(R.id.typecontaner).findViewById(R.id.listview);
        Backend.await(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 1);
        // The last adapter entry is the footer with the add button, so it is skipped. A name that
        // matches no row clicks nothing.
        for (int i = 0; i < categories.getAdapter().getCount() - 1; i++) {
            View row = categories.getAdapter().getView(i, null, categories);
            if (((TextView) row.findViewById(R.id.name)).getText().toString().equals(name)) shadowOf(categories).performItemClick(i);
        }
    }

    @Test
    public void aPaymentWithItsDateNoteAndCardPictureIsRecordedChangedAndDeleted() throws Exception {
        Gallery.install();
        ActivityController<ZxlczmbActivity> controller = ledger();
        // Row 2 of the ledger is the 主材费 kind.
        PayItemActivity payments = payments(controller.get(), 2);
        assertEquals("主材费", text(payments, R.id.fenlei));
        payments.findViewById(R.id.btn_right).performClick();
        Zxlcjz2Activity form = form(payments);
        category(form, "瓷砖");
        type(form, R.id.jine, "3360");
        type(form, R.id.beizhu, "客厅地砖");
        form.findViewById(R.id.date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 3 is April and the row shows 2016-4-20.
        date.updateDate(2016, 3, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        form.findViewById(R.id.addmp).performClick();
        // Picks the second choice of the picture dialog; Gallery.pick then supplies the picture.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Gallery.pick(form);
        submit(payments, form);
        // A row reads "category->kind amount date", then the note.
        assertEquals(Arrays.asList("瓷砖->主材费 3360.0 2016-4-20  客厅地砖"), rows(payments));

        // Clicking a row opens the same form with its values filled in for a change.
        shadowOf((ListView) payments.findViewById(R.id.payitemlist)).performItemClick(0);
        Zxlcjz2Activity change = form(payments);
        assertEquals("3360", text(change, R.id.jine));
        type(change, R.id.jine, "3500");
        submit(payments, change);
        assertEquals("瓷砖->主材费 3500.0 2016-4-20  客厅地砖", rows(payments).get(0));
        // After a resume the ledger's spent total shows the changed amount.
        controller.pause().resume();
        assertEquals("3500.0", text(controller.get(), R.id.zzc));

        ListView list = (ListView) payments.findViewById(R.id.payitemlist);
        // The long-click listener is called directly, and its confirm dialog's positive button
        // deletes the row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, rows(payments).size());
    }

    /** Turns the wheel of the pop-up the row opened to the entry. */
    static void wheel(int wheel, int entry) {
        // The wheel belongs to the latest pop-up window the application opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) popup.getContentView().findViewById(wheel)).setCurrentItem(entry);
        popup.dismiss();
    }

    static ZxlcbjActivity quoteForm() {
        return Robolectric.buildActivity(ZxlcbjActivity.class, new Intent(RuntimeEnvironment.getApplication(), ZxlcbjActivity.class)).setup().get();
    }

    /** Asks for the quote and gives the phone number in the dialog that follows. */
    static void ask(ZxlcbjActivity form, String phone) {
        // Cleared so that a toast read afterwards comes from this request.
        ShadowToast.reset();
        form.findViewById(R.id.btn_right).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(phone);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void aQuoteFromTheAreaRoomsAndGradeIsComputedByTheServerAndTexted() {
        ZxlcbjActivity form = quoteForm();
        type(form, R.id.item_et_symj, "89");
        form.findViewById(R.id.mx_relativeLayout3).performClick();
        // Entries are zero-based: entry 2 of the first wheel gives 三房, and entry 1 of the fourth
        // gives 二卫.
        wheel(R.id.passw_1, 2);
        wheel(R.id.passw_4, 1);
        assertEquals("三房一厅一厨二卫", text(form, R.id.item_et_ftw));
        form.findViewById(R.id.mx_relativeLayout4).performClick();
        wheel(R.id.onpiker, 1);
        assertEquals("中档型", text(form, R.id.item_et_zxdc));
        form.findViewById(R.id.mx_relativeLayout7).performClick();
        ask(form, "13812345678");
        // The quote is sent as a text, so success is first seen as this toast.
        Backend.await(() -> "报价已生成，请注意查收短信！".equals(ShadowToast.getTextOfLatestToast()));
        // For 89 m² mid-range: 89×750 = 66750, 89×260 = 23140 and 89×50 = 4450, and
        // 66750+23140+4450+30000 = 124340. The text is read from the first message the backend's
        // store recorded.
        assertEquals("您的中档型装修报价：89㎡，约124340元（材料66750元，人工23140元，设计4450元，厨卫30000元）",
                Store.text(server.store().texts.get(0), "text"));
    }

    @Test
    public void theCardPictureOfAPaymentIsKeptOnTheServerAndBrowsedLarge() throws Exception {
        Gallery.install();
        // Ledger row 3, with the picture chosen through the mpimg field rather than addmp.
        PayItemActivity payments = payments(ledger().get(), 3);
        payments.findViewById(R.id.btn_right).performClick();
        Zxlcjz2Activity form = form(payments);
        category(form, "家具");
        type(form, R.id.jine, "6800");
        form.findViewById(R.id.mpimg).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Gallery.pick(form);
        submit(payments, form);

        ZxlcMpActivity cards = Robolectric.buildActivity(ZxlcMpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZxlcMpActivity.class)).setup().get();
        GridView grid = (GridView) cards.findViewById(R.id.gridview);
        Backend.await(() -> {
            // onResume is called on each poll so the grid reloads until the card's URL is the
            // uploaded one rather than a local path.
            cards.onResume();
            return grid.getCount() == 1 && ((ZdPic) grid.getAdapter().getItem(0)).getUrl().startsWith("http://img.upload.example/");
        });
        shadowOf(grid).performItemClick(0);
        ActivityController<ZxlcMpDetActivity> large = Robolectric.buildActivity(ZxlcMpDetActivity.class, shadowOf(cards).getNextStartedActivity()).setup();
        ViewPager pager = (ViewPager) large.get().findViewById(R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(pager.findViewById(R.id.mbigimg) instanceof GestureImageView);
        // turned, the screen is made anew with the picture's page restored
        pager = (ViewPager) large.recreate().get().findViewById(R.id.pager);
        assertTrue(pager.findViewById(R.id.mbigimg) instanceof GestureImageView);
    }

    static PayItem bill(String type, String title, String price) {
        PayItem bill = new PayItem();
        bill.setTypeid(type);
        bill.setTitle(title);
        bill.setPrice(price);
        bill.setTotalprice(price);
        bill.setBuynum("1");
        bill.setDemo("");
        // The date is epoch milliseconds as a string; the payment rows show it as 2016-4-20.
        bill.setBuy_date("1461146400000");
        return bill;
    }

    /** The backup screen, opened from the bill tool's settings tab. */
    static ZxlcDataAvtivity backupScreen() {
        ZxlcSettingActivity settings = Robolectric.buildActivity(ZxlcSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZxlcSettingActivity.class)).setup().get();
        settings.findViewById(R.id.layout_data).performClick();
        // The settings tab's data row starts the backup screen, which is built from that intent.
        return Robolectric.buildActivity(ZxlcDataAvtivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theBillsAreBackedUpAndRestoredOnACleanInstall() {
        Accounts.signIn(Accounts.OWNER);
        Context app = RuntimeEnvironment.getApplication();
        BillRecordStore.saveRecord(6, bill("3", "瓷砖", "3360"), app, null);
        BillRecordStore.saveRecord(6, bill("5", "冰箱", "4999"), app, null);
        ZxlcDataAvtivity data = backupScreen();
        // The two saved bills are counted locally.
        assertEquals("本地：2", text(data, R.id.txt_local_count));
        data.findViewById(R.id.img_backup).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The cloud count shows 2 once the backup reaches the backend.
        Backend.await(() -> "云端：2".equals(text(data, R.id.txt_net_count)));

        // Deleting the local database leaves no local bills, as on a fresh install.
        app.deleteDatabase("_to8to");
        ZxlcDataAvtivity fresh = backupScreen();
        assertEquals("本地：0", text(fresh, R.id.txt_local_count));
        fresh.findViewById(R.id.img_sync).performClick();
        // The first choice of the restore dialog brings the backed-up bills back.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Backend.await(() -> "本地：2".equals(text(fresh, R.id.txt_local_count)));
        ZxlczmbActivity ledger = ledger().get();
        // 3360+4999 = 8359 spent. The 家电费 row has no budget, so its balance is -4999.
        assertEquals("8359.0", text(ledger, R.id.zzc));
        assertEquals("家电费 0.0 4999.0 -4999.0", row(ledger, 4));
    }

    @Test
    public void aBackupWhoseCardPictureFileIsGoneFailsAndStopsLoading() {
        Accounts.signIn(Accounts.OWNER);
        Context app = RuntimeEnvironment.getApplication();
        BillRecordStore.saveRecord(6, bill("3", "瓷砖", "3360"), app, null);
        // A card picture record whose file does not exist makes the backup fail.
        BillRecordStore.saveRecord(9, new ZdPic("0", new File(app.getCacheDir(), "gone.jpg").getPath()), app, null);
        ZxlcDataAvtivity data = backupScreen();
        ShadowToast.reset();
        data.findViewById(R.id.img_backup).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> "备份失败，请稍候重试...".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the loading dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    static List<String> names(ListView categories) {
        List<String> names = new ArrayList<>();
        // Skips the last entry, which is the add footer.
        for (int i = 0; i < categories.getAdapter().getCount() - 1; i++) {
            names.add(((TextView) categories.getAdapter().getView(i, null, categories).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    @Test
    public void aCategoryIsAddedToAKindOfExpenseAndDeleted() {
        ZxlcSettingActivity settings = Robolectric.buildActivity(ZxlcSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZxlcSettingActivity.class)).setup().get();
        settings.findViewById(R.id.layout_type_manager).performClick();
        ZxlcTypeManagerActivity manager = Robolectric.buildActivity(ZxlcTypeManagerActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ListView categories = (ListView) manager.findViewById(R.id.listview);
        Backend.await(() -> categories.getAdapter().getCount() > 1);
        ((RadioButton) manager.findViewById(R.id.zcf)).setChecked(true);
        List<String> before = names(categories);
        assertTrue(before.toString(), before.contains("瓷砖"));

        // The last adapter view is the footer that holds the add button.
        categories.getAdapter().getView(categories.getAdapter().getCount() - 1, null, categories).findViewById(R.id.add).performClick();
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(add).getView()).setText("美缝");
        // In this dialog the negative button saves the name.
        add.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The new name is appended after the existing ones.
        assertEquals("美缝", names(categories).get(before.size()));

        // The delete confirm also saves on its negative button. Afterwards the count is back to
        // its earlier size and the first name is gone.
        categories.getOnItemLongClickListener().onItemLongClick(categories, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(before.size(), names(categories).size());
        assertFalse(names(categories).contains(before.get(0)));

        // A form opened with "type" 3 offers the new category.
        Zxlcjz2Activity form = Robolectric.buildActivity(Zxlcjz2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Zxlcjz2Activity.class).putExtra("type", 3)).setup().get();
        category(form, "美缝");
        assertEquals("美缝", text(form, R.id.type));
    }

    @Test
    public void theDefaultCategoriesAreAllWrittenWhenTheScreenIsLeftWhileTheyAre() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<Thread> writers = new ArrayList<>();
        // The writer reads the default names through the asset manager, which it locks: holding
        // that lock keeps it from writing until the screen is gone.
        synchronized (app.getResources().getAssets()) {
            ActivityController<ZxlcTypeManagerActivity> manager = Robolectric.buildActivity(ZxlcTypeManagerActivity.class,
                    new Intent(app, ZxlcTypeManagerActivity.class)).setup();
            // While the lock is held the writer thread exists but is blocked, so it can be found
            // among all threads and counted.
            for (Thread t : Thread.getAllStackTraces().keySet()) if (t instanceof CategoryFragment.DataLoadThread) writers.add(t);
            // The screen is destroyed while its writer is still blocked.
            manager.pause().stop().destroy();
        }
        assertEquals(1, writers.size());
        // After the lock is released the writer finishes, and the test waits for it.
        writers.get(0).join();
        shadowOf(getMainLooper()).idle();
        int defaults = 0;
        for (int id : new int[]{R.array.zxlc_sjf1, R.array.zxlc_zxf, R.array.zxlc_zcf, R.array.zxlc_rzf, R.array.zxlc_jdf, R.array.zxlc_qtf}) {
            defaults += app.getResources().getStringArray(id).length;
        }
        // Each default name of the six kinds must be in the table: the write was not cut short by
        // the screen going away.
        assertEquals(defaults, new ExpenseChildrenDao(app).getAll().size());
    }

    @Test
    public void thePaymentsAreFilteredByKindOfExpense() {
        Context app = RuntimeEnvironment.getApplication();
        BillRecordStore.saveRecord(6, bill("1", "设计方案", "8000"), app, null);
        BillRecordStore.saveRecord(6, bill("5", "冰箱", "4999"), app, null);
        // Ledger row 0 opens the list filtered to kind 1, so only the design bill shows.
        PayItemActivity payments = payments(ledger().get(), 0);
        assertEquals(Arrays.asList("设计方案->设计费 8000.0 2016-4-20  "), rows(payments));
        // Each choice is a kind-list position, the expected row count and the expected total.
        // Position 0 shows both bills (8000+4999 = 12999), and position 5 shows only the fridge.
        for (Object[] choice : new Object[][]{{0, 2, "总支出：12999.0"}, {5, 1, "总支出：4999.0"}}) {
            payments.findViewById(R.id.fenlei).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView kinds = (ListView) popup.getContentView().findViewById(R.id.payitemtypelist);
            shadowOf(kinds).performItemClick((Integer) choice[0]);
            assertEquals(choice[1], rows(payments).size());
            assertEquals(choice[2], text(payments, R.id.paycount));
        }
        // The heading follows the last choice.
        assertEquals("家电费", text(payments, R.id.fenlei));
    }

    static String toastAfter(Activity screen, int button) {
        // Reset first, so a click that shows no toast returns null rather than an older text.
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void amountsMustBeGivenAsNumbersUnderTenMillionAndTheQuoteNeedsAreaStatusAndAMobile() {
        Zxlcjz2Activity form = Robolectric.buildActivity(Zxlcjz2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Zxlcjz2Activity.class).putExtra("type", 1)).setup().get();
        // The checks come in order: no amount, a non-number ".", ten million or more, then a valid
        // amount with no category.
        assertEquals("请输入金额", toastAfter(form, R.id.btn_right));
        type(form, R.id.jine, ".");
        assertEquals("请输入金额", toastAfter(form, R.id.btn_right));
        type(form, R.id.jine, "12000000");
        assertEquals("输入金额过大", toastAfter(form, R.id.btn_right));
        type(form, R.id.jine, "99.5");
        assertEquals("请选择费用分类", toastAfter(form, R.id.btn_right));

        ZxlcEdtMxActivity budgets = Robolectric.buildActivity(ZxlcEdtMxActivity.class).setup().get();
        type(budgets, R.id.zcf, "20000000");
        // The budget editor names the kind whose amount is too large; "1.2.3" fails as a number
        // format.
        assertEquals("主材费输入金额过大", toastAfter(budgets, R.id.btn_right));
        type(budgets, R.id.zcf, "1.2.3");
        assertEquals("数据格式不对", toastAfter(budgets, R.id.btn_right));

        ZxlcbjActivity quote = quoteForm();
        EditText area = (EditText) quote.findViewById(R.id.item_et_symj);
        // The area field's key listener is also an InputFilter, which drops the letter and the
        // dot: "8a9." becomes "89".
        assertEquals("89", ((InputFilter) area.getKeyListener()).filter("8a9.", 0, 4, new SpannableStringBuilder(), 0, 0).toString());
        assertEquals("请输入面积", toastAfter(quote, R.id.btn_right));
        area.setText("89");
        assertEquals("请请选择装修状态", toastAfter(quote, R.id.btn_right));
        quote.findViewById(R.id.mx_relativeLayout7).performClick();
        // A number starting with 128 is rejected as a mobile number.
        ask(quote, "12812345678");
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTapOrLongPressOnTheCategoryFooterBesideItsAddButtonPicksAndDeletesNothing() {
        Zxlcjz2Activity form = Robolectric.buildActivity(Zxlcjz2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Zxlcjz2Activity.class).putExtra("type", 1)).setup().get();
        form.findViewById(R.id.type).performClick();
        shadowOf(getMainLooper()).idle();
        ListView categories = (ListView) form.findViewById(R.id.typecontaner).findViewById(R.id.listview);
        Backend.await(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 1);
        int before = categories.getAdapter().getCount();
        // The footer is the list's last child and the add button's parent.
        View footer = categories.getChildAt(categories.getChildCount() - 1);
        assertEquals(footer, categories.findViewById(R.id.add).getParent());
        // Five pixels in from the footer's right edge, at half its height: beside the add button,
        // not on it.
        float x = footer.getRight() - 5, y = footer.getTop() + footer.getHeight() / 2f;
        // One short tap of 10 ms and one hold 200 ms past the long-press timeout.
        for (long hold : new long[]{10, ViewConfiguration.getLongPressTimeout() + 200}) {
            long down = SystemClock.uptimeMillis();
            categories.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            // idleFor advances the main looper's clock, so a pending long-press callback can fire
            // during the hold.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(hold));
            categories.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // Neither touch opened a dialog, changed the list or picked a category.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(before, categories.getAdapter().getCount());
        assertEquals("", text(form, R.id.type));
    }
}
