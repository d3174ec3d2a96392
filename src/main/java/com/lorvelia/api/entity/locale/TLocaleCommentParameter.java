/*
 * A bag of public fields with no accessors. The snake_case fields match the keys TComment reads,
 * while localeId, diaryId, productId and ownerId name the target.
 */
package com.lorvelia.api.entity.locale;

/**
 * The fields of a comment to send with live/AddComment.
 */
public class TLocaleCommentParameter {
    public String localeId;
    public String diaryId;
    public String productId;
    public String ownerId;
    public String content;
    public String user_id;
    public String tgt_type;
    public String parent_comment_id;
    public String parent_comment_user_id;
    public String parent_comment_user_name;
    public String ref_comment_id;
    public String ref_comment_user_id;
}
