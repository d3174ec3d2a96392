package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.lorvelia.testing.Backend;

import org.junit.Test;

public class JlrzMainActivityTest extends OldScreenTest {

    @Test
    public void theSupervisionLogsListAllAndSelectedAndOpenAsLogs() {
        JlrzMainActivity screen = open(JlrzMainActivity.class, new Intent());
        Backend.await(() -> screen.allRecords.size() == 2 && screen.jhRecords.size() == 1);
        assertEquals("监理日记：防水闭水试验", screen.jhRecords.get(0).getTitle());
        assertFalse(screen.allHasMore);

        screen.allListView.performItemClick(null, 0, 0);
        Intent opened = started(screen);
        assertEquals(ZxrzInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("type", -1));
    }
}
