/*
 * Holds one diary entry that Gson reads from JSON: its text, status, time values, counts, progress
 * and tag labels, linked products and images. getImgs pushes the diary's progress name, tag name,
 * progress id and own id onto every image before returning the list, so each TPic carries its
 * parent's context when handed on alone. hasAddGood and tagTime are plain fields with no JSON
 * annotations.
 */
package com.lorvelia.api.entity.locale;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvelia.api.entity.list.TList;

import java.io.Serializable;
import java.util.List;

public class TDiaryDetail implements Serializable {

	/**
	 * Defaults to false and is kept apart from the server value in isZan.
	 */
	private boolean hasAddGood;

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("remark")
    private String remark;
    @Expose
    @SerializedName("add_time")
    private String addTime;
    /**
     * The image count arrives as a String, unlike likeNumber and commentNumber, which are ints.
     */
    @Expose
    @SerializedName("image_number")
    private String imageNumber;
    /**
     * No JSON key is declared for this field; it stays 0 until setTagTime is called.
     */
    private long tagTime;
    @Expose
    @SerializedName("progress_id")
    private String progressId;
    @Expose
    @SerializedName("progress_name")
    private String progressName;
    @Expose
    @SerializedName("like_num")
    private int likeNumber;
    @Expose
    @SerializedName("comment_number")
    private int commentNumber;
    /**
     * subTagName and subTagId come from tag_name and tag_id; getImgs copies subTagName into each
     * image as its sub-progress name.
     */
    @Expose
    @SerializedName("tag_name")
    private String subTagName;
    /**
     * Read from the JSON key jianli_id as a long, defaulting to 0.
     */
    @Expose
    @SerializedName("jianli_id")
    private long jianliID;
    @Expose
    @SerializedName("tag_id")
    private String subTagId;

    @Expose
    @SerializedName("products")
    private List<TList> lists;

    @Expose
    @SerializedName("images")
    private List<TPic> imgs;

    @Expose
    @SerializedName("otime")
    private long otime;

    /**
     * Read from the key isZhan, which differs from the field name; it starts as the String "0", so
     * it stays "0" when the key is absent and is null only if null is set or sent.
     */
    @Expose
    @SerializedName("isZhan")
    private String isZan = "0";

    public  String getIsZan() {
        return isZan;
    }

    public  void setIsZan(String isZan) {
        this.isZan = isZan;
    }

    public String getProgressId() {
        return progressId;
    }

    public void setProgressId(String progressId) {
        this.progressId = progressId;
    }

    public String getSubTagId() {
        return subTagId;
    }

    public void setSubTagId(String subTagId) {
        this.subTagId = subTagId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getImageNumber() {
        return imageNumber;
    }

    public void setImageNumber(String imageNumber) {
        this.imageNumber = imageNumber;
    }

    public String getSubTagName() {
        return subTagName;
    }

    public void setSubTagName(String subTagName) {
        this.subTagName = subTagName;
    }

    public int getLikeNumber() {
        return likeNumber;
    }

    public void setLikeNumber(int likeNumber) {
        this.likeNumber = likeNumber;
    }

    public int getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<TList> getLists() {
        return lists;
    }

    public void setLists(List<TList> lists) {
        this.lists = lists;
    }

    public List<TPic> getImgs() {
        // Mutates the stored TPic objects on every call rather than copying them: each gets
        // progressName, subTagName, progressId and this diary's id. For a diary with id "12", both
        // of its two images end up with locale id "12" and the diary's progress name. A null or
        // empty list skips the loop and is returned as is.
        if (imgs != null && imgs.size() > 0) {
            for (TPic tPic : imgs) {
                tPic.setProgressName(progressName);
                tPic.setSubProgressName(subTagName);
                tPic.setProgressId(progressId);
                tPic.setLocaleId(id);
            }
        }
        // Returns the same list reference, so later setter calls on this diary reach the images
        // only on the next getImgs call.
        return imgs;
    }

    public void setImgs(List<TPic> imgs) {
        this.imgs = imgs;
    }

    public String getProgressName() {
        return progressName;
    }

    public void setProgressName(String progressName) {
        this.progressName = progressName;
    }

    public boolean isHasAddGood() {
        return hasAddGood;
    }

    public void setHasAddGood(boolean hasAddGood) {
        this.hasAddGood = hasAddGood;
    }

    public long getJianliID() {
        return jianliID;
    }

    public void setJianliID(long jianliID) {
        this.jianliID = jianliID;
    }

    public long getOtime() {
        return otime;
    }

    public void setOtime(long otime) {
        this.otime = otime;
    }

    public long getTagTime() {
        return tagTime;
    }

    public void setTagTime(long tagTime) {
        this.tagTime = tagTime;
    }
}
