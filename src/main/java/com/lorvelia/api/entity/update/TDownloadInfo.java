/*
 * A mutable progress snapshot whose fields are all primitives or a String, so the whole object
 * serializes. percent is stored as given and not derived from downloadSize and fileSize, so the
 * sender keeps them consistent; for example, 512 of 2048 bytes goes with 25. The int sizes reach
 * at most 2,147,483,647 bytes.
 */
package com.lorvelia.api.entity.update;

import java.io.Serializable;

/**
 * The progress of the app download, sent from the download queue to the update dialog.
 */
public class TDownloadInfo implements Serializable {
    private String downloadName;
    private int fileSize;
    private int downloadSize;
    /**
     * In kb/s.
     */
    private float downloadSpeed;
    private int percent;

    /**
     * downloadName has this setter but no getter.
     */
    public void setDownloadName(String downloadName) {
        this.downloadName = downloadName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(int downloadSize) {
        this.downloadSize = downloadSize;
    }

    public float getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(float downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
