/*
 * Carries data only: no method checks that year, month and day form a real date or that the lunar
 * texts and almanac values belong to them, so whoever fills a cell must set them together.
 */
package com.lorvelia.steward.entity;

/**
 * One cell of the month grid: the solar date (month 0-based as in Calendar), its lunar texts, and
 * the almanac's good and bad activities with their score once the almanac has been read.
 */
public class CalendarDate {

    /**
     * Kept apart from inCurrentMonth; setting one flag leaves the other unchanged, so code that
     * reads one of them sees nothing written through the other.
     */
    private boolean currMonthDate;
    private int year;
    /**
     * Zero-based, so a March cell holds 2 (Calendar.MARCH), and printing it for people needs one
     * added.
     */
    private int month;
    private int day;
    private String dateStr;
    private boolean inCurrentMonth;
    private String shengXiao;
    private String yearType;
    private String chinaMonth;
    private String chinaUpperCaseDay;
    private String chinaDay;
    /**
     * Read and written through getIsSelected and setIsSelected rather than an is-prefixed getter.
     */
    private boolean isSelected;
    /**
     * Null until the almanac has been read, so views must allow for a missing text.
     */
    private String good;
    private String bad;
    /**
     * Stays at the int default 0 until set, so an unread almanac and a real score of 0 look the
     * same.
     */
    private int score;

    public boolean isCurrMonthDate() {
        return currMonthDate;
    }

    public void setCurrMonthDate(boolean currMonthDate) {
        this.currMonthDate = currMonthDate;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public boolean isInCurrentMonth() {
        return inCurrentMonth;
    }

    public void setInCurrentMonth(boolean inCurrentMonth) {
        this.inCurrentMonth = inCurrentMonth;
    }

    public String getShengXiao() {
        return shengXiao;
    }

    public void setShengXiao(String shengXiao) {
        this.shengXiao = shengXiao;
    }

    public String getYearType() {
        return yearType;
    }

    public void setYearType(String yearType) {
        this.yearType = yearType;
    }

    public String getChinaMonth() {
        return chinaMonth;
    }

    public void setChinaMonth(String chinaMonth) {
        this.chinaMonth = chinaMonth;
    }

    public String getChinaUpperCaseDay() {
        return chinaUpperCaseDay;
    }

    public void setChinaUpperCaseDay(String chinaUpperCaseDay) {
        this.chinaUpperCaseDay = chinaUpperCaseDay;
    }

    public String getChinaDay() {
        return chinaDay;
    }

    public void setChinaDay(String chinaDay) {
        this.chinaDay = chinaDay;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getGood() {
        return good;
    }

    public void setGood(String good) {
        this.good = good;
    }

    public String getBad() {
        return bad;
    }

    public void setBad(String bad) {
        this.bad = bad;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
