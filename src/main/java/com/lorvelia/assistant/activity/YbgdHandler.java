/*
 * Points SitePageHandler at the sample sites screen. Its loading bar, build list, adapter and
 * hasMore flag are what the shared page handling uses.
 */
package com.lorvelia.assistant.activity;

import android.view.View;
import android.widget.BaseAdapter;

import com.lorvelia.bean.Build;

import java.util.List;

/**
 * A page of the sample sites arrived.
 */
class YbgdHandler extends SitePageHandler {

    private final YbgdActivity screen;

    YbgdHandler(YbgdActivity activity) {
        super(activity);
        // Kept typed as YbgdActivity, since the fields read here belong to that screen.
        screen = activity;
    }

    @Override
    View progress() {
        return screen.loadingBar;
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
