/*
 * Keeps each budget amount as text with no parsing, so any total must convert each field first,
 * and a field may be null or not a number.
 */
package com.lorvelia.steward.entity.bean;

/**
 * The budget of the bill book, one amount per cost category, kept as text.
 */
public class YuSuan {

    private String design;
    private String zhuangxiu;
    private String zhucai;
    private String ruanzhuang;
    private String jiadian;
    private String other;

    public String getDesign() {
        return design;
    }

    public void setDesign(String design) {
        this.design = design;
    }

    public String getZhuangxiu() {
        return zhuangxiu;
    }

    public void setZhuangxiu(String zhuangxiu) {
        this.zhuangxiu = zhuangxiu;
    }

    public String getZhucai() {
        return zhucai;
    }

    public void setZhucai(String zhucai) {
        this.zhucai = zhucai;
    }

    public String getRuanzhuang() {
        return ruanzhuang;
    }

    public void setRuanzhuang(String ruanzhuang) {
        this.ruanzhuang = ruanzhuang;
    }

    public String getJiadian() {
        return jiadian;
    }

    public void setJiadian(String jiadian) {
        this.jiadian = jiadian;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    @Override
    public String toString() {
        // Prints every field as it is, with null written as "null": design "5000" and the rest
        // unset gives YuSuan{design=5000, zhuangxiu=null, ...}.
        return "YuSuan{design=" + design + ", zhuangxiu=" + zhuangxiu + ", zhucai=" + zhucai
                + ", ruanzhuang=" + ruanzhuang + ", jiadian=" + jiadian + ", other=" + other + '}';
    }
}
