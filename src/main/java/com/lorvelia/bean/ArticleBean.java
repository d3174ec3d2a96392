package com.lorvelia.bean;

/**
 * A decoration article of the reading lists; the page opens at url.
 */
public class ArticleBean {

    private String kid;
    private String title;
    private String url;

    public String getKid() {
        return kid;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
