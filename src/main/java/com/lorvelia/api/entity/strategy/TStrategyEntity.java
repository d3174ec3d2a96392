/*
 * Serializable holder for one home-page guide entry, with a getter and a setter for each of its
 * seven fields and no other logic.
 */
package com.lorvelia.api.entity.strategy;

import java.io.Serializable;

//首页攻略
public class TStrategyEntity implements Serializable {

    // 攻略id
    private String kid;
    // 攻略标题
    private String title;
    // 收藏数
    private String collection_num;
    // 浏览数
    private String view_nums;
    // 发布时间
    private String puttime;
    // 攻略描述
    private String page_description;
    // 攻略图片
    private String imgurl;

    public String getKid() {
        return kid;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The collection count is kept as text, so a missing value is null rather than 0, and callers
     * must parse it before comparing or adding.
     */
    public String getCollection_num() {
        return collection_num;
    }

    public void setCollection_num(String collection_num) {
        this.collection_num = collection_num;
    }

    /**
     * Held in the same text form as collection_num, so parse it before doing arithmetic.
     */
    public String getView_nums() {
        return view_nums;
    }

    public void setView_nums(String view_nums) {
        this.view_nums = view_nums;
    }

    /**
     * puttime is raw text; no date parsing or format check happens here.
     */
    public String getPuttime() {
        return puttime;
    }

    public void setPuttime(String puttime) {
        this.puttime = puttime;
    }

    public String getPage_description() {
        return page_description;
    }

    public void setPage_description(String page_description) {
        this.page_description = page_description;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
