/*
 * Signed in, records one ledger entry and a design budget of 3000, syncs both, zeroes the local
 * budget and fetches it back, then checks through DataLoader queries 7 and 6 that the design fee
 * is 3000 again and exactly one bill is stored. The second test clicks each of the four menu cells
 * and checks which screen class each one starts.
 */
package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lorvelia.testing.Backend;
import com.lorvelia.util.DataLoader;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class ZxlcActivityTest extends OldScreenTest {

    @Test
    public void theLedgerAndBudgetAreSyncedAndTheBudgetFetchedBack() {
        signIn("1001");
        ZxlcysActivityTest.record("水管", "20", "10");
        ZxlcysActivity budgetScreen = open(ZxlcysActivity.class, new Intent());
        ZxlcysActivityTest.budget(budgetScreen, "3000");

        ZxlcActivity screen = open(ZxlcActivity.class, new Intent());
        click(screen, R.id.tongbu);
        Backend.await(() -> "同步成功，共1笔账目".equals(latestToast()));

        // The local design fee is set to 0 so that reading 3000 afterwards can only come from the
        // fetch.
        ZxlcysActivityTest.budget(open(ZxlcysActivity.class, new Intent()), "0");
        click(screen, R.id.huoqu);
        Backend.await(() -> "预算已获取".equals(latestToast()));
        // Query 7 gives the budget as a map of float fees, keyed here by sheji; query 6 gives the
        // stored bills as a list.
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
            // The started intent is read right after each click, so each menu position is paired
            // with the screen it opens.
            opened[i] = started(screen).getComponent().getClassName();
        }
        assertEquals(ZxlcysActivity.class.getName(), opened[0]);
        assertEquals(ZxlcjzActivity.class.getName(), opened[1]);
        assertEquals(ZxlcmxActivity.class.getName(), opened[2]);
        assertEquals(com.lorvelia.steward.ui.bill.ZxlcbjActivity.class.getName(), opened[3]);
    }
}
