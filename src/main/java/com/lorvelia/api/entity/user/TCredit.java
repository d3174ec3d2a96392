/*
 * A read-only credit line: score, rule name and date arrive as strings under these field names and
 * have no setters.
 */
package com.lorvelia.api.entity.user;

/**
 * One credit entry of the user.
 */
public class TCredit {
    private String score;
    private String ruleName;
    private String dateLine;

    public String getScore() {
        return score;
    }

    public String getRuleName() {
        return ruleName;
    }

    public String getDateLine() {
        return dateLine;
    }
}
