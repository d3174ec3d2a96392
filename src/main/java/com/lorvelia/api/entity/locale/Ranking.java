/*
 * A read-only row of the ranking. With no setters and no annotations, each field is filled only by
 * a reply key of exactly the same name. The score and the counts stay strings for the caller to
 * parse.
 */
package com.lorvelia.api.entity.locale;

/**
 * One user of the monthly ranking of live contributors.
 */
public class Ranking {
    private String userName;
    private String userAvatar;
    private String liveScore;
    private String diaryNum;
    private String replyNum;
    private String beRepliedNum;
    private String beLikedNum;

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getLiveScore() {
        return liveScore;
    }

    public String getDiaryNum() {
        return diaryNum;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public String getBeRepliedNum() {
        return beRepliedNum;
    }

    public String getBeLikedNum() {
        return beLikedNum;
    }
}
