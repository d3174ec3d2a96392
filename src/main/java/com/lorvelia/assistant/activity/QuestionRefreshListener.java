package com.lorvelia.assistant.activity;

/**
 * A question list that loads again when the city of the questions screen changes.
 */
interface QuestionRefreshListener {

    void refresh();
}
