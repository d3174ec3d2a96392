package com.lorvelia.api.entity.company;

/**
 * A reply under a comment, by the owner or by the company.
 */
public class TCompanyDetailCommentValueInfo {
    /**
     * "owner" or "company".
     */
    private String type;
    private String reply;
    private String replyTime;
    private String cname;

    public String getType() {
        return type;
    }

    public String getReply() {
        return reply;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public String getCname() {
        return cname;
    }
}
