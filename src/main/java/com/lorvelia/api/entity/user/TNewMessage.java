/*
 * Holds one new-comment notice as Gson reads it, each field from its @SerializedName key, or from
 * its own name for avatar and nick. The two times are epoch seconds held as longs. The getStr
 * getters turn them into display text through formatTime, given the current time in milliseconds
 * and a format supplied by the caller. A time key absent from the reply leaves 0, which formats as
 * the epoch date.
 */
package com.lorvelia.api.entity.user;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A message telling the user of a new comment on their locale, diary or product list.
 */
public class TNewMessage {
    /**
     * 1 locale, 2 diary, 3 product list, 4 reply.
     */
    @SerializedName("tgt_type")
    private int tgtType;
    @SerializedName("tgt_id")
    private String tgtId;
    @SerializedName("tgt_uid")
    private String tgtUid;
    /**
     * The comment.
     */
    @SerializedName("src_id")
    private String srcId;
    @SerializedName("scene_id")
    private String sceneId;
    @SerializedName("diary_id")
    private String diaryId;
    @SerializedName("diary_tag")
    private String diaryTag;
    /**
     * In seconds.
     */
    @SerializedName("diary_otime")
    private long diaryOtime;
    private String avatar;
    private String nick;
    /**
     * In seconds.
     */
    @SerializedName("comment_ctime")
    private long commentCTime;
    @SerializedName("comment_content")
    private String commentContent;

    public int getTgtType() {
        return tgtType;
    }

    public String getTgtId() {
        return tgtId;
    }

    public String getTgtUid() {
        return tgtUid;
    }

    public String getSrcId() {
        return srcId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getDiaryId() {
        return diaryId;
    }

    public String getDiaryTag() {
        return diaryTag;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getStrDiaryOtime(long now, SimpleDateFormat format) {
        return formatTime(diaryOtime, now, format);
    }

    public String getStrCommentCTime(long now, SimpleDateFormat format) {
        return formatTime(commentCTime, now, format);
    }

    /**
     * Relative to now within a day ("刚刚", "5分钟前", "3小时前"), else the date in format.
     */
    private static String formatTime(long seconds, long now, SimpleDateFormat format) {
        // Seconds become milliseconds before the subtraction, and the division truncates. With now
        // 300,000 ms after the time, minutes is 5 and the text is "5分钟前". A 59-second gap gives 0
        // and "刚刚", 119 minutes gives "1小时前", and from 1,440 minutes on the formatted date is
        // returned. A time later than now gives a negative count, which also yields "刚刚".
        long minutes = (now - seconds * 1000) / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return format.format(new Date(seconds * 1000));
    }
}
