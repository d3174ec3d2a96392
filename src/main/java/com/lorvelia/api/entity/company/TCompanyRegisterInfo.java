/*
 * Eleven read-only strings of a company's registration record. There are no setters, so only
 * reflection fills them.
 */
package com.lorvelia.api.entity.company;

/**
 * Reply of company/register: the company's business registration.
 */
public class TCompanyRegisterInfo {
    private String cname;
    private String adds;
    /**
     * Dates such as checktime, createdate and tradetime are plain strings too; this class does no
     * parsing or formatting.
     */
    private String checktime;
    private String createdate;
    private String cgate;
    private String legalperson;
    /**
     * Kept as text, so the caller must parse any amount before doing arithmetic.
     */
    private String money;
    private String regno;
    private String regoffice;
    private String traderange;
    private String tradetime;

    public String getCname() {
        return cname;
    }

    public String getAdds() {
        return adds;
    }

    public String getChecktime() {
        return checktime;
    }

    public String getCreatedate() {
        return createdate;
    }

    public String getCgate() {
        return cgate;
    }

    public String getLegalperson() {
        return legalperson;
    }

    public String getMoney() {
        return money;
    }

    public String getRegno() {
        return regno;
    }

    public String getRegoffice() {
        return regoffice;
    }

    public String getTraderange() {
        return traderange;
    }

    public String getTradetime() {
        return tradetime;
    }
}
