package com.lorvelia.bean;

/**
 * A slide of the home page carousel; type says what opening it does with url.
 */
public class SlideBean {

    private String imageUrl;
    private String title;
    private String type;
    private String url;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
