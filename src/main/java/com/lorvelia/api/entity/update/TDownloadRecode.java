/*
 * One ORMLite row per download thread: downloadPath and threadId identify the part, downloadLength
 * holds the bytes done, and _id is generated on insert. ORMLite builds rows through a no-argument
 * constructor, so any added constructor must come with an explicit no-argument one.
 */
package com.lorvelia.api.entity.update;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * How far one download thread got, so a download can resume.
 */
@DatabaseTable(tableName = "download_recode")
public class TDownloadRecode {
    @DatabaseField(generatedId = true)
    private int _id;
    @DatabaseField
    private String downloadPath;
    @DatabaseField
    private int threadId;
    @DatabaseField
    private int downloadLength;

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public int getThreadId() {
        return threadId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public int getDownloadLength() {
        return downloadLength;
    }

    public void setDownloadLength(int downloadLength) {
        this.downloadLength = downloadLength;
    }
}
