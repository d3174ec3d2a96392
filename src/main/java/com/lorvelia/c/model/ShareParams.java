/*
 * Mutable holder for the four values a share takes: title, summary, image URL and target URL, the
 * same four the share methods in this package receive as separate arguments.
 */
package com.lorvelia.c.model;

public class ShareParams {
    private String title;
    private String summary;
    private String imageUrl;
    private String targetUrl;
    
    public ShareParams() {
    }
    
    /**
     * Stores the values as given, null included; nothing is checked.
     */
    public ShareParams(String title, String summary, String imageUrl, String targetUrl) {
        this.title = title;
        this.summary = summary;
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
    
}
