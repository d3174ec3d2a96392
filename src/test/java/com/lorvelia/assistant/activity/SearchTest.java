/*
 * Exercises the home search screen: keyword chips loaded from Backend, the kind popup that
 * switches what is searched, and results in a pull-to-refresh list whose adapter items are
 * questions, articles, companies or diaries depending on the kind. A chip click, an editor search
 * action or picking a kind starts a search; each test waits on the adapter count because results
 * arrive asynchronously.
 */
package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.bean.ArticleBean;
import com.lorvelia.bean.Diary;
import com.lorvelia.bean.Exper;
import com.lorvelia.bean.Question;
import com.lorvelia.testing.Backend;

import org.junit.Test;

public class SearchTest extends OldScreenTest {

    @Test
    public void homeSearchFindsQuestionsByKeywordAndOpensOne() {
        HomeActivity2 home = open(HomeActivity2.class, new Intent());
        click(home, R.id.serch);
        SerchIndexActivity search = next(home, SerchIndexActivity.class);
        LinearLayout keywords = search.findViewById(R.id.keywordslayout);
        Backend.await(() -> keywords.getChildCount() > 0);
        // Chips are laid out in rows of LinearLayouts, so the first chip is the first child of the
        // first row.
        TextView water = (TextView) ((LinearLayout) keywords.getChildAt(0)).getChildAt(0);
        assertEquals("防水", water.getText().toString());

        // A chip click searches its text under the default kind, which the cast to Question below
        // shows to be questions.
        water.performClick();
        ListView results = search.pullToRefreshList.getRefreshableView();
        Backend.await(() -> results.getAdapter().getCount() == 2);
        assertEquals("卫生间防水要刷多高才合适？", ((Question) results.getAdapter().getItem(0)).getTitle());
        results.performItemClick(null, 0, 0);
        Wd_QuestionDetaileActivity page = next(search, Wd_QuestionDetaileActivity.class);
        assertEquals("卫生间防水要刷多高才合适？", text(page, R.id.wd_title));
    }

    @Test
    public void theArticleKindSearchesTheHandbook() {
        SerchIndexActivity search = open(SerchIndexActivity.class, new Intent());
        click(search, R.id.serchtype);
        // The popup is its own window, so the option is found in its content view, not the
        // activity's; the kind button then shows the chosen kind's name.
        search.filterPopup.getContentView().findViewById(R.id.article).performClick();
        assertEquals("文章", text(search, R.id.serchtype));
        EditText field = search.findViewById(R.id.edt);
        field.setText("防水");
        // Firing the IME search action is what runs the search here, as a keyboard's search key
        // would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = search.pullToRefreshList.getRefreshableView();
        // The adapter stays null until the first results arrive, so the null check keeps the poll
        // from throwing.
        Backend.await(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        assertEquals("卫生间防水怎么做", ((ArticleBean) results.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void companiesAndDiariesAreFoundByTheKeywordTyped() {
        // Opens the home screen through the app start and its home tab, so the search is started
        // from inside the tab host rather than a lone activity.
        HomeActivity2 home = OldStartTest.tab(OldStartTest.start(), MainTabActivity2.HOME_TAG, HomeActivity2.class);
        click(home, R.id.serch);
        SerchIndexActivity search = next(home, SerchIndexActivity.class);
        assertEquals("深圳优家设计", ((Exper) found(search, R.id.company, "优家")).getName());
        assertEquals("瓷砖怎么挑不踩坑", ((Diary) found(search, R.id.riji, "瓷砖")).getTitle());
    }

    /** The one result of the kind for the keyword typed, searched as the kind is picked. */
    private static Object found(SerchIndexActivity search, int kind, String keyword) {
        // The keyword must be in the field before the kind is clicked, because the click is what
        // runs the search.
        type(search, R.id.edt, keyword);
        click(search, R.id.serchtype);
        search.filterPopup.getContentView().findViewById(kind).performClick();
        ListView results = search.pullToRefreshList.getRefreshableView();
        // Exactly one result is awaited; a count other than one keeps the poll waiting.
        Backend.await(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        return results.getAdapter().getItem(0);
    }
}
