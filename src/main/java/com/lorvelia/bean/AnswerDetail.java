package com.lorvelia.bean;

/**
 * An answer on the question-detail page, with its author and an optional picture.
 */
public class AnswerDetail {

    private String id;
    private String userId;
    private String userName;
    private String content;
    private String imageUrl;
    private String time;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTime() {
        return time;
    }
}
