/*
 * Signs in through the sign-in screen, then collects one question from its detail page, which
 * comes from AnswersTest's page helper. It checks that the personal screen counts one collect and
 * that the collect list holds that question.
 */
package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;


import org.junit.Test;

public class CollectTest extends OldScreenTest {

    @Test
    public void aCollectedQuestionIsFoundUnderMyCollects() throws Exception {
        signIn("13800138000", "123456");
        Wd_QuestionDetaileActivity page = AnswersTest.page("5003", "木地板和瓷砖哪个更适合客厅？", 0);
        click(page, R.id.wd_collectlayout);
        assertEquals("已收藏", latestToast());

        Wd_MyWdActivity mine = open(Wd_MyWdActivity.class, new Intent());
        // The count reads "1" because this test collected exactly one question after signing in.
        assertEquals("1", text(mine, R.id.mysc));
        click(mine, R.id.mysclayout);
        Wd_MyCollectActivity collects = next(mine, Wd_MyCollectActivity.class);
        assertEquals(1, collects.questions.size());
        assertEquals("木地板和瓷砖哪个更适合客厅？", collects.questions.get(0).getTitle());
    }
}
