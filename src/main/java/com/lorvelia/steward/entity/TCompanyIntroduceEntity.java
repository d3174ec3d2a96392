package com.lorvelia.steward.entity;

/**
 * One row of a company's introduction: type 0 is the introduction text, type 1 a titled detail.
 */
public class TCompanyIntroduceEntity {

    private int type;
    private String title;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
