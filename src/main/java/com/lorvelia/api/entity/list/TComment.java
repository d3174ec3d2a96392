/*
 * Carries one comment as Gson builds it from a reply. Each field is taken from the JSON key in its
 * @SerializedName, or from its own name for diary_otime, which has no annotation. Every value is a
 * String, numbers and codes included, so callers parse or compare text. Five fields have getters
 * only, so only parsing fills them, and a comment the screens build locally leaves them null.
 * Because the type is Serializable, any field added to it must be serializable too.
 */
package com.lorvelia.api.entity.list;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A comment on a locale, a diary or a product list. The screens also build one for a
 * comment just sent, to show it before the list reloads.
 */
public class TComment implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("content")
    private String content;
    @SerializedName("user_id")
    private String userId;
    /**
     * "-1" when the owner deleted it.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("comment_user_name")
    private String commentUserName;
    @SerializedName("comment_user_icon")
    private String commentUserIcon;
    /**
     * 1 locale, 2 diary, 3 product list, 4 reply to a comment.
     */
    @SerializedName("tgt_type")
    private String commentType;
    /**
     * These parent_ keys, and the ref_ keys below, have the same names as the
     * TLocaleCommentParameter fields used to send a comment.
     */
    @SerializedName("parent_comment_id")
    private String parentCommentId;
    @SerializedName("parent_comment_user_id")
    private String parentCommentUserId;
    @SerializedName("parent_comment_user_name")
    private String parentCommentUserName;
    /**
     * The Java names differ from the keys ref_comment_id and ref_comment_user_id, so the fields
     * can be renamed freely as long as the annotations keep the keys.
     */
    @SerializedName("ref_comment_id")
    private String originalCommentId;
    @SerializedName("ref_comment_user_id")
    private String originalCommentUserId;
    @SerializedName("scene_id")
    private String sceneId;
    @SerializedName("owner_id")
    private String ownerId;
    @SerializedName("diary_id")
    private String diaryId;
    @SerializedName("tag_name")
    private String tagName;
    /**
     * The diary's date in seconds.
     */
    private String diary_otime;
    /**
     * The time text shown; "刚刚" for a comment just sent.
     */
    @SerializedName("ctime")
    private String cTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Compare the status as text, "-1".equals(status), which also copes with a null status.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getCommentUserName() {
        return commentUserName;
    }

    public void setCommentUserName(String commentUserName) {
        this.commentUserName = commentUserName;
    }

    public String getCommentUserIcon() {
        return commentUserIcon;
    }

    public void setCommentUserIcon(String commentUserIcon) {
        this.commentUserIcon = commentUserIcon;
    }

    /**
     * The code is text here, "4" and not 4, while TNewMessage reads the same tgt_type key into an
     * int.
     */
    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getParentCommentId() {
        return parentCommentId;
    }

    public void setParentCommentId(String parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public String getParentCommentUserId() {
        return parentCommentUserId;
    }

    public void setParentCommentUserId(String parentCommentUserId) {
        this.parentCommentUserId = parentCommentUserId;
    }

    public String getParentCommentUserName() {
        return parentCommentUserName;
    }

    public void setParentCommentUserName(String parentCommentUserName) {
        this.parentCommentUserName = parentCommentUserName;
    }

    public String getOriginalCommentId() {
        return originalCommentId;
    }

    public void setOriginalCommentId(String originalCommentId) {
        this.originalCommentId = originalCommentId;
    }

    public String getOriginalCommentUserId() {
        return originalCommentUserId;
    }

    public void setOriginalCommentUserId(String originalCommentUserId) {
        this.originalCommentUserId = originalCommentUserId;
    }

    /**
     * This getter and the next four have no setter, so their values come only from the scene_id,
     * owner_id, diary_id, tag_name and diary_otime keys.
     */
    public String getSceneId() {
        return sceneId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getDiaryId() {
        return diaryId;
    }

    public String getTagName() {
        return tagName;
    }

    /**
     * The diary time is seconds held as text, unlike TNewMessage's diaryOtime, which is a long;
     * the getter keeps the field's underscore name.
     */
    public String getDiary_otime() {
        return diary_otime;
    }

    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }
}
