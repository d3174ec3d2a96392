package com.lorvelia.api.entity.locale;

import java.util.List;

/**
 * Reply of live/usertop: the ranking and the current user's place.
 */
public class TRankingList {
    private List<Ranking> rankings;
    private UserRanking userRanking;

    public List<Ranking> getRankings() {
        return rankings;
    }

    public UserRanking getUserRanking() {
        return userRanking;
    }
}
