/*
 * Holds one post's strings, all filled through setters. A thread's posts are built one by one with
 * these setters. pid and postId are separate fields, each with its own getter and setter. Some
 * fields can be written but not read back through this class.
 */
package com.lorvelia.bean;

/**
 * A post of a diary thread: the first is the thread starter's, the others are replies. pid keys
 * the post when replying to it; profileId is its author's.
 */
public class Post {

    private String pid;
    private String postId;
    private String profileId;
    private String avatar;
    private String image;
    private String firstLine;
    private String authorName;
    private String name;
    private String date;
    private String bookmark;
    private String body;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    /**
     * Returns profileId; there is no separate author-id field, so setProfileId is what sets this
     * value.
     */
    public String getAuthorId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFirstLine() {
        return firstLine;
    }

    public void setFirstLine(String firstLine) {
        this.firstLine = firstLine;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    /**
     * name is stored, but no getter in this class returns it; getAuthorName reads authorName
     * instead.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * bookmark has no getter in this class either, so it can be set but not read back here.
     */
    public void setBookmark(String bookmark) {
        this.bookmark = bookmark;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
