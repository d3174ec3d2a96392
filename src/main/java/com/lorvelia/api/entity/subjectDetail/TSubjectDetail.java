/*
 * A read-only reply: every field is filled by parsing under these exact names, article_id
 * included. content holds the pages as TContent items in list order. isCollection is text, so test
 * it with "1".equals(...), which is null-safe.
 */
package com.lorvelia.api.entity.subjectDetail;

import java.util.List;

/**
 * Reply of album/Detail_V2_8: a subject with its pages.
 */
public class TSubjectDetail {
    private String article_id;
    private String title;
    private String phase;
    private String summary;
    private List<TContent> content;
    /**
     * "1" when the user collected it.
     */
    private String isCollection;

    public String getArticle_id() {
        return article_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPhase() {
        return phase;
    }

    public String getSummary() {
        return summary;
    }

    public List<TContent> getContent() {
        return content;
    }

    public String getIsCollection() {
        return isCollection;
    }
}
