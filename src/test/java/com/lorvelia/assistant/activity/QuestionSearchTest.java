/*
 * Drives the question index's search: a click with an empty field must only show a toast, while a
 * typed keyword opens the search screen, whose question fragment fills asynchronously with two
 * matches served by Backend.
 */
package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lorvelia.testing.Backend;

import org.junit.Test;

public class QuestionSearchTest extends OldScreenTest {

    @Test
    public void theQuestionIndexSearchesQuestions() {
        WD_IndexActivity index = open(WD_IndexActivity.class, new Intent());
        click(index, R.id.serch);
        assertEquals("请输入要搜索的问题", latestToast());
        type(index, R.id.wdedit, "防水");
        click(index, R.id.serch);
        Wd_SerchActivity search = next(index, Wd_SerchActivity.class);
        QuestionFragment found = (QuestionFragment) search.getSupportFragmentManager()
                .findFragmentById(R.id.serchfragmentlayout);
        // The fragment loads its list off the main thread, so the poll waits for both questions
        // before the first title is read.
        Backend.await(() -> found.questions.size() == 2);
        assertEquals("卫生间防水要刷多高才合适？", found.questions.get(0).getTitle());
    }
}
