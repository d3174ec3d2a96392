/*
 * Represents one picture attached to a bill, sent inside PayItem's cardurl list. Only url is
 * mapped by Gson; hassent, id and jzid have no annotations. The two constructors differ only in
 * whether id and jzid are set.
 */
package com.lorvelia.steward.entity.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ZdPic implements Serializable {
    /**
     * "cardurl":[{
     * "url":"/uploadfile/jizhangimg/20150421091548693.JPEG"
     * "hassent":1,//是否上传平台，判定依据
     * }]
     */
    @Expose
    @SerializedName("url")
    public String url;
    /**
     * Both constructors overwrite this default, so a null passed in stays null rather than "0".
     */
    public String hassent = "0";
    public long id;
    public long jzid;
    /**
     * id and jzid stay 0 with this constructor.
     */
    public ZdPic(String hassent, String url) {
        this.hassent = hassent;
        this.url = url;
    }

    public ZdPic(String hassent, String url, long id, long jzid) {
        this.hassent = hassent;
        this.url = url;
        this.id = id;
        this.jzid = jzid;
    }

    public String getHassent() {
        return hassent;
    }

    public void setHassent(String hassent) {
        this.hassent = hassent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getJzid() {
        return jzid;
    }

    public void setJzid(long jzid) {
        this.jzid = jzid;
    }
}
