/*
 * Pairs one TComment with the list of comments it refers to, read from the JSON key reply_comment
 * into refComment; toString prints both.
 */
package com.lorvelia.api.entity.list;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TAllComment {
    private TComment comment;
    /**
     * 对应的引用评论
     */
    @SerializedName("reply_comment")
    private List<TComment> refComment;

    public TComment getComment() {
        return comment;
    }

    public void setComment(TComment comment) {
        this.comment = comment;
    }

    public List<TComment> getRefComment() {
        return refComment;
    }

    public void setRefComment(List<TComment> refComment) {
        this.refComment = refComment;
    }

    @Override
    public String toString() {
        return "TAllComment{" +
                "comment=" + comment +
                ", refComment=" + refComment +
                '}';
    }
}
