/*
 * Covers the owner's list entries for a site: adding one with a purchase place and product type
 * picked on child screens, changing a price, keeping typed places in a history, and the add form's
 * input limits. ListTest.started records each child screen's start in a one-slot IntentForResult
 * array. ListTest.result later hands that child's result back to the screen that asked for it. The
 * Before and After pair switches on Robolectric's check of receiver export flags for each test and
 * clears it afterwards.
 */
package com.lorvelia.steward.ui.list;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.ui.locale.TLocaleDetailActivity;
import com.lorvelia.testing.Accounts;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.Screens;
import com.lorvelia.testing.BackendTest;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class ListEditTest extends BackendTest {

    /** Android 14 refuses a receiver of the app's own broadcasts that does not say whether it is exported. */
    @Before
    public void receiversSayWhetherTheyAreExported() {
        // Set before each test, so activities created during it register receivers under the
        // check; cleared afterwards, so later tests run without it.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
    }

    @After
    public void asBefore() {
        System.clearProperty("robolectric.validateReceiverExportFlags");
    }

    @Test
    public void theOwnerAddsAnEntryWithItsPlaceAndTypeAndFindsItInTheLists() {
        Accounts.signIn(Accounts.OWNER);
        TLocaleDetailActivity site = ListTest.site();
        // The site's tag starts with its total in 万. Adding the 1299 entry moves it from 2.0万 to
        // 2.1万, which is checked after saving.
        assertTrue(site.txtTagInfo.getText().toString().startsWith("2.0万/"));
        site.findViewById(R.id.btn_more).performClick();
        // A second of main-looper time lets the menu opened by "more" settle before its add item
        // is tapped.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        site.findViewById(R.id.txt_add_list).performClick();
        // A one-slot array that ListTest.started fills with the start made for a result, so the
        // form's result can be returned to the site later.
        ShadowActivity.IntentForResult[] add = new ShadowActivity.IntentForResult[1];
        TListAddActivity form = ListTest.started(site, TListAddActivity.class, add);

        Screens.type(form, R.id.listValue1, "马桶");
        Screens.type(form, R.id.listValue2, "1299");
        Screens.type(form, R.id.listValue3, "科勒");
        Screens.type(form, R.id.listValue4, "坐式");
        Screens.type(form, R.id.listValue8, "1");
        ShadowActivity.IntentForResult[] picker = new ShadowActivity.IntentForResult[1];
        form.findViewById(R.id.listValue5).performClick();
        TBuyFromActivity places = ListTest.started(form, TBuyFromActivity.class, picker);
        // A place is picked as a group and then an item, and the form shows it as group-item.
        ListTest.pick(places, "网购", "京东");
        ListTest.result(form, picker[0], places);
        form.findViewById(R.id.listValue6).performClick();
        TProductActivity types = ListTest.started(form, TProductActivity.class, picker);
        ListTest.pick(types, "主材", "瓷砖");
        ListTest.result(form, picker[0], types);
        // The place is shown joined with a dash, while the type shows only the picked item.
        assertEquals("网购-京东 瓷砖", Screens.text(form, R.id.listValue5) + " " + Screens.text(form, R.id.listValue6));

        form.customActionBar.getConfirmBtn().performClick();
        Backend.await(form::isFinishing);
        // Returning the form's result makes the site refresh its total.
        ListTest.result(site, add[0], form);
        assertTrue(site.txtTagInfo.getText().toString(), site.txtTagInfo.getText().toString().startsWith("2.1万/"));
        TListAllListActivity lists = ListTest.lists(ListTest.site());
        assertTrue(ListTest.rows(lists).toString(), ListTest.rows(lists).contains("马桶"));
    }

    @Test
    public void theOwnerChangesAnEntryAndTheListsKeepIt() {
        Accounts.signIn(Accounts.OWNER);
        TListAllListActivity lists = ListTest.lists(ListTest.site());
        shadowOf(lists.listView.getWrappedList()).performItemClick(0);
        ShadowActivity.IntentForResult[] modify = new ShadowActivity.IntentForResult[1];
        TListModifyActivity form = ListTest.started(lists, TListModifyActivity.class, modify);
        // The modify form loads the entry from the server; waiting for its name keeps the new
        // price from being typed into fields that are still to be filled.
        Backend.await(() -> "东鹏瓷砖".equals(Screens.text(form, R.id.listValue1)));
        Screens.type(form, R.id.listValue2, "3500");
        form.customActionBar.getConfirmBtn().performClick();
        Backend.await(form::isFinishing);
        ListTest.result(lists, modify[0], form);
        // Prices are shown with a yuan sign and a space, and the changed one also appears on a
        // reopened lists screen.
        assertTrue(ListTest.prices(lists).contains("￥ 3500"));
        assertTrue(ListTest.prices(ListTest.lists(ListTest.site())).contains("￥ 3500"));
    }

    /** Picks 实体店/其他 in the place picker, which opens the typed-place screen. */
    static TEditPlaceActivity typedPlace(TListAddActivity form, ShadowActivity.IntentForResult[] opened) {
        form.findViewById(R.id.listValue5).performClick();
        TBuyFromActivity places = ListTest.started(form, TBuyFromActivity.class, opened);
        ListTest.pick(places, "实体店", "其他");
        ListTest.result(form, opened[0], places);
        return ListTest.started(form, TEditPlaceActivity.class, opened);
    }

    @Test
    public void aTypedPurchasePlaceIsKeptInItsHistoryForTheNextEntry() {
        Accounts.signIn(Accounts.OWNER);
        TListAddActivity form = Robolectric.buildActivity(TListAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TListAddActivity.class).putExtra("liveId", "2101")).setup().get();
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        TEditPlaceActivity place = typedPlace(form, opened);
        Screens.type(place, R.id.listEditPlace_edit, "居然之家");
        place.customActionBar.getConfirmBtn().performClick();
        ListTest.result(form, opened[0], place);
        // A typed place is shown after its group, with the same dash as a picked one.
        assertEquals("实体店-居然之家", Screens.text(form, R.id.listValue5));

        TEditPlaceActivity again = typedPlace(form, opened);
        ListView history = (ListView) again.findViewById(R.id.historyList);
        // The second visit lists three history rows, and row 1 holds the place typed before.
        assertEquals(3, history.getCount());
        shadowOf(history).performItemClick(1);
        assertEquals("居然之家", Screens.text(again, R.id.listEditPlace_edit));
        // Row 2 is clicked through a view the adapter builds. Its click asks to clear the history,
        // and after the dialog is confirmed and the looper idles, the list is empty.
        history.getAdapter().getView(2, null, history).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, history.getCount());
    }

    @Test
    public void theFormKeepsOneDecimalOfAPriceAndRefusesAnEmptyNameAZeroPriceAndAZeroCount() {
        Accounts.signIn(Accounts.OWNER);
        TListAddActivity form = Robolectric.buildActivity(TListAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TListAddActivity.class).putExtra("liveId", "2101")).setup().get();
        EditText name = (EditText) form.findViewById(R.id.listValue1), price = (EditText) form.findViewById(R.id.listValue2);
        // Each price is typed key by key with the cursor kept at the end, the way a keyboard would
        // type it. 12.345 keeps one decimal and becomes 12.3, a leading dot becomes 0., and 05
        // becomes 0. 12345678 stops at seven digits, while 10000000 is kept whole.
        for (String[] typed : new String[][]{{"12.345", "12.3"}, {".", "0."}, {"05", "0"}, {"12345678", "1234567"}, {"10000000", "10000000"}}) {
            price.setText("");
            for (char key : typed[0].toCharArray()) {
                price.append(String.valueOf(key));
                price.setSelection(price.length());
            }
            assertEquals(typed[1], price.getText().toString());
        }
        // Moving focus from the empty name field to the price flags the name as required.
        name.requestFocus();
        price.requestFocus();
        assertEquals("此项不能为空", String.valueOf(name.getError()));

        Screens.type(form, R.id.listValue1, "马桶");
        Screens.type(form, R.id.listValue2, "0");
        Screens.type(form, R.id.listValue3, "科勒");
        Screens.type(form, R.id.listValue4, "坐式");
        Screens.type(form, R.id.listValue8, "0");
        ((TextView) form.findViewById(R.id.listValue5)).setText("网购-京东");
        ((TextView) form.findViewById(R.id.listValue6)).setText("瓷砖");
        // With price 0 and count 0, confirm reports the price range first. Once the price is 99,
        // it reports the count range, and the form stays open in both cases.
        form.customActionBar.getConfirmBtn().performClick();
        assertEquals("请输入0.1元～999.9万之间的数", String.valueOf(price.getError()));
        Screens.type(form, R.id.listValue2, "99");
        form.customActionBar.getConfirmBtn().performClick();
        assertEquals("请输入1～99999之间的数", String.valueOf(((EditText) form.findViewById(R.id.listValue8)).getError()));
        assertFalse(form.isFinishing());
    }
}
