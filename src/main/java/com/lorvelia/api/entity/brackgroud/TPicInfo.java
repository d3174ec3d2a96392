package com.lorvelia.api.entity.brackgroud;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One picture of the building site.
 */
public class TPicInfo implements Serializable {
    @SerializedName("filename")
    private String fileName;
    /**
     * The caption.
     */
    private String demo;

    public String getFileName() {
        return fileName;
    }

    public String getDemo() {
        return demo;
    }

    /**
     * The picture pager loads toString() as the image URL.
     */
    @Override
    public String toString() {
        return fileName;
    }
}
