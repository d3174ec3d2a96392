package com.lorvelia.api.entity.user;

/**
 * Reply of user/avatar: the URL of the new avatar.
 */
public class TPortrait {
    private String path;

    public String getPath() {
        return path;
    }
}
