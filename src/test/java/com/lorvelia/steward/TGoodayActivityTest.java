package com.lorvelia.steward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Screen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class TGoodayActivityTest extends BackendTest {
    private TGoodayActivity calendar;

    private void pick(int year, int month, int day) {
        calendar.findViewById(R.id.selectdate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) calendar.findViewById(id)).getText().toString();
    }

    /** The texts of the grid's cells, one string a cell. */
    private List<String> cells() {
        GridView grid = (GridView) calendar.findViewById(R.id.moveview);
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) cells.add(String.join(" ", Screen.texts(grid.getAdapter().getView(i, null, grid))));
        return cells;
    }

    @Test
    public void aMonthShowsItsLunarDaysAndAlmanacAndMovesOnAMonth() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TGoodayActivity.class); // as its start() builds it
        calendar = Robolectric.buildActivity(TGoodayActivity.class, intent).setup().get();

        pick(2026, 4, 16); // 16 May 2026
        assertEquals("2026年 5月", text(R.id.date));
        assertEquals("丙午 【马年】 巳月 庚寅日 ", text(R.id.yearinfo));
        assertEquals("三月  三十 (大) (阴历)", text(R.id.txt_chinadate));
        // of the almanac's 宜 and 忌 for the day, the matters of building
        assertEquals("安床  修造  动土 ", text(R.id.good));
        assertEquals("破土 ", text(R.id.bad));
        assertEquals(3f, ((RatingBar) calendar.findViewById(R.id.ratingbar)).getRating(), 0);
        List<String> may = cells();
        assertEquals("劳动节 1", may.get(5)); // a Friday
        assertEquals("初一 17", may.get(21)); // the fourth lunar month begins

        pick(2026, 5, 16); // a month on
        assertEquals("2026年 6月", text(R.id.date));
        assertEquals("五月  初二 (小) (阴历)", text(R.id.txt_chinadate)); // the fifth lunar month has 29 days, June 30
        List<String> june = cells();
        assertEquals("端午节 19", june.get(19));
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.today).getVisibility());

        shadowOf((GridView) calendar.findViewById(R.id.moveview)).performItemClick(june.indexOf("初六 20"));
        assertEquals("动土 ", text(R.id.good));
        assertEquals("安床  入宅 ", text(R.id.bad));

        pick(2026, 1, 16); // February, whose 16th is the last day of the lunar year 2025
        assertEquals("除夕 16", cells().get(15)); // 1 February is a Sunday
        assertEquals("乙巳 【蛇年】", text(R.id.yearinfo).substring(0, 7)); // the lunar year's stem-branch and zodiac
    }

    @Test
    public void aDayWithNoBuildingMattersToDoShowsThreeStars() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TGoodayActivity.class);
        calendar = Robolectric.buildActivity(TGoodayActivity.class, intent).setup().get();

        pick(2026, 0, 1); // its 宜: 祭祀 祈福 筑堤 填补 修屋
        assertEquals("", text(R.id.good));
        assertEquals(3f, ((RatingBar) calendar.findViewById(R.id.ratingbar)).getRating(), 0);
    }
}
