package com.lorvelia.api.entity.knowledge;

import java.util.List;

/**
 * The knowledge articles of one decoration stage.
 */
public class TStageArticle {
    private String name;
    private List<TArticle> articles;

    public String getName() {
        return name;
    }

    public List<TArticle> getArticles() {
        return articles;
    }
}
