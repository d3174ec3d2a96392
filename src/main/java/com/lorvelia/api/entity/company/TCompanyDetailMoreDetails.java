/*
 * Nine read-only strings, from scale to specialService, that make up the detail texts of a company
 * introduction. There are no setters, so only a reflection-based parser fills them.
 */
package com.lorvelia.api.entity.company;

/**
 * The detail texts of a company's introduction.
 */
public class TCompanyDetailMoreDetails {
    /**
     * Each field stays null when the reply leaves it out, so a missing entry reads as null text.
     */
    private String scale;
    private String service;
    private String design;
    private String budgetOrDiscuss;
    private String deepDesign;
    private String deepBudget;
    private String materialQuality;
    private String normativeContract;
    private String specialService;

    public String getScale() {
        return scale;
    }

    public String getService() {
        return service;
    }

    public String getDesign() {
        return design;
    }

    public String getBudgetOrDiscuss() {
        return budgetOrDiscuss;
    }

    public String getDeepDesign() {
        return deepDesign;
    }

    public String getDeepBudget() {
        return deepBudget;
    }

    public String getMaterialQuality() {
        return materialQuality;
    }

    public String getNormativeContract() {
        return normativeContract;
    }

    public String getSpecialService() {
        return specialService;
    }
}
