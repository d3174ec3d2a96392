package com.lorvelia.bean;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * A question of the questions-and-answers pages, as the list replies give it.
 */
public class Question implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String userName;
    private String time;
    private String id;

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public String getTime() {
        return time;
    }

    public String getId() {
        return id;
    }

    /**
     * Fills this from one item of a reply, each field from the key of its own name. A missing key
     * reads as "".
     */
    public Question parse(JSONObject json) {
        title = json.optString("title");
        userName = json.optString("userName");
        time = json.optString("time");
        id = json.optString("id");
        return this;
    }
}
