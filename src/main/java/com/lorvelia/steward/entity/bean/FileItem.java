package com.lorvelia.steward.entity.bean;

/**
 * A file on the device to send as a multipart part; the part's file name is the file's own.
 */
public class FileItem {

    private String path;

    public FileItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return new java.io.File(path).getName();
    }
}
