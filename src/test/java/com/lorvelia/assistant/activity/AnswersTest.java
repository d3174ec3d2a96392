/*
 * Covers Wd_QuestionDetaileActivity: what it shows, answering, adding to a question, choosing a
 * best answer and commenting on it. Tests reach the page either from the question list on
 * WD_NetFrendsQuestion or directly through page(), which builds the same extras a list would. The
 * answering test runs as two users in turn, signing the answerer out through To8toCenterActivity
 * before the asker signs in. Type 1 opens the asker's view, where the satisfied button asks the
 * backend to take an answer as best. Views are read only after Backend.await sees the loaded data.
 */
package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvelia.bean.Question;
import com.lorvelia.testing.Backend;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;

public class AnswersTest extends OldScreenTest {

    /** The question's page, as a question list opens it (type 1 from the asker's own list). */
    static Wd_QuestionDetaileActivity page(String id, String title, int type) throws Exception {
        // The Question is parsed from a minimal JSON object, and user_time repeats the asker's
        // name and time in the "name | date" form the page shows.
        Question question = new Question().parse(new JSONObject().put("id", id).put("title", title)
                .put("userName", "张伟").put("time", "2016-05-04"));
        Wd_QuestionDetaileActivity page = open(Wd_QuestionDetaileActivity.class, new Intent()
                .putExtra("type", type).putExtra("title", title).putExtra("user_time", "张伟 | 2016-05-04")
                .putExtra("ask_id", id).putExtra("question", question));
        // Returns only once questionDetail has loaded, so callers can read the answers at once.
        Backend.await(() -> page.questionDetail != null);
        return page;
    }

    @Test
    public void aQuestionShowsItsBestAnswerTheOthersAndRelatedQuestions() {
        WD_NetFrendsQuestion friends = open(WD_NetFrendsQuestion.class, new Intent().putExtra("status", -1));
        QuestionFragment list = QuestionsTest.list(friends, R.id.noslovequestionfragment);
        // Waits for all eight questions before clicking position 0, which opens the waterproofing
        // question asserted below.
        Backend.await(() -> list.questions.size() == 8);
        list.pullListView.getRefreshableView().performItemClick(null, 0, 0);
        Wd_QuestionDetaileActivity page = next(friends, Wd_QuestionDetaileActivity.class);
        LinearLayout related = page.findViewById(R.id.wd_otherask);
        // The related-questions block fills after the detail, so the test waits for its first
        // child before checking any text.
        Backend.await(() -> related.getChildCount() > 0);

        assertEquals("卫生间防水要刷多高才合适？", text(page, R.id.wd_title));
        assertTrue(text(page.findViewById(R.id.wd_bestresult), R.id.content).startsWith("地面全刷"));
        LinearLayout others = page.findViewById(R.id.wd_otheranser);
        // Exactly one answer besides the best one is listed.
        assertEquals(1, others.getChildCount());
        assertEquals("刘洋 | 2016-05-03", text(others.getChildAt(0), R.id.wd_user_time));
        assertEquals("卫生间地面防水涂料怎么选？", text(related.getChildAt(0), R.id.wd_otheraskitem_title));
    }

    @Test
    public void answerAQuestionThenItsAskerAddsToItAndChoosesTheAnswer() throws Exception {
        signIn("13900139000", "abc123");
        Wd_QuestionDetaileActivity page = page("5006", "厨房橱柜台面选石英石还是大理石？", 0);
        click(page, R.id.wd_detaile_bottomcenter);
        Wd_ToAnserActivity answer = next(page, Wd_ToAnserActivity.class);
        type(answer, R.id.wd_coment, "预算够就选石英石，台面接缝少一些更好打理。");
        click(answer, R.id.btn_right);
        Backend.await(answer::isFinishing);

        // Signs the answerer out so the asker can sign in; the opened tab is used only for its
        // logout button.
        click(open(To8toCenterActivity.class, new Intent()), R.id.login_out);
        signIn("13800138000", "123456");
        Wd_QuestionDetaileActivity mine = page("5006", "厨房橱柜台面选石英石还是大理石？", 1);
        LinearLayout answers = mine.findViewById(R.id.wd_otheranser);
        // The answer posted above makes two, and it sits at index 1, where the satisfied button is
        // taken below.
        assertEquals(2, answers.getChildCount());
        click(mine, R.id.wd_tobuchong);
        sendForm(mine, Wd_ToBuchongActivity.class, R.id.wd_coment, "厨房是开放式的，靠近餐桌。");
        // The supplement appears on the page as soon as the form is sent.
        assertEquals("厨房是开放式的，靠近餐桌。", text(mine, R.id.wd_buchong));

        // Clicking satisfied as the asker makes this answer the best, and the best-answer block
        // becomes visible once the backend confirms.
        View satisfied = answers.getChildAt(1).findViewById(R.id.wd_pingjia);
        assertEquals("满意", ((android.widget.TextView) satisfied).getText().toString());
        satisfied.performClick();
        Backend.await(() -> mine.findViewById(R.id.wd_bestresult).getVisibility() == View.VISIBLE);
        assertTrue(text(mine.findViewById(R.id.wd_bestresult), R.id.content).startsWith("预算够就选石英石"));
    }

    @Test
    public void onlyTheAskerChoosesTheBestAnswer() throws Exception {
        signIn("13900139000", "abc123");
        // Type 1 opens the asker's view, but this user did not ask 5006, so the backend refuses
        // the choice and the best-answer block stays hidden.
        Wd_QuestionDetaileActivity page = page("5006", "厨房橱柜台面选石英石还是大理石？", 1);
        ((LinearLayout) page.findViewById(R.id.wd_otheranser)).getChildAt(0).findViewById(R.id.wd_pingjia).performClick();
        Backend.await(() -> "只有提问者可以采纳答案".equals(latestToast()));
        assertEquals(View.GONE, page.findViewById(R.id.wd_bestresult).getVisibility());
    }

    @Test
    public void commentOnTheBestAnswer() throws Exception {
        signIn("13800138000", "123456");
        Wd_QuestionDetaileActivity page = page("5001", "卫生间防水要刷多高才合适？", 0);
        page.findViewById(R.id.wd_bestresult).findViewById(R.id.wd_pingjia).performClick();
        Wd_AnserCommentActivity comments = next(page, Wd_AnserCommentActivity.class);
        // Advances the main looper by 600 ms so delayed work posted by the comment screen runs
        // before the wait for its one comment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Backend.await(() -> comments.comments.size() == 1);

        click(comments, R.id.btn_right);
        sendForm(comments, Wd_CommentActivity.class, R.id.wd_coment, "说得很清楚，谢谢分享！");
        Backend.await(() -> comments.comments.size() == 2);
        ListView list = comments.pullListView.getRefreshableView();
        // Renders row 1 through the adapter to read the new comment, which follows the existing
        // one.
        assertEquals("说得很清楚，谢谢分享！", text(list.getAdapter().getView(1, null, list), R.id.wd_commentcontent));
    }
}
