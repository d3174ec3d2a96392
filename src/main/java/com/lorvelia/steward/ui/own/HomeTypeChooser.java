/*
 * Offers a single-choice list of home types taken from the cached filter configuration and acts on
 * the picked item. The adapter built in createAdapter calls itemClickListener when an item is
 * checked. Depending on saveToServer, the choice is either sent through LiveApi while a progress
 * dialog shows, or returned to the calling activity under the "houseType" extra. After a
 * successful save, HomeTypeSaveCallback stores the type on the session user and finishes the
 * activity with RESULT_OK.
 */
package com.lorvelia.steward.ui.own;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.android.volley.VolleyError;
import com.lorvelia.api.LiveApi;
import com.lorvelia.api.entity.filter.TBaseFilter;
import com.lorvelia.api.entity.locale.TLive;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.adapter.MultipleChoiceAdapter;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.util.ConfigCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 户型筛选器
 */

public class HomeTypeChooser extends StyleFilterChooser {

    /**
     * Kept here as well as passed to the superclass, because the item listener reads it to choose
     * between saving and returning.
     */
    private boolean saveToServer;

    public HomeTypeChooser(TBaseActivity activity, boolean saveToServer) {
        super(activity, saveToServer);
        this.saveToServer = saveToServer;
    }

    private MultipleChoiceAdapter adapter;

    private MultipleChoiceAdapter.OnItemCheckedListener itemClickListener = new MultipleChoiceAdapter.OnItemCheckedListener() {
        @Override public void onChecked(int position) {
            // The adapter was built from getStyles2(), so the checked position indexes straight
            // into the same list.
            TBaseFilter selectedStyle = getStyles2().get(position);
            if (saveToServer) {
                TLive live = new TLive();
                live.homeType = selectedStyle;
                live.userId = getUser().getUserId();
                live.liveId = getUser().getLiveId();

                // The dialog is already showing when the request starts, and only the callback
                // dismisses it, on data or on error.
                new LiveApi().createLive(live, new HomeTypeSaveCallback(activity, selectedStyle, createProgressDialog()));
            } else {
                Intent data = new Intent();
                data.putExtra("houseType", selectedStyle);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        }
    };

    @Override protected List<TBaseFilter> loadStyles() {
        List<TBaseFilter> list = new ArrayList<>();
        copyStyles(list, ConfigCache.getInstance().getFilterCollection(activity.getApplication()).getHomeTypes(), 1);
        return list;
    }

    @Override public String getTitle() {
        return activity.getString(R.string.choose_home_type_title);
    }

    @Override public String getHint() {
        return activity.getString(R.string.choose_home_type_hint);
    }

    @Override public BaseAdapter createAdapter(final String[] selectedIds) {
        // mapPositions turns the previously selected ids into list positions, so the adapter
        // starts with those items checked.
        adapter = new MultipleChoiceAdapter(activity, getStyles2(), 1, mapPositions(selectedIds));
        adapter.setOnItemCheckedListener(itemClickListener);
        return adapter;
    }

    @Override public AdapterView.OnItemClickListener getItemClickListener() {
        // Returns no row-click listener, because selection arrives through the adapter's check
        // listener instead.
        return null;
    }

    private ProgressDialog createProgressDialog() {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("正在修改户型···");
        dialog.show();
        return dialog;
    }

    /**
     * Left empty because checking an item already saves or returns the result.
     */
    @Override public void onConfirm() {}

    @Override public boolean isMultiChoice() {
        return false;
    }

    @Override public void onStatsClick(Context context) {
        AppServices.getInstance().getClickTracker().getTracker().onEvent(context, "1_20250_9_10010");
    }

    public static class HomeTypeSaveCallback extends ActivityPresenter {

        private TBaseFilter homeType;

        private ProgressDialog dialog;

        public HomeTypeSaveCallback(TBaseActivity activity, TBaseFilter homeType, ProgressDialog dialog) {
            super(activity, false);
            this.homeType = homeType;
            this.dialog = dialog;
        }

        /**
         * Dismisses the dialog before finishing the activity, and updates the session user so
         * later screens read the new home type.
         */
        @Override public void onCacheData(TBaseActivity activity, TDataResult result) {
            super.onCacheData(activity, result);
            dialog.dismiss();
            AppServices.getInstance().getSessionStore(activity.getApplication()).getUser().setHomeType(homeType);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }

        @Override public void onError2(TBaseActivity activity, VolleyError error) {
            super.onError2(activity, error);
            dialog.dismiss();
        }

    }
}
