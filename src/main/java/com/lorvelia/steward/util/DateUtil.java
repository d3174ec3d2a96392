package com.lorvelia.steward.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Chinese calendar names of solar dates: the zodiac animal of a year, the branch of a month, the
 * stem-branch of a day, and the lunar date with its month and day texts.
 */
public class DateUtil {

    private static final String[] ZODIAC = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

    /**
     * Indexed by lunar month 1-12; index 0 is unused.
     */
    public static final String[] lunarMonthNames = {"", "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};

    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * The animal of a year, 1900 being the rat.
     */
    public static String getZodiac(int year) {
        return ZODIAC[((year - 1900) % 12 + 12) % 12];
    }

    /**
     * The earthly branch of a solar month (1-12): the month that starts early in February is 寅.
     */
    public static String getMonthName(int month) {
        return LunarCalendar.BRANCHES[month % 12];
    }

    /**
     * The stem-branch of a solar date (month 1-based): 1900-01-01 was 甲戌, position 10 of the cycle.
     */
    public static String getDayName(int year, int month, int day) {
        long start = new GregorianCalendar(1900, 0, 1, 12, 0).getTimeInMillis();
        long date = new GregorianCalendar(year, month - 1, day, 12, 0).getTimeInMillis();
        long days = (date - start) / (24L * 60 * 60 * 1000);
        return LunarCalendar.ganZhi((int) ((10 + days) % 60));
    }

    /**
     * {lunar year, month 1-12, day 1-30, 1 when a leap month} of a solar date (month 1-based).
     */
    public long[] solarToLunar(int year, int month, int day) {
        return LunarCalendar.toLunar(year, month, day);
    }

    /**
     * 初一 to 三十.
     */
    public static String getLunarDayText(int day) {
        if (day == 10) return "初十";
        if (day == 20) return "二十";
        if (day == 30) return "三十";
        return DAY_TENS[day / 10] + DAY_UNITS[day % 10 - 1];
    }

    /**
     * The number of days of a solar month; month is 0-based, as in Calendar.
     */
    public static int getDaysInMonth(int year, int month) {
        return new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
