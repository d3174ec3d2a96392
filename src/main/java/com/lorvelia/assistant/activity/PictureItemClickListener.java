package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.view.View;

import com.handmark.pulltorefresh.library.StaggeredGridView.StaggeredGridViewxxxxx;
import com.lorvelia.app.To8toApplication;

/**
 * Opens the big-picture pager at the group tapped; the pager pages through the groups the list
 * shows, and goes on loading from the list's page.
 */
class PictureItemClickListener implements StaggeredGridViewxxxxx.OnItemClickListener {

    private final PictruesActivity3 activity;

    PictureItemClickListener(PictruesActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(StaggeredGridViewxxxxx parent, View view, int position, long id) {
        To8toApplication.getInstance().picGroups.clear();
        To8toApplication.getInstance().picGroups.addAll(activity.pictures);
        Intent intent = new Intent(activity, BrowsBigpicFragmentPager3.class);
        intent.putExtra("index", position);
        intent.putExtra("p", activity.page);
        activity.startActivity(intent);
    }
}
