/*
 * Shows a month calendar grid and details for a selected day: the year label, filtered lists of
 * good and bad activities, a star rating and the lunar month and day. resetDate drives most
 * updates: it rebuilds the shared calendarDates list for a month, selects the requested day, looks
 * it up through HuangliDatabase, scores it and passes it to setInfo, then refreshes the adapter
 * that shares that list. Grid taps reuse the lookup, score and setInfo steps, while the date
 * picker and the today icon call resetDate. loadData offers a network path that fills the same
 * good and bad views from a CalendarApi response.
 */
package com.lorvelia.steward;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.icu.util.ChineseCalendar;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorvelia.api.CalendarApi;
import com.lorvelia.api.entity.Calendar.TBaseCalendar;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.adapter.CalendarAdapter;
import com.lorvelia.steward.db.HuangliDatabase;
import com.lorvelia.steward.entity.CalendarDate;
import com.lorvelia.steward.util.CalendarUtil;
import com.lorvelia.steward.util.DateUtil;
import com.lorvelia.steward.util.DensityUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TGoodayActivity extends TBaseActivity {
    GridView calendarGridView;
    /**
     * Today's date as year, zero-based month and day, set once in initData; the today icon jumps
     * back to it and the picker compares against it.
     */
    CalendarDate currentCalendarDate;
    Calendar calendar;
    private TextView txtYearType;
    private TextView txtGood;
    private TextView txtBad;
    private TextView txtDate;
    private TextView txtChinaDate;
    private ImageView imgToday;
    private RatingBar scorAtingBar;
    CalendarAdapter calendarDayAdapter;
    /**
     * Backing list handed to the adapter; it is refilled in place rather than replaced, so the
     * adapter sees the new month once notifyDataSetChanged runs.
     */
    private List<CalendarDate> calendarDates;
    private boolean isDateFirstChange = true;
    private SparseArray<CalendarAdapter> calendarDayAdapterSparseArray;

    private View toplayout, bottomlayout;

    /**
     * Launches this screen from the given context with an explicit intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TGoodayActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_view);

        // Views must be looked up before initData, which sets the grid adapter and fills the text
        // views through resetDate.
        initView();

        initData();
    }

    @Override
    public void initView() {
        calendarGridView = (GridView) findViewById(R.id.moveview);

        txtYearType = (TextView) findView(R.id.yearinfo);
        txtBad = (TextView) findView(R.id.bad);
        txtGood = (TextView) findView(R.id.good);
        scorAtingBar = (RatingBar) findView(R.id.ratingbar);
        txtDate = (TextView) findView(R.id.date);
        imgToday = (ImageView) findView(R.id.today);
        txtChinaDate = (TextView) findView(R.id.txt_chinadate);
        imgToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the grid on today's month and selects today, then hides the icon
                // because the current month is shown again.
                resetDate(currentCalendarDate.getYear(), currentCalendarDate.getMonth(),
                        currentCalendarDate.getDay());
                imgToday.setVisibility(View.INVISIBLE);
            }
        });
        findViewById(R.id.selectdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePikerDialog();
            }
        });
        toplayout = findViewById(R.id.toplayout);
        bottomlayout = findViewById(R.id.bottomlayout);

    }

    @Override
    public void initData() {
        currentCalendarDate = new CalendarDate();
        Calendar cal = Calendar.getInstance();
        currentCalendarDate.setYear(cal.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based (January is 0), and the rest of the class keeps that
        // convention; setInfo adds one only for display.
        currentCalendarDate.setMonth(cal.get(Calendar.MONTH));
        currentCalendarDate.setDay(cal.get(Calendar.DATE));

        calendarDates = new ArrayList<CalendarDate>();
        calendarDayAdapter = new CalendarAdapter(context, calendarDates, currentCalendarDate);
        calendarGridView.setAdapter(calendarDayAdapter);
        calendarGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions beyond the list size are ignored.
                if (calendarDates != null && calendarDates.size() > position) {
                    CalendarDate date = calendarDates.get(position);
                    CalendarDate dateNew = HuangliDatabase.queryHuangli(date, getApplicationContext());
                    // Cells for days outside the shown month are ignored, so only in-month days
                    // can be selected.
                    if (dateNew.isInCurrentMonth()) {
                        int score = caculateScore(dateNew);
                        dateNew.setScore(score);
                        // Clears every selection first so that only the tapped day is highlighted
                        // after the refresh.
                        for (CalendarDate day : calendarDates) {
                            day.setIsSelected(false);
                        }
                        dateNew.setIsSelected(true);
                        calendarDayAdapter.notifyDataSetChanged();
                        setInfo(dateNew);
                    }
                }
            }
        });
        resetDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

    }

    public void caculateDate(int year, int month) {
        // A fresh Calendar set to the first of the month gives CalendarUtil the start of the grid;
        // month is zero-based.
        calendar = Calendar.getInstance();
        calendar.set(year, month, 1);
        // Clearing and refilling keeps the adapter's list reference; callers must call
        // notifyDataSetChanged afterwards, as resetDate does.
        calendarDates.clear();
        calendarDates.addAll(CalendarUtil.buildMonthDays(calendar));
    }

    public void loadData(String date) {

        CallbackListener callbackListener = new CallbackListener() {

            @Override
            public void onResponse(Object response) {
                // The response is cast unchecked to a calendar result; a different type would
                // throw ClassCastException here.
                bindResult((TDataResult<TBaseCalendar>) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public void onCacheResponse(TDataResult tDataResult) {
            }

            public void bindResult(TDataResult<TBaseCalendar> result) {
                // The raw good and bad strings written here are replaced straight away by the
                // filtered text from setBadAndGood.
                txtBad.setText(result.getData().getBad() + "");
                txtGood.setText(result.getData().getGood() + "");
                setBadAndGood(result.getData().getGood(), result.getData().getBad(), result.getData().getScore());
            }
        };
        CalendarApi calendarApi = new CalendarApi();
        calendarApi.getCalendar(date, callbackListener);
    }

    public void setBadAndGood(String good, String bad, int score) {
        txtBad.setText(filterGoodBad(bad));
        txtGood.setText(filterGoodBad(good));
        // Integer division maps the score to whole stars: 65 gives 3, 75 gives 3, 87 gives 4.
        scorAtingBar.setRating(score / 20);
    }

    public void setInfo(CalendarDate calendarDate) {
        txtYearType.setText(calendarDate.getYearType() + " ");
        setBadAndGood(calendarDate.getGood(), calendarDate.getBad(), calendarDate.getScore());
        // Month is stored zero-based, so it is shown plus one: month 0 reads 1月.
        txtDate.setText(calendarDate.getYear() + "年 " + (calendarDate.getMonth() + 1) + "月");
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, calendarDate.getYear());
        cal.set(Calendar.MONTH, calendarDate.getMonth());
        cal.set(Calendar.DATE, calendarDate.getDay());
        String dayinfo = "";
        ChineseCalendar lunar = new ChineseCalendar();
        lunar.setTimeInMillis(cal.getTimeInMillis());
        // ChineseCalendar, set to the same instant, reports how many days the lunar month
        // containing that day has.
        int daycount = lunar.getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
        // The day's lunar month is marked "(大)" when it has 30 days, and "(小)" when it has 29.
        if (daycount > 29) {
            dayinfo = "(大)";
        } else {
            dayinfo = "(小)";
        }
        // The lunar month and day text come from CalendarDate; only the length tag is computed
        // here.
        txtChinaDate.setText(calendarDate.getChinaMonth() + "月  " + calendarDate.getChinaUpperCaseDay() + " " + dayinfo
                + " (阴历)");
    }

    public String filterGoodBad(String checkStr) {
        // Only tokens that exactly match one of these fourteen keys survive the filter; anything
        // else is dropped.
        String[] keys = { "安床", "安门", "动土", "挂匾", "解除", "入宅", "上梁", "修造", "移徙", "补垣", "雕刻", "盖屋", "破土",
                "置产" };
        StringBuffer buffer = new StringBuffer();
        if (checkStr != null && checkStr.length() > 0) {
            String checkArrs[] = null;
            // Input containing a comma is split on commas, otherwise on single spaces; the whole
            // string is trimmed but each token is not, so a token with a leading space will not
            // match.
            if (checkStr.contains(",")) {
                checkArrs = checkStr.trim().split(",");
            } else {
                checkArrs = checkStr.trim().split(" ");
            }
            for (String check : checkArrs) {
                if (contains(keys, check)) {
                    // Each kept token is followed by two spaces, which caculateScore later splits
                    // on.
                    buffer.append(check).append("  ");
                }
            }
        }
        // Drops only the last character, so one trailing space remains: "动土,破土" builds "动土  破土  "
        // and returns "动土  破土 ". Empty input or no match returns an empty string.
        return buffer.length() == 0 ? buffer.toString() : buffer.toString().substring(0, buffer.toString().length() - 1);
    }

    /**
     * Linear search comparing each trimmed key to str exactly; str itself is not trimmed.
     */
    public boolean contains(String[] keys, String str) {
        boolean isContain = false;
        for (String key : keys) {
            if (key.trim().equals(str)) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    public void showDatePikerDialog() {
        Calendar cal = Calendar.getInstance();
        // The picker opens on today's date; the chosen year, zero-based month and day are passed
        // straight to resetDate.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        if (isDateFirstChange == true) {
                            resetDate(year, monthOfYear, dayOfMonth);
                            // The today icon shows only when the picked year or month differs from
                            // the current one; the day is not compared.
                            if (year == currentCalendarDate.getYear()
                                    && monthOfYear == currentCalendarDate.getMonth()) {
                                imgToday.setVisibility(View.INVISIBLE);
                            } else {
                                imgToday.setVisibility(View.VISIBLE);
                            }
                            isDateFirstChange = true;
                        } else {
                            isDateFirstChange = true;
                        }
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

        Date date = new Date(2050, 1, 31);
        // The upper limit is the current moment with its year replaced by 2030.
        cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, 2030);
        datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Message code 1 triggers caculateHeaderSize; other codes only reach the base handler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                caculateHeaderSize();
            }
        }
    };

    /**
     * 重置当前时间
     *
     * @param year
     * @param month
     * @param dayOfMonth
     */
    public void resetDate(int year, int month, int dayOfMonth) {
        // The grid may hold days from neighbouring months, so both day and month must match; the
        // first such cell is selected.
        caculateDate(year, month);
        CalendarDate dateNew = null;
        for (CalendarDate date : calendarDates) {
            if (date.getDay() == dayOfMonth && date.getMonth() == month) {
                date.setIsSelected(true);
                dateNew = date;
                break;
            }
        }
        // Relies on the requested day being in the rebuilt grid; the result is scored and
        // displayed before the adapter is told the list changed.
        dateNew = HuangliDatabase.queryHuangli(dateNew, getApplicationContext());
        int score = caculateScore(dateNew);
        dateNew.setScore(score);
        setInfo(dateNew);
        calendarDayAdapter.notifyDataSetChanged();
    }

    /**
     * 计算当天评分
     */
    public int caculateScore(CalendarDate calendarDate) {
        int goodCount = 0;
        int badCount = 0;
        int score = 0;
        String good = calendarDate.getGood();
        String bad = calendarDate.getGood();
        if (good != null && good.length() > 0) {
            String goodStr = filterGoodBad(good);
            // filterGoodBad joins kept tokens with two spaces, so splitting on two spaces counts
            // them; an empty filter result still splits into one element, hence the length check.
            String goodArrs[] = goodStr.trim().split("  ");
            goodCount = goodStr.trim().length() == 0 ? 0 : goodArrs.length;
        }
        if (bad != null && bad.length() > 0) {
            String badStr = filterGoodBad(bad);
            String[] badArrs = badStr.trim().split("  ");
            badCount = badArrs.length;
        }
        // One to five good items give 50 plus 5 each (3 gives 65); zero, or six or more, give 75
        // plus 2 each (0 gives 75, 6 gives 87).
        if (goodCount > 0 && goodCount < 6)
            score = 50 + goodCount * 5;
        else
            score = 75 + goodCount * 2;
        return score;
    }

    /**
     * Uses measured sizes and view positions, so it only gives real values after a layout pass;
     * before that they read as zero.
     */
    public void caculateHeaderSize() {
        View baseline = findView(R.id.baseline);
        int height = toplayout.getMeasuredHeight();
        Map windowsMap = DensityUtil.getScreenSize(TGoodayActivity.this);
        // Space left below the bottom layout: the screen height from the "h" entry of
        // DensityUtil's map, minus the baseline view's Y and the bottom layout's measured height,
        // for example 1920 - 600 - 400 = 920.
        int remainheight = (int) (((Integer) windowsMap.get("h")).intValue() - baseline.getY() - bottomlayout
                .getMeasuredHeight());
        // New params copy the measured size and set the remainder as the bottom margin, replacing
        // whatever params the bottom layout had before.
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(bottomlayout.getMeasuredWidth(),
                bottomlayout.getMeasuredHeight());
        layoutparams.bottomMargin = remainheight;
        bottomlayout.setLayoutParams(layoutparams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a visit to this screen through iEvent with a fixed event id on each resume.
        iEvent.onEvent(this, "1_20250_8_10013");
    }
}
