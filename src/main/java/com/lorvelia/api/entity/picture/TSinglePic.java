/*
 * Maps one picture to the ORMLite table single_pic with a database-generated _id, optionally tied
 * to a TMultiPic group through the foreign multiPic column, which is refreshed automatically on
 * read. Fields without @DatabaseField, such as multiTitle, cid, index and the counters, exist only
 * in memory. toString yields a display URL, rewriting an IMAGE_HOST filename to its thumbnail form
 * when pid is empty, and copySelf makes a group-less copy marked isSingleSave.
 */
package com.lorvelia.api.entity.picture;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "single_pic")
public class TSinglePic implements Serializable {

    /**
     * Prefix that toString strips from filename and puts back when it builds a thumbnail URL.
     */
    public static final String IMAGE_HOST = "http://pic.decor.example";

    @DatabaseField(generatedId = true)//需要配置唯一column属性
    private int _id;
    @DatabaseField
    private String pid;
    @DatabaseField
    private String filename;
    @DatabaseField
    private double width;
    @DatabaseField
    private double height;
    @DatabaseField
    private int likenum;
    @DatabaseField
    private boolean isSingleSave;
    @DatabaseField
    private String webUrl;

    /**
     * 多图名称
     */
    private String multiTitle;
    private String cid;
    private int isCollection;
    private int viewsnum;
    private int yuyue_num;

    public int getYuyue_num() {
        return yuyue_num;
    }

    public void setYuyue_num(int yuyue_num) {
        this.yuyue_num = yuyue_num;
    }

    public int getViewsnum() {
        return viewsnum;
    }

    public void setViewsnum(int viewsnum) {
        this.viewsnum = viewsnum;
    }


    private int totalSize;
    private int index;
    /**
     * Stored as the group's oldcid; foreignAutoRefresh loads the whole TMultiPic when this row is
     * read, and TMultiPic's info collection is found by matching this column.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private TMultiPic multiPic;

    /**
     * A pid of "-1" or any other non-empty pid returns filename as is; only a null or empty pid
     * builds a thumbnail name. Example: pid "" and filename IMAGE_HOST + "/p/a.jpg" give
     * IMAGE_HOST + "/p/a_t.jpg".
     */
    @Override
    public String toString() {
        if ("-1".equals(pid)) {
            return filename;
        } else {
            if (TextUtils.isEmpty(pid)) {
                // Cuts the first IMAGE_HOST.length() characters without checking that they match
                // the host; a shorter filename throws StringIndexOutOfBoundsException and a null
                // one throws NullPointerException.
                String name = filename.substring(IMAGE_HOST.length(), filename.length());
                // Every dot in the remainder is replaced, so "/x.y/a.png" becomes
                // "/x_t.y/a_t.png".
                return IMAGE_HOST + name.replace(".", "_t.");
            } else {
                return filename;
            }
        }
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getMultiTitle() {
        return multiTitle;
    }

    public void setMultiTitle(String multiTitle) {
        this.multiTitle = multiTitle;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public int getLikenum() {
        return likenum;
    }

    public void setLikenum(int likenum) {
        this.likenum = likenum;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public TMultiPic getMultiPic() {
        return multiPic;
    }

    /**
     * 关联TMultiPic对象
     */
    public void setMultiPic(TMultiPic multiPic) {
        this.multiPic = multiPic;
    }

    public boolean isSingleSave() {
        return isSingleSave;
    }

    public void setSingleSave(boolean singleSave) {
        isSingleSave = singleSave;
    }

    /**
     * 复制部分字段生成新对象，并标记为单独保存
     */
    public TSinglePic copySelf() {
        // The copy keeps _id at 0 and multiPic null, so it has no row identity or group link yet;
        // cid, multiTitle, index, totalSize and the counters stay at their defaults.
        TSinglePic singlePic = new TSinglePic();
        singlePic.webUrl = this.webUrl;
        singlePic.filename = this.filename;
        singlePic.pid = this.pid;
        singlePic.width = this.width;
        singlePic.height = this.height;
        singlePic.likenum = this.likenum;
        singlePic.isSingleSave = true;
        return singlePic;
    }
}
