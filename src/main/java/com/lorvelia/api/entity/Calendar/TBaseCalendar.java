package com.lorvelia.api.entity.Calendar;

/**
 * One day of the almanac: what is good and bad to do, and a 0-100 score.
 */
public class TBaseCalendar {
    private String good;
    private String bad;
    private int score;

    public String getGood() {
        return good;
    }

    public String getBad() {
        return bad;
    }

    public int getScore() {
        return score;
    }
}
