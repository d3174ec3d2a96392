package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.lorvelia.testing.Backend;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class ArticleListActivityTest extends OldScreenTest {

    @Test
    public void articlesOfAStageAreListedAndOneIsRead() {
        ArticleListActivity screen = open(ArticleListActivity.class,
                new Intent().putExtra("type", "1").putExtra("onetype", "0").putExtra("typename", "装修准备"));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        Backend.await(() -> !screen.articles.isEmpty());
        assertEquals("如何确定装修预算", screen.articles.get(0).getTitle());

        screen.listView.getRefreshableView().performItemClick(null, 1, 1);
        ArticleDetailActivity article = open(ArticleDetailActivity.class, started(screen));
        WebView page = (WebView) article.findViewById(R.id.contents);
        assertEquals("http://www.decorhome.example/mobileapp/zxhelper.php?action=getread&kid=3001",
                shadowOf(page).getLastLoadedUrl());
        click(article, R.id.btn_right);
        Intent share = started(article);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }
}
