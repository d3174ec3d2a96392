/*
 * Holds one comment shown on a company's detail page: who wrote it, when, the text, two rating
 * blocks and a list of extra info items. Gson maps yzId from "yz_id" and the two
 * TCompanyDetailCommentValueStarLevel fields from "one" and "two". All other fields match their
 * JSON keys by name.
 */
package com.lorvelia.api.entity.company;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TCompanyDetailCommentValue {

    /**
     * yid and yzId are separate identifiers; yid maps by name, while yzId comes from "yz_id".
     */
    private String yid;

    public String getYzId() {
        return yzId;
    }

    public void setYzId(String yzId) {
        this.yzId = yzId;
    }

    @Expose
    @SerializedName("yz_id")
    private String yzId;

    public String getYid() {
        return yid;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }

    private String headPhoto;

    private String userName;

    /**
     * Kept as the raw string from JSON; no date parsing happens in this class.
     */
    private String time;

    private String gcjd;

    private String userComment;

    /**
     * Both rating blocks share one type and differ only in the JSON key they come from; either can
     * be null when its key is absent.
     */
    @Expose
    @SerializedName("one")
    private TCompanyDetailCommentValueStarLevel starOne;

    @Expose
    @SerializedName("two")
    private TCompanyDetailCommentValueStarLevel starTwo;

    private List<TCompanyDetailCommentValueInfo> info;

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getGcjd() {
        return gcjd;
    }

    public void setGcjd(String gcjd) {
        this.gcjd = gcjd;
    }

    public String getUserComment() {
        return userComment;
    }

    public void setUserComment(String userComment) {
        this.userComment = userComment;
    }

    public TCompanyDetailCommentValueStarLevel getStarOne() {
        return starOne;
    }

    public void setStarOne(TCompanyDetailCommentValueStarLevel starOne) {
        this.starOne = starOne;
    }

    public TCompanyDetailCommentValueStarLevel getStarTwo() {
        return starTwo;
    }

    public void setStarTwo(TCompanyDetailCommentValueStarLevel starTwo) {
        this.starTwo = starTwo;
    }

    public List<TCompanyDetailCommentValueInfo> getInfo() {
        return info;
    }

    public void setInfo(List<TCompanyDetailCommentValueInfo> info) {
        this.info = info;
    }
}
