/*
 * Serializable bean for a single index ad, holding its id, time range, image, link target, show
 * time and optional download and package details; every field is read and written through plain
 * accessors with no validation.
 */
package com.lorvelia.api.entity.index;

import java.io.Serializable;

public class TIndexAdEntity_new implements Serializable {
    /**
     * Codes meant for linktype; setLinktype accepts any int, so nothing here ties the field to
     * these six values.
     */
    public static final int TYPE_WEB = 1;
    public static final int TYPE_PIC = 2;
    public static final int TYPE_DIARY = 3;
    public static final int TYPE_KNOWLEDGE = 4;
    public static final int TYPE_COMPANY = 5;
    public static final int TYPE_APP = 6;

    private String adid;
    /**
     * begintime and endtime are stored as given; no check keeps begintime at or before endtime,
     * and both default to 0 when never set.
     */
    private long begintime;
    private long endtime;
    private String imgurl;
    /**
     * Defaults to 0, which matches none of the TYPE_ constants above.
     */
    private int linktype;
    private String linkurl;
    private int showtime;
    private String imgtype;
    private String classname;
    /**
     * downloadurl and packagename sit beside the link fields and stay null unless set.
     */
    private String downloadurl;
    private String packagename;

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public long getBegintime() {
        return begintime;
    }

    public void setBegintime(long begintime) {
        this.begintime = begintime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getLinktype() {
        return linktype;
    }

    public void setLinktype(int linktype) {
        this.linktype = linktype;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public int getShowtime() {
        return showtime;
    }

    public void setShowtime(int showtime) {
        this.showtime = showtime;
    }

    public String getImgtype() {
        return imgtype;
    }

    public void setImgtype(String imgtype) {
        this.imgtype = imgtype;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }
}
