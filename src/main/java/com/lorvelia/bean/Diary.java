/*
 * Holds seven strings for one diary thread behind getters only, and being Serializable a whole
 * thread can be passed between components as one object.
 */
package com.lorvelia.bean;

import java.io.Serializable;

/**
 * A decoration diary thread (or a supervision log): title, category, author and counts.
 */
public class Diary implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String category;
    private String title;
    private String authorName;
    private String postTime;
    /**
     * Counts stay text as received, so "9" sorts after "10" as a string; parse them before
     * comparing or adding.
     */
    private String viewCount;
    private String replyCount;

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getPostTime() {
        return postTime;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getReplyCount() {
        return replyCount;
    }
}
