package com.lorvelia.api.entity.company;

/**
 * A picture of a case with its size.
 */
public class TImageInfo {
    private String filename;
    private int width;
    private int height;

    public String getFilename() {
        return filename;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
