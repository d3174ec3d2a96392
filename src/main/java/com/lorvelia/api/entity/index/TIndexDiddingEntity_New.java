/*
 * Serializable bean for one bidding entry, carrying an android_url, two picture URLs, a pagerwork
 * string and an integer id, each exposed through a plain getter and setter.
 */
package com.lorvelia.api.entity.index;

import java.io.Serializable;

public class TIndexDiddingEntity_New implements Serializable {
    private String android_url;
    private String pic_url_pro;
    private String pic_url;
    private String pagerwork;
    /**
     * Primitive int, so an entry built without setId reports id 0 rather than null.
     */
    private int id;

    public String getAndroid_url() {
        return android_url;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }

    public String getPic_url_pro() {
        return pic_url_pro;
    }

    public void setPic_url_pro(String pic_url_pro) {
        this.pic_url_pro = pic_url_pro;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getPagerwork() {
        return pagerwork;
    }

    public void setPagerwork(String pagerwork) {
        this.pagerwork = pagerwork;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
