/*
 * Maps a picture group to the ORMLite table multi_pic, keyed by oldcid, and holds its pictures as
 * a foreign collection of TSinglePic rows that link back through their own multiPic column.
 * Reading a group from the database fills info at once because the collection is eager.
 * currMultiIndex has no column, so it lives only in memory, is lost on a save-and-reload round
 * trip and starts at 0.
 */
package com.lorvelia.api.entity.picture;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * [分组图库]
 */
@DatabaseTable(tableName = "multi_pic")
public class TMultiPic implements Serializable {

    @DatabaseField //配置简单column属性
    private String rows;
    /**
     * oldcid is the primary key and is not generated, so it must be set before a create and be
     * unique per group.
     */
    @DatabaseField(id = true)
    private String oldcid;
    @DatabaseField
    private String webUrl;
    @DatabaseField
    private String title;
    @DatabaseField
    private int isCollection;
    @ForeignCollectionField(eager = true)
    private Collection<TSinglePic> info;
    // 因为不存入数据库，所以不添加@DatabaseField属性标签
    private int currMultiIndex;

    public int getCurrMultiIndex() {
        return currMultiIndex;
    }

    public void setCurrMultiIndex(int currMultiIndex) {
        this.currMultiIndex = currMultiIndex;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Copies info into a new ArrayList on each call, so edits to the returned list do not change
     * this group; info must be set or loaded first, as copying null throws NullPointerException.
     */
    public List<TSinglePic> getInfo() {
        return new ArrayList<>(info);
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public void setInfo(List<TSinglePic> info) {
        this.info = info;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public String getOldcid() {
        return oldcid;
    }

    public void setOldcid(String oldcid) {
        this.oldcid = oldcid;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    @Override
    public String toString() {
        return "TMultiPic{" +
                "rows='" + rows + '\'' +
                ", oldcid='" + oldcid + '\'' +
                ", webUrl='" + webUrl + '\'' +
                ", title='" + title + '\'' +
                ", isCollection=" + isCollection +
                ", currMultiIndex=" + currMultiIndex +
                ", info=" + info +
                '}';
    }
}
