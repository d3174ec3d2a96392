package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.bean.ArticleBean;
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
        TextView water = (TextView) ((LinearLayout) keywords.getChildAt(0)).getChildAt(0);
        assertEquals("防水", water.getText().toString());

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
        search.filterPopup.getContentView().findViewById(R.id.article).performClick();
        assertEquals("文章", text(search, R.id.serchtype));
        EditText field = search.findViewById(R.id.edt);
        field.setText("防水");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = search.pullToRefreshList.getRefreshableView();
        Backend.await(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        assertEquals("卫生间防水怎么做", ((ArticleBean) results.getAdapter().getItem(0)).getTitle());
    }
}
