/*
 * Collects one company from ExperInfoActivity and two diaries from ZxrzInfoActivity with types 0
 * and 1. It then opens CollectActivity and checks that each kind lands in its own list: expers,
 * zxrjItems or jlrzItems. Checking the radio group's second button moves the pager and sets
 * currentTab to ZXGS. Long-pressing the company and choosing the first dialog item removes it from
 * the screen, shows the empty background and leaves DataLoader's query empty.
 */
package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.lorvelia.bean.Exper;
import com.lorvelia.util.DataLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class CollectActivityTest extends OldScreenTest {

    @Test
    public void collectsAreListedByKindAndOneIsDeleted() {
        signIn("1001");
        Exper company = new Gson().fromJson("{\"expertId\":\"801\",\"name\":\"深圳美居装饰\"}", Exper.class);
        ExperInfoActivity info = open(ExperInfoActivity.class, new Intent().putExtra("exper", company));
        click(info, R.id.btn_collect);
        ZxrzInfoActivity diary = open(ZxrzInfoActivity.class,
                new Intent().putExtra("rizi", ZxrzInfoActivityTest.diary("501")).putExtra("type", 0));
        click(diary, R.id.btn_right);
        ZxrzInfoActivity log = open(ZxrzInfoActivity.class,
                new Intent().putExtra("rizi", ZxrzInfoActivityTest.diary("601")).putExtra("type", 1));
        click(log, R.id.btn_right);

        CollectActivity screen = open(CollectActivity.class, new Intent());
        // The type-0 diary goes to zxrjItems and the type-1 diary to jlrzItems, as the 601 id
        // check shows.
        assertEquals(1, screen.expers.size());
        assertEquals(1, screen.zxrjItems.size());
        assertEquals("601", screen.jlrzItems.get(0).getId());
        // While the company list has an entry, its empty background zxgsBg is hidden and yhjBg is
        // shown.
        assertTrue(shown(screen.yhjBg));
        assertFalse(shown(screen.zxgsBg));

        ((RadioButton) ((RadioGroup) screen.findViewById(R.id.tab_radiogroup)).getChildAt(1)).setChecked(true);
        assertEquals(CollectActivity.Tab.ZXGS, screen.currentTab);
        assertEquals(1, screen.viewPager.getCurrentItem());
        android.widget.ListView companies = (android.widget.ListView) screen.findViewById(R.id.zxgs_lv);
        companies.getOnItemLongClickListener().onItemLongClick(companies, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        assertTrue(screen.expers.isEmpty());
        assertTrue(shown(screen.zxgsBg));
        // Reads storage directly, so the removal is checked beyond the screen's own list.
        assertTrue(((java.util.List<?>) DataLoader.query(2, screen, "", "1")).isEmpty());
    }
}
