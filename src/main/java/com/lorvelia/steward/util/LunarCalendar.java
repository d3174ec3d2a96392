package com.lorvelia.steward.util;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

/**
 * The lunar side of one solar date: setDate, then computeLunar and computeGanZhi, then read the
 * stem-branch year and the festivals. The festival getters return the day number as text when the
 * day has no festival.
 */
public class LunarCalendar {

    static final String[] STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    static final String[] BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};

    private int solarYear;
    private int solarMonth;
    private int solarDay;
    private int lunarYear;
    private boolean leapMonth;
    private String ganZhiYear;

    /**
     * month is 1-based.
     */
    public void setDate(int year, int month, int day) {
        solarYear = year;
        solarMonth = month;
        solarDay = day;
    }

    public void computeLunar() {
        long[] lunar = toLunar(solarYear, solarMonth, solarDay);
        lunarYear = (int) lunar[0];
        leapMonth = lunar[3] == 1;
    }

    /**
     * The stem-branch name of the lunar year, such as 甲子; computeLunar must have run.
     */
    public void computeGanZhi() {
        ganZhiYear = ganZhi(lunarYear - 4);
    }

    public String getGanZhiYear() {
        return ganZhiYear;
    }

    public int getLunarYear() {
        return lunarYear;
    }

    /**
     * The festival of a lunar date; 除夕 is the last day of the twelfth month of the lunar year
     * computeLunar found (the date's solar year may be the next one).
     */
    public String getLunarFestival(int year, int month, int day) {
        if (!leapMonth) {
            if (month == 1 && day == 1) return "春节";
            if (month == 1 && day == 15) return "元宵节";
            if (month == 5 && day == 5) return "端午节";
            if (month == 7 && day == 7) return "七夕";
            if (month == 7 && day == 15) return "中元节";
            if (month == 8 && day == 15) return "中秋节";
            if (month == 9 && day == 9) return "重阳节";
            if (month == 12 && day == 8) return "腊八";
            if (month == 12 && day == 23) return "小年";
            if (month == 12 && day == lunarMonthDays(lunarYear, 12)) return "除夕";
        }
        return "" + day;
    }

    public String getSolarFestival(int year, int month, int day) {
        if (month == 1 && day == 1) return "元旦";
        if (month == 2 && day == 14) return "情人节";
        if (month == 3 && day == 8) return "妇女节";
        if (month == 3 && day == 12) return "植树节";
        if (month == 4 && day == 1) return "愚人节";
        if (month == 5 && day == 1) return "劳动节";
        if (month == 5 && day == 4) return "青年节";
        if (month == 6 && day == 1) return "儿童节";
        if (month == 7 && day == 1) return "建党节";
        if (month == 8 && day == 1) return "建军节";
        if (month == 9 && day == 10) return "教师节";
        if (month == 10 && day == 1) return "国庆节";
        if (month == 12 && day == 24) return "平安夜";
        if (month == 12 && day == 25) return "圣诞节";
        return "" + day;
    }

    /**
     * {lunar year, month 1-12, day, 1 when the month is a leap month} of a solar date (month
     * 1-based).
     */
    static long[] toLunar(int year, int month, int day) {
        ChineseCalendar chinese = new ChineseCalendar();
        chinese.setTimeInMillis(new GregorianCalendar(year, month - 1, day, 12, 0).getTimeInMillis());
        long lunarYear = chinese.get(ChineseCalendar.EXTENDED_YEAR) - 2637;
        long lunarMonth = chinese.get(ChineseCalendar.MONTH) + 1;
        long lunarDay = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        long leap = chinese.get(ChineseCalendar.IS_LEAP_MONTH);
        return new long[]{lunarYear, lunarMonth, lunarDay, leap};
    }

    /**
     * 29 or 30: the length of a (non-leap) month of a lunar year.
     */
    static int lunarMonthDays(int lunarYear, int lunarMonth) {
        ChineseCalendar chinese = new ChineseCalendar();
        chinese.set(ChineseCalendar.EXTENDED_YEAR, lunarYear + 2637);
        chinese.set(ChineseCalendar.MONTH, lunarMonth - 1);
        chinese.set(ChineseCalendar.IS_LEAP_MONTH, 0);
        chinese.set(ChineseCalendar.DAY_OF_MONTH, 1);
        return chinese.getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
    }

    /**
     * The name of position index of the sixty-term cycle, 0 being 甲子.
     */
    static String ganZhi(int index) {
        int i = ((index % 60) + 60) % 60;
        return STEMS[i % 10] + BRANCHES[i % 12];
    }
}
