package com.lorvelia.api.entity.locale;

/**
 * The current user's place and score in the monthly ranking.
 */
public class UserRanking {
    private String order;
    private String livescore;

    public String getOrder() {
        return order;
    }

    public String getLivescore() {
        return livescore;
    }
}
