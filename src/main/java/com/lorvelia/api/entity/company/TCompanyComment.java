/*
 * Carries the average scores and the per-level counts as strings, plus one page of comment entries
 * under info. The class has getters only, so a reflection-based parser fills it.
 */
package com.lorvelia.api.entity.company;

import java.util.List;

/**
 * Reply of company/comments: the average scores, the counts by level and one page of
 * comments.
 */
public class TCompanyComment {
    private String design;
    private String service;
    private String work;
    /**
     * The counts are strings, so convert them before comparing, since "10" sorts before "9" as
     * text.
     */
    private String allNum;
    private String goodNum;
    private String commonNum;
    private String badNum;
    /**
     * Stays null unless the reply fills it.
     */
    private List<TCompanyDetailCommentValue> info;

    public String getDesign() {
        return design;
    }

    public String getService() {
        return service;
    }

    public String getWork() {
        return work;
    }

    public String getAllNum() {
        return allNum;
    }

    public String getGoodNum() {
        return goodNum;
    }

    public String getCommonNum() {
        return commonNum;
    }

    public String getBadNum() {
        return badNum;
    }

    public List<TCompanyDetailCommentValue> getInfo() {
        return info;
    }
}
