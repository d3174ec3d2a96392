package com.lorvelia.steward.ui.list;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.ui.locale.TLocaleDetailActivity;
import com.lorvelia.testing.Accounts;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class ListEditTest extends BackendTest {

    @Test
    public void theOwnerAddsAnEntryWithItsPlaceAndTypeAndFindsItInTheLists() {
        Accounts.signIn(Accounts.OWNER);
        TLocaleDetailActivity site = ListTest.site();
        site.findViewById(R.id.btn_more).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        site.findViewById(R.id.txt_add_list).performClick();
        ShadowActivity.IntentForResult[] add = new ShadowActivity.IntentForResult[1];
        TListAddActivity form = ListTest.started(site, TListAddActivity.class, add);

        ListTest.type(form, R.id.listValue1, "马桶");
        ListTest.type(form, R.id.listValue2, "1299");
        ListTest.type(form, R.id.listValue3, "科勒");
        ListTest.type(form, R.id.listValue4, "坐式");
        ListTest.type(form, R.id.listValue8, "1");
        ShadowActivity.IntentForResult[] picker = new ShadowActivity.IntentForResult[1];
        form.findViewById(R.id.listValue5).performClick();
        TBuyFromActivity places = ListTest.started(form, TBuyFromActivity.class, picker);
        ListTest.pick(places, "网购", "京东");
        ListTest.result(form, picker[0], places);
        form.findViewById(R.id.listValue6).performClick();
        TProductActivity types = ListTest.started(form, TProductActivity.class, picker);
        ListTest.pick(types, "主材", "瓷砖");
        ListTest.result(form, picker[0], types);
        assertEquals("网购-京东 瓷砖", ListTest.text(form, R.id.listValue5) + " " + ListTest.text(form, R.id.listValue6));

        form.customActionBar.getConfirmBtn().performClick();
        Backend.await(form::isFinishing);
        ListTest.result(site, add[0], form);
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
        Backend.await(() -> "东鹏瓷砖".equals(ListTest.text(form, R.id.listValue1)));
        ListTest.type(form, R.id.listValue2, "3500");
        form.customActionBar.getConfirmBtn().performClick();
        Backend.await(form::isFinishing);
        ListTest.result(lists, modify[0], form);
        assertTrue(ListTest.prices(lists).contains("￥ 3500"));
        assertTrue(ListTest.prices(ListTest.lists(ListTest.site())).contains("￥ 3500"));
    }
}
