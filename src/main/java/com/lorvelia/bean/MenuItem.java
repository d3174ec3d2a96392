package com.lorvelia.bean;

import java.io.Serializable;

/**
 * An entry of the reading index.
 */
public class MenuItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;

    public String getTitle() {
        return title;
    }
}
