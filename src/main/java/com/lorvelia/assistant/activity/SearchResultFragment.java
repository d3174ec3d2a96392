/*
 * Reuses QuestionFragment's list, paging and item taps for the questions matching a keyword. Only
 * the request built for each page is different.
 */
package com.lorvelia.assistant.activity;

import com.lorvelia.assistant.activity.net.RequestParams;
import com.lorvelia.util.ApiUrls;

/**
 * The questions found for a keyword, paged as the question lists are.
 */
public class SearchResultFragment extends QuestionFragment {

    private static final int PAGE_SIZE = 15;

    private final String keyword;

    public SearchResultFragment(int height, int width, String keyword) {
        // Status -1 is passed only to satisfy the parent constructor; the request below never
        // sends it.
        super(height, width, -1);
        this.keyword = keyword;
    }

    /**
     * load() calls this override, so each page asks for the keyword with "per_page" instead of
     * "status" and "pg", and never sends a city.
     */
    @Override
    RequestParams request(int page) {
        RequestParams params = new RequestParams();
        params.put("url", ApiUrls.DEFAULT_URL);
        params.put("requestype", "get");
        params.put("keyword", keyword);
        params.put("per_page", String.valueOf(PAGE_SIZE));
        params.put("p", String.valueOf(page));
        return params;
    }
}
