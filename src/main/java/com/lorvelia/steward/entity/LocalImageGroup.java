package com.lorvelia.steward.entity;

import java.util.List;

/**
 * A folder of device pictures in the album list: its name, how many pictures it holds, the
 * pictures (LocalFile), and whether it is the folder being shown.
 */
public class LocalImageGroup {

    private String foldername;
    private String number;
    private List paths;
    private boolean selected;

    public String getFoldername() {
        return foldername;
    }

    public void setFoldername(String foldername) {
        this.foldername = foldername;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public List getPaths() {
        return paths;
    }

    public void setPaths(List paths) {
        this.paths = paths;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
