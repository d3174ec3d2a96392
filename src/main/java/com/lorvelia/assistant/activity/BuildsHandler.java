/*
 * Adapts SitePageHandler to GongdiActivity: each hook hands the base handler this screen's
 * progress bar, site list, adapter or hasMore flag, so the shared page logic works on this screen.
 */
package com.lorvelia.assistant.activity;

import android.view.View;
import android.widget.BaseAdapter;

import com.lorvelia.bean.Build;

import java.util.List;

/**
 * A page of the company's sites arrived.
 */
class BuildsHandler extends SitePageHandler {

    private final GongdiActivity screen;

    BuildsHandler(GongdiActivity activity) {
        super(activity);
        screen = activity;
    }

    @Override
    View progress() {
        return screen.progressBar;
    }

    @Override
    List<Build> builds() {
        return screen.builds;
    }

    @Override
    BaseAdapter adapter() {
        return screen.buildAdapter;
    }

    @Override
    void setHasMore(boolean hasMore) {
        screen.hasMore = hasMore;
    }
}
