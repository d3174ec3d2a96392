package com.lorvelia.assistant.activity;

/**
 * The comment form the answer's comment list opens: the comment form under the name that list
 * uses.
 */
public class Wd_CommentActivity extends Wd_ToCommentActivity {
}
