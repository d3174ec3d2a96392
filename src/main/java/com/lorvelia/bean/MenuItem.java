package com.lorvelia.bean;

import java.io.Serializable;

/**
 * An entry of the reading index: an article kind, by id, of its section's stage.
 */
public class MenuItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
