package com.lorvelia.bean;

/**
 * The body of a question: its description, a later supplement and an optional picture.
 */
public class QuestionDetail {

    private String description;
    private String supplement;
    private String imageUrl;

    public String getDescription() {
        return description;
    }

    public String getSupplement() {
        return supplement;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
