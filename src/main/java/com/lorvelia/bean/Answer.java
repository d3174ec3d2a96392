package com.lorvelia.bean;

import org.json.JSONObject;

/**
 * An answer in the related-questions list: the question title and one answer to it.
 */
public class Answer {

    private String title;
    private String content;
    private String id;
    private String userName;
    private String time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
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
    public Answer parse(JSONObject json) {
        title = json.optString("title");
        content = json.optString("content");
        id = json.optString("id");
        userName = json.optString("userName");
        time = json.optString("time");
        return this;
    }
}
