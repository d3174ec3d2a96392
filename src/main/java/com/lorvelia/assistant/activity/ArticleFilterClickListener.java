/*
 * Selects the search screen's article kind by handing WdFilterClickListener the typeBuildCase
 * field and the label 文章.
 */
package com.lorvelia.assistant.activity;

/**
 * The search screen's "articles" kind.
 */
class ArticleFilterClickListener extends WdFilterClickListener {

    ArticleFilterClickListener(SerchIndexActivity activity) {
        super(activity, activity.typeBuildCase, "文章");
    }
}
