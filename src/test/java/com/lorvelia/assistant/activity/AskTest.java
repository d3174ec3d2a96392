/*
 * Covers asking a question. The form on Wd_toAskActivity leads to Wd_AboutQuestionActivity, which
 * lists similar questions and posts the new one on continue; My Questions then counts 3, with the
 * new question first. When signed out, asking opens To8toLoginActivity, and a result code of 2
 * moves on to the form. Short content and content with markup are refused with toasts.
 */
package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lorvelia.testing.Backend;

import org.junit.Test;

import java.time.Duration;

public class AskTest extends OldScreenTest {

    @Test
    public void askAQuestionAndFindItUnderMyQuestions() {
        signIn("13800138000", "123456");
        WD_IndexActivity index = open(WD_IndexActivity.class, new Intent());
        click(index, R.id.wdtw);
        Wd_toAskActivity ask = next(index, Wd_toAskActivity.class);
        type(ask, R.id.wd_coment, "卫生间防水要刷到多高才好？");
        click(ask, R.id.btn_right);
        Wd_AboutQuestionActivity related = next(ask, Wd_AboutQuestionActivity.class);
        // The typed title is close to an existing question, which heads the two related results.
        Backend.await(() -> related.answers.size() == 2);
        assertEquals("卫生间防水要刷多高才合适？", related.answers.get(0).getTitle());
        click(related, R.id.wd_continueask);
        // Posting runs behind a progress dialog, and its dismissal marks the request as done.
        Backend.await(() -> !related.progressDialog.isShowing());

        click(index, R.id.btn_right);
        Wd_MyWdActivity mine = next(index, Wd_MyWdActivity.class);
        // The count reaches 3 with the question just asked, and the list opened below holds the
        // same three.
        Backend.await(() -> text(mine, R.id.mytw).equals("3"));
        click(mine, R.id.mytwlayout);
        Wd_MyAskActivity asked = next(mine, Wd_MyAskActivity.class);
        // Advances the main looper by 600 ms so the list's delayed work runs before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Backend.await(() -> asked.questions.size() == 3);
        assertEquals("卫生间防水要刷到多高才好？", asked.questions.get(0).getTitle());
    }

    @Test
    public void askingSignedOutOpensTheAskFormOnceSignedIn() {
        WD_IndexActivity index = open(WD_IndexActivity.class, new Intent());
        click(index, R.id.wdtw);
        Intent login = started(index);
        assertEquals(To8toLoginActivity.class.getName(), login.getComponent().getClassName());
        signIn("13800138000", "123456");
        // Delivers result code 2 for the login request, as To8toLoginActivity sets after a
        // sign-in, after which the index opens the ask form.
        shadowOf(index).receiveResult(login, 2, null);
        next(index, Wd_toAskActivity.class);
    }

    @Test
    public void theAskFormWantsSixCharactersAndASignedInUser() {
        Wd_toAskActivity ask = open(Wd_toAskActivity.class, new Intent());
        // Two characters, under the six-character minimum that the toast names.
        type(ask, R.id.wd_coment, "防水");
        click(ask, R.id.btn_right);
        assertEquals("请确认内容不少于6个字", latestToast());
        type(ask, R.id.wd_coment, "卫生间防水要刷到多高才好？");
        click(ask, R.id.btn_right);
        // Valid content while signed out starts login for a result instead of posting.
        assertEquals(To8toLoginActivity.class.getName(),
                shadowOf(ask).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aQuestionWithMarkupIsRefused() {
        signIn("13800138000", "123456");
        // The title includes a <b> tag, which is refused on continue with the illegal-character
        // toast.
        Wd_AboutQuestionActivity related = open(Wd_AboutQuestionActivity.class,
                new Intent().putExtra("title", "<b>防水</b>要刷多高").putExtra("filepath", ""));
        click(related, R.id.wd_continueask);
        Backend.await(() -> "你有非法字符".equals(latestToast()));
    }
}
