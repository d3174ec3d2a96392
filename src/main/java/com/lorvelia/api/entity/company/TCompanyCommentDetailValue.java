/*
 * Holds one stage comment: its ids, time, text, an int level, two rated aspects and the replies
 * under it. Gson fills it, and every field other than starOne and starTwo matches a reply key by
 * its own name, so renaming those fields breaks parsing.
 */
package com.lorvelia.api.entity.company;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The owner's comment on one project stage, as listed by item/commentlist.
 */
public class TCompanyCommentDetailValue {
    /**
     * "3" when a further comment can be added.
     */
    private String status;
    /**
     * The stage title.
     */
    private String type;
    /**
     * The stage id.
     */
    private String node;
    private String time;
    private String userComment;
    private String commentId;
    /**
     * An int, unlike the string fields, so a missing value reads as 0.
     */
    private int comment_level;
    /**
     * The reply's "one" and "two" objects land in starOne and starTwo, so the annotations, not the
     * field names, must match the keys.
     */
    @SerializedName("one")
    private TCompanyDetailCommentValueStarLevel starOne;
    @SerializedName("two")
    private TCompanyDetailCommentValueStarLevel starTwo;
    private List<TCompanyDetailCommentValueInfo> info;

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getNode() {
        return node;
    }

    public String getTime() {
        return time;
    }

    public String getUserComment() {
        return userComment;
    }

    public String getCommentId() {
        return commentId;
    }

    public int getComment_level() {
        return comment_level;
    }

    public TCompanyDetailCommentValueStarLevel getStarOne() {
        return starOne;
    }

    public TCompanyDetailCommentValueStarLevel getStarTwo() {
        return starTwo;
    }

    public List<TCompanyDetailCommentValueInfo> getInfo() {
        return info;
    }
}
