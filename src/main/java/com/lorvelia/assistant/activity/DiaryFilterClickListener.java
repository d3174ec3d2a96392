package com.lorvelia.assistant.activity;

/**
 * The search screen's "diaries" kind.
 */
class DiaryFilterClickListener extends WdFilterClickListener {

    DiaryFilterClickListener(SerchIndexActivity activity) {
        super(activity, activity.typeDiary, "日记");
    }
}
