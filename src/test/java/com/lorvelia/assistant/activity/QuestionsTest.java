/*
 * Checks the ways the friends'-questions screen lists questions: opened from the question index
 * for all questions or only those still to answer, filtered to a picked city, and rebuilt after
 * the activity is recreated. Each list lives in a QuestionFragment that loads from Backend. Every
 * check first goes through list(), so that the fragment is present, and then polls with
 * Backend.await until the expected count arrives.
 */
package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import com.lorvelia.testing.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;

public class QuestionsTest extends OldScreenTest {

    /**
     * Idles the main looper first so that pending fragment transactions are committed and
     * findFragmentById can see the fragment; the container id picks which tab's fragment comes
     * back.
     */
    static QuestionFragment list(WD_NetFrendsQuestion screen, int container) {
        shadowOf(Looper.getMainLooper()).idle();
        return (QuestionFragment) screen.getSupportFragmentManager().findFragmentById(container);
    }

    @Test
    public void theFriendsQuestionsAndThoseStillToAnswer() {
        HomeActivity2 home = open(HomeActivity2.class, new Intent());
        click(home, R.id.zxwd_btn);
        WD_IndexActivity index = next(home, WD_IndexActivity.class);
        Backend.await(() -> text(index, R.id.todynumber).equals("今日累积解决3个问题"));

        click(index, R.id.wdwytw);
        WD_NetFrendsQuestion friends = next(index, WD_NetFrendsQuestion.class);
        // Both index buttons open the same activity class; only the title text and the list
        // contents tell the two modes apart, and both read the same container id.
        assertEquals("网友的提问", text(friends, R.id.title_tv));
        QuestionFragment all = list(friends, R.id.noslovequestionfragment);
        Backend.await(() -> all.questions.size() == 8);

        // The index instance is still usable after the first screen was started, so its second
        // button is clicked on it directly.
        click(index, R.id.wdwdhd);
        WD_NetFrendsQuestion toAnswer = next(index, WD_NetFrendsQuestion.class);
        assertEquals("我要回答", text(toAnswer, R.id.title_tv));
        QuestionFragment unsolved = list(toAnswer, R.id.noslovequestionfragment);
        Backend.await(() -> unsolved.questions.size() == 5);
        assertEquals("装修预算十万够不够？房子90平", unsolved.questions.get(0).getTitle());
    }

    @Test
    public void theCityTabListsTheQuestionsOfTheCityPicked() {
        WD_NetFrendsQuestion screen = open(WD_NetFrendsQuestion.class, new Intent());
        ((RadioButton) screen.findViewById(R.id.wd_oncity)).setChecked(true);
        QuestionFragment city = list(screen, R.id.oncityquestionfragment);
        Backend.await(() -> city.questions.size() == 3);

        click(screen, R.id.btn_right);
        // The intent is only peeked here, so next() can still open the picker; receiveResult later
        // needs this same intent to route the answer back to the screen.
        Intent asked = shadowOf(screen).peekNextStartedActivity();
        SelectCityActivity cities = next(screen, SelectCityActivity.class);
        // Waits for the full city list, more than 14 rows, before typing, so the filter runs over
        // loaded data; "guang" must then narrow it to exactly one row.
        Backend.await(() -> ((android.widget.ListView) cities.findViewById(R.id.lv_city)).getAdapter().getCount() > 14);
        type(cities, R.id.et_search, "guang");
        Backend.await(() -> ((android.widget.ListView) cities.findViewById(R.id.lv_city)).getAdapter().getCount() == 1);
        ((android.widget.ListView) cities.findViewById(R.id.lv_city)).performItemClick(null, 0, 0);
        // Robolectric does not deliver a finished activity's result on its own, so the picker's
        // result code and intent are handed back by hand.
        shadowOf(screen).receiveResult(asked, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("广州", text(screen, R.id.btn_right));
        Backend.await(() -> city.questions.size() == 2 && city.questions.get(0).getTitle().startsWith("木地板"));
    }

    @Test
    public void theQuestionsListAgainWhenTheScreenIsMadeAnew() {
        // setup() brings the screen to resumed and recreate() tears it down and rebuilds it, so
        // the unsolved list must load again into the new fragment instance.
        WD_NetFrendsQuestion screen = Robolectric.buildActivity(WD_NetFrendsQuestion.class, new Intent()).setup().recreate().get();
        QuestionFragment unsolved = list(screen, R.id.noslovequestionfragment);
        Backend.await(() -> unsolved.questions.size() == 5);
    }
}
