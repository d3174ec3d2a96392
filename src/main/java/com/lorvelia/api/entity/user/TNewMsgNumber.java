package com.lorvelia.api.entity.user;

import java.util.List;

/**
 * The new-message state; projectIds are the projects with news.
 */
public class TNewMsgNumber {
    private List<Long> projectIds;

    public List<Long> getProjectIds() {
        return projectIds;
    }
}
