/*
 * Holds one commenter's entry as a Gson data object: the user's photo and name, the ids yid and
 * com_id, the int zxbyh, and a list of TCompanyCommentDetailValue items. The fields are declared
 * below the accessors, which does not affect Gson's name-based mapping.
 */
package com.lorvelia.api.entity.company;

import java.util.List;

public class TCompanyCommentDetail {

    private String headPhoto;

    private String userName;

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getYid() {
        return yid;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }

    public List<TCompanyCommentDetailValue> getComment() {
        return comment;
    }

    public void setComment(List<TCompanyCommentDetailValue> comment) {
        this.comment = comment;
    }

    public String getCom_id() {
        return com_id;
    }

    public void setCom_id(String com_id) {
        this.com_id = com_id;
    }

    public int getZxbyh() {
        return zxbyh;
    }

    public void setZxbyh(int zxbyh) {
        this.zxbyh = zxbyh;
    }

    /**
     * Debug text; zxbyh is an int but is printed inside quotes like the string fields.
     */
    @Override
    public String toString() {
        return "TCompanyCommentDetail{" +
                "headPhoto='" + headPhoto + '\'' +
                ", userName='" + userName + '\'' +
                ", yid='" + yid + '\'' +
                ", comment=" + comment +
                ", com_id='" + com_id + '\'' +
                ", zxbyh='" + zxbyh + '\'' +
                '}';
    }

    private String yid;

    /**
     * Null rather than an empty list when the JSON omits the key.
     */
    private List<TCompanyCommentDetailValue> comment;

    private String com_id;



    private int zxbyh;
}
