package com.lorvelia.bean;

import org.json.JSONObject;

/**
 * A comment on an answer.
 */
public class Comment {

    private String content;
    private String userName;
    private String time;

    public String getContent() {
        return content;
    }

    public String getUserName() {
        return userName;
    }

    public String getTime() {
        return time;
    }

    /**
     * Fills this from one item of a reply, each field from the key of its own name. A missing key
     * reads as "".
     */
    public Comment parse(JSONObject json) {
        content = json.optString("content");
        userName = json.optString("userName");
        time = json.optString("time");
        return this;
    }
}
