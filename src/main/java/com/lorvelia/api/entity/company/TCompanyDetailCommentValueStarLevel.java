package com.lorvelia.api.entity.company;

/**
 * One rated aspect of a comment and its stars.
 */
public class TCompanyDetailCommentValueStarLevel {
    private String name;
    private int star;

    public String getName() {
        return name;
    }

    public int getStar() {
        return star;
    }
}
