/*
 * Holds a company's id and name and a select flag. The flag starts false and changes only through
 * setSelect, so a list can mark which company is chosen.
 */
package com.lorvelia.api.entity.brackgroud;

/**
 * A company the owner can sign with, as listed by item/matchcompany.
 */
public class TRecomandCompany {
    private String comId;
    private String comName;
    private boolean select;

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getComName() {
        return comName;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
