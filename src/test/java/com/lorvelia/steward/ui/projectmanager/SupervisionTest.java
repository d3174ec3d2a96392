/*
 * Books a supervision visit and a surprise check on user 1001's stages, then checks that the page
 * lists both for tomorrow. One booking helper serves both screens because each is a
 * TSupervisorActivity. The second test calls the page's bridge directly, so the same stage can be
 * booked twice.
 */
package com.lorvelia.steward.ui.projectmanager;

import static com.lorvelia.steward.ui.projectmanager.SignCompanyTest.page;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.back;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.call;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.confirm;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.dialog;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.next;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.ok;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.press;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.text;
import static com.lorvelia.testing.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.ui.projectmanager.decoraterequire.TDecorateRequireActivity;
import com.lorvelia.testing.BackendTest;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

public class SupervisionTest extends BackendTest {

    static String tomorrow() {
        // Today plus one day in the default time zone, formatted as yyyy-MM-dd, is the date the
        // page is expected to show for each booking.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /** Books the visit of the open booking screen and confirms the server's answer. */
    static void book(TSupervisorActivity booking) {
        confirm(booking);
        // The first ok answers the are-you-sure dialog; the server's success dialog follows and is
        // checked and accepted.
        ok();
        assertEquals("预约成功", shadowOf(dialog()).getMessage());
        ok();
    }

    @Test
    public void aBookedSupervisionAndSurpriseCheckShowOnThePage() {
        TDecorateRequireActivity page = page("1001");
        press(page, "supervisor", "2");
        TSupervisorActivity booking = next(page);
        booking.findViewById(R.id.linear_reserve_time).performClick();
        TStringSelectActivity times = next(booking);
        ((ListView) times.findViewById(R.id.list_select)).performItemClick(null, 1, 1);
        back(booking, times);
        assertEquals("14:00-18:00", ((TextView) booking.findViewById(R.id.txt_reserve_time)).getText());
        book(booking);
        back(page, booking);

        press(page, "surpriseCheck", "9");
        TSupervisorActivity check = next(page);
        // The surprise step opens the subtype of the supervisor screen.
        assertTrue(check instanceof TSurpriseCheckActivity);
        book(check);
        back(page, check);

        String shown = text(page);
        assertTrue(shown, shown.contains("水电验收  监理验收：已预约 " + tomorrow() + " 14:00-18:00"));
        // No slot was picked for the check, so the morning slot expected here is its preset one.
        assertTrue(shown, shown.contains("突击检查：已预约 " + tomorrow() + " 09:00-12:00"));
    }

    @Test
    public void aStageIsBookedOnce() {
        TDecorateRequireActivity page = page("1001");
        // The bridge payload for project 8001 at stage 3 is written by hand, so both bookings send
        // the identical call.
        String step = "{\"type\":\"supervisor\",\"data\":{\"yid\":\"8001\",\"gcjd\":\"3\"}}";
        call(page, step);
        TSupervisorActivity first = next(page);
        book(first);

        call(page, step);
        TSupervisorActivity second = next(page);
        confirm(second);
        ok();
        // The server refuses a second booking of the stage, shown as a toast after the
        // are-you-sure dialog.
        assertEquals("预约监理失败", toast());
    }
}
