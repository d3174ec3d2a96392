/*
 * Holds a draft diary with no logic: every getter hands back the stored object itself, so changing
 * a returned list changes this entry. Serializing it also writes its LocalFile pictures, which are
 * Serializable themselves.
 */
package com.lorvelia.steward.entity;

import com.lorvelia.api.entity.filter.TBaseFilter;
import com.lorvelia.api.entity.filter.TsubList;
import com.lorvelia.api.entity.list.TList;
import com.lorvelia.api.entity.locale.TPic;
import java.io.Serializable;
import java.util.List;

/**
 * A diary entry written on the device and not yet confirmed by the server: its text, stage, bill
 * lines, the pictures already online and those still on the device. createTime (millis) identifies
 * it locally; date and otime are in seconds.
 */
public class TDiaryJson implements Serializable {

    /**
     * Milliseconds, unlike date and otime, so comparing them needs a factor of 1000: 5000 here
     * matches 5 there.
     */
    private long createTime;
    /**
     * Null until the server has given an id, which leaves createTime as the only key of an unsent
     * draft.
     */
    private String diaryId;
    private String uid;
    private String localeid;
    private long date;
    private long otime;
    private String content;
    /**
     * A long, while the other ids of the entry are Strings.
     */
    private long jianliId;
    private int likeNumber;
    /**
     * A String rather than a boolean, so callers compare its text instead of testing it.
     */
    private String isZan;
    private TBaseFilter progressData;
    private TsubList progressSubData;
    /**
     * Each list stays null until set; callers must check before looping.
     */
    private List<TList> lists;
    /**
     * Pictures already uploaded stay here, apart from the device files in localFiles, so a send
     * only has to upload the second list.
     */
    private List<TPic> netImage;
    private List<LocalFile> localFiles;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDiaryId() {
        return diaryId;
    }

    public void setDiaryId(String diaryId) {
        this.diaryId = diaryId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLocaleid() {
        return localeid;
    }

    public void setLocaleid(String localeid) {
        this.localeid = localeid;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getOtime() {
        return otime;
    }

    public void setOtime(long otime) {
        this.otime = otime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getJianliId() {
        return jianliId;
    }

    public void setJianliId(long jianliId) {
        this.jianliId = jianliId;
    }

    public int getLikeNumber() {
        return likeNumber;
    }

    public void setLikeNumber(int likeNumber) {
        this.likeNumber = likeNumber;
    }

    public String getIsZan() {
        return isZan;
    }

    public void setIsZan(String isZan) {
        this.isZan = isZan;
    }

    public TBaseFilter getProgressData() {
        return progressData;
    }

    public void setProgressData(TBaseFilter progressData) {
        this.progressData = progressData;
    }

    public TsubList getProgressSubData() {
        return progressSubData;
    }

    public void setProgressSubData(TsubList progressSubData) {
        this.progressSubData = progressSubData;
    }

    public List<TList> getLists() {
        return lists;
    }

    public void setLists(List<TList> lists) {
        this.lists = lists;
    }

    public List<TPic> getNetImage() {
        return netImage;
    }

    public void setNetImage(List<TPic> netImage) {
        this.netImage = netImage;
    }

    public List<LocalFile> getLocalFiles() {
        return localFiles;
    }

    public void setLocalFiles(List<LocalFile> localFiles) {
        this.localFiles = localFiles;
    }
}
