/*
 * Formats dates and builds the cell list for a month calendar grid. buildMonthDays expects the
 * calendar to be on the first day of a month and moves it in place, so the caller's Calendar ends
 * up past the grid. Leading cells from the previous month fill the days before the 1st (Sunday
 * starts the week). Each day of the month gets lunar and festival labels. Then trailing cells from
 * the next month are added.
 */
package com.lorvelia.steward.util;

import com.lorvelia.steward.entity.CalendarDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarUtil {

    public static String formatDate(Calendar calendar, String format) {
        Date date = calendar.getTime();
        // A new formatter is created on each call, using the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    public static List<CalendarDate> buildMonthDays(Calendar calendar) {

        List<CalendarDate> dates = new ArrayList<>();
        // Sunday gives 0 and Saturday gives 6, so this counts the leading cells.
        int d = calendar.get(Calendar.DAY_OF_WEEK) - 1;// 月初是第几天，本月第一天相对应的1号是星期几
        int preIndex = d;
        calendar.add(Calendar.MONTH, 1);// 下月1号
        calendar.add(Calendar.DATE, -1);// 减去一天，变成当月最后一天
        int maxdays = calendar.get(Calendar.DATE);// 最大日期就是月末
        int lastWords = calendar.get(Calendar.DAY_OF_WEEK);// 月末是第几天
        // Counts the cells after the last day to the end of its week. For example, a 30-day month
        // starting on Wednesday ends on Thursday (5), giving 3.
        int nextIndex = lastWords < 1 ? 0 : 8 - lastWords;
        int total = preIndex + nextIndex;
        // When leading plus trailing cells fit in one week, an extra week is added. In the
        // example, 3 + 3 = 6 becomes 3 + 10, and the loop below adds 10 - 1 = 9 cells, for 3 + 30
        // + 9 = 42.
        if (total <= 7) {
            nextIndex = nextIndex + 7;
        }

        calendar.add(Calendar.DATE, 1);// 下月1号
        calendar.add(Calendar.MONTH, -1);// 减去一月，变成当月一号
        // Moves back from the 1st by the number of leading cells, so each loop below can advance
        // one day per cell.
        calendar.add(Calendar.DATE, 0 - preIndex);// 退回到日历第一格对应的日期

        LunarCalendar lunarCalendar = new LunarCalendar();

        for (int i = 0; i < preIndex; i++) {
            CalendarDate date = new CalendarDate();
            date.setCurrMonthDate(false);
            date.setYear(calendar.get(Calendar.YEAR));
            date.setMonth(calendar.get(Calendar.MONTH));
            date.setDay(calendar.get(Calendar.DATE));
            date.setDateStr("" + date.getDay());
            calendar.add(Calendar.DATE, 1);
            date.setInCurrentMonth(false);
            dates.add(date);
        }

        for (int i = 0; i < maxdays; i++) {
            CalendarDate date = new CalendarDate();
            date.setCurrMonthDate(true);
            date.setYear(calendar.get(Calendar.YEAR));
            date.setMonth(calendar.get(Calendar.MONTH));
            date.setDay(calendar.get(Calendar.DATE));
            date.setDateStr("" + date.getDay());
            calendar.add(Calendar.DATE, 1);

            // Calendar months are 0-based, so every lunar and day-name call gets month + 1.
            lunarCalendar.setDate(date.getYear(), date.getMonth() + 1, date.getDay());
            lunarCalendar.computeLunar();
            lunarCalendar.computeGanZhi();

            date.setShengXiao(DateUtil.getZodiac(lunarCalendar.getLunarYear()));
            date.setYearType(lunarCalendar.getGanZhiYear() + " 【" + date.getShengXiao() + "年】" + " " +
                    DateUtil.getMonthName(date.getMonth() + 1) + "月" + " " +
                    DateUtil.getDayName(date.getYear(), date.getMonth() + 1, date.getDay()) + "日");

            DateUtil d1 = new DateUtil();

            // Element 1 is used as the lunar month index and element 2 as the lunar day.
            long[] lunarDate = d1.solarToLunar(date.getYear(), date.getMonth() + 1, date.getDay());
            date.setChinaMonth(DateUtil.lunarMonthNames[(int) lunarDate[1]]);
            date.setChinaUpperCaseDay(DateUtil.getLunarDayText((int) lunarDate[2]));
            date.setChinaDay(lunarDate[2] + "");

            String result = lunarCalendar.getLunarFestival(date.getYear(), (int) lunarDate[1], (int) lunarDate[2]);
            // A lunar lookup that returns just the lunar day number counts as no lunar festival.
            // The solar festival is tried next, and if neither exists the cell shows the lunar day
            // text.
            if (result.equals("" + date.getChinaDay())) {
                result = lunarCalendar.getSolarFestival(date.getYear(), date.getMonth() + 1, date.getDay());
                if (result.equals("" + date.getDay())) {
                    date.setChinaDay(date.getChinaUpperCaseDay());
                } else {
                    date.setChinaDay(result);
                }
            } else {
                date.setChinaDay(result);
            }

            date.setInCurrentMonth(true);
            dates.add(date);
        }

        // Adds nextIndex - 1 trailing cells.
        for (int i = 0; i < nextIndex - 1; i++) {
            CalendarDate date = new CalendarDate();
            date.setCurrMonthDate(false);
            date.setYear(calendar.get(Calendar.YEAR));
            date.setMonth(calendar.get(Calendar.MONTH));
            date.setDay(calendar.get(Calendar.DATE));
            date.setDateStr("" + date.getDay());
            calendar.add(Calendar.DATE, 1);
            date.setInCurrentMonth(false);
            dates.add(date);
        }
        return dates;
    }
}
