package com.lorvelia.steward.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.MenuItem;

import com.lorvelia.assistant.activity.R;

/**
 * Encapsulates the collect logic (with state toggle)
 */
public class CollectToggle {

    /**
     * Menu item tracked
     */
    private MenuItem menuItem;
    private CollectManager manager;

    /**
     * Current collect state
     */
    private boolean collected;
    private Context context;

    public CollectToggle(Context context, MenuItem menuItem,
                         CollectManager manager) {
        this.context = context;
        this.manager = manager;
        this.menuItem = menuItem;
        this.manager.setResultListener(new CollectStateListener());
    }

    private class CollectStateListener implements CollectManager.FavoriteListener {
        @Override
        public void onFavoriteResult(String id, int state) {
            collected = state == 1;
            updateMenuIcon(collected);
        }
    }

    public void requestCollect(String itemId) {
        this.manager.collect(context, itemId);
    }

    /**
     * Returns whether its collected, this only occurs within same lifecycle.
     */
    public boolean isCollected() {
        return collected;
    }

    private String getUserToken() {
        return AppServices.getInstance().getSessionStore(context)
                .getUid();
    }

    /**
     * Mark the property as 'collected', synchronize local changes to server.
     */
    public void collectItem(String id, Object object) {
        if (!TextUtils.isEmpty(getUserToken())) {
            collected = true;
            updateMenuIcon(collected);
        }

        manager.sendCollect(id, object, 1);
    }

    /**
     * Mark the property as 'uncollected', synchronize local changes to server.
     */
    public void uncollectItem(String id, Object object) {
        if (!TextUtils.isEmpty(getUserToken())) {
            collected = false;
            updateMenuIcon(collected);
        }

        manager.sendCollect(id, object, 0);
    }


    /**
     * Toggle state of the collect
     */
    public void toggleCollect(String id, Object object) {
        if (isCollected()) {
            uncollectItem(id, object);
        } else {
            collectItem(id, object);
        }
    }

    /**
     * Update the collect indication on menu icon
     */
    private void updateMenuIcon(boolean collected) {

        if (collected) {
            menuItem.setIcon(R.drawable.icon_top_sc_on);
        } else {
            menuItem.setIcon(R.drawable.icon_top_sc);
        }
    }
}
