/*
 * Lets the user pick decoration styles from the cached filter collection in a multiple-choice
 * list. The constructor loads the styles, and createAdapter must run before onConfirm, because
 * onConfirm reads the selected positions from the adapter it built. On confirm, the selection is
 * either saved to the server as a TLive and copied into the session user, or returned to the
 * calling activity as a result extra, depending on isLive.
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
import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.adapter.MultipleChoiceAdapter;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.util.ConfigCache;
import com.lorvelia.steward.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StyleFilterChooser implements FilterChooser {

    protected TBaseActivity activity;

    private List<TBaseFilter> styles;
    private MultipleChoiceAdapter adapter;
    private boolean isLive;     // 是否直接提交修改
    private TUser user;

    public StyleFilterChooser(TBaseActivity context,boolean isLive) {
        this.activity = context;
        // loadStyles reads the application from activity, so activity has to be assigned on the
        // line before.
        this.styles = loadStyles();
        this.isLive = isLive;
        user = AppServices.getInstance().getSessionStore(context.getApplication()).getUser();
    }

    public TUser getUser(){
        return user;
    }

    public List<TBaseFilter> getStyles2(){
        return styles;
    }

    protected List<TBaseFilter> loadStyles() {
        List<TBaseFilter> ret = new ArrayList<TBaseFilter>();
        // Starts at index 1, so the first cached style is left out of the choices. A cache of [A,
        // B, C] yields [B, C].
        copyStyles(ret, ConfigCache.getInstance().getFilterCollection(activity.getApplication()).getStyles(),1);
        return ret;
    }

    /**
     * Appends source[from..size) to dest in order. If from is at or beyond the size, nothing is
     * added.
     */
    public static void copyStyles(List<TBaseFilter> dest, List<TBaseFilter> source, int from) {
        int i, c;
        for (i = from, c = source.size(); i < c; ++i) {
            dest.add(source.get(i));
        }
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.choose_style_title);
    }

    @Override
    public String getHint() {
        return activity.getString(R.string.choose_style_hint);
    }

    @Override
    public BaseAdapter createAdapter(String[] filters) {
        // Keeps the adapter in a field because onConfirm reads the selection from it. Preselected
        // ids are turned into list positions.
        this.adapter = new MultipleChoiceAdapter(activity, this.styles, 2, mapPositions(filters));
        return adapter;
    }

    /**
     * Each filter id becomes its position in styles, or -1 when no style has that id. The result
     * has the same length and order as the input.
     */
    protected int[] mapPositions(String[] filters) {
        int i;
        int[] ret = new int[filters.length];
        for (i = 0; i < filters.length; ++i) {
            ret[i] = indexOfType(filters[i]);
        }
        return ret;
    }

    /**
     * Linear search that returns the first style whose type id equals typeId.
     */
    protected int indexOfType(String typeId) {
        int i, c;
        for (i = 0, c = this.styles.size(); i < c; ++i) {
            if (this.styles.get(i).getTypeId().equals(typeId)) {
                return i;
            }
        }
        return -1;
    }


    @Override
    public AdapterView.OnItemClickListener getItemClickListener() {
        return null;
    }



    @Override
    public void onConfirm() {
        int[] indexes = this.adapter.getSelectedPositions();
        // An empty selection shows a toast and keeps the screen open, so nothing is saved or
        // returned.
        if (indexes.length == 0) {
            ToastUtil.showToast("请至少选择一种风格");
            return;
        }
        List<TBaseFilter> selected = new ArrayList<TBaseFilter>();
        for (int i = 0; i < indexes.length; ++i) {
            selected.add(styles.get(indexes[i]));
        }
        if(isLive){
            TLive live = new TLive();
            live.userId = getUser().getUserId();
            // Only one or two selections are mapped onto style1 and style2. Any other count leaves
            // both unset.
            if (selected.size() == 1) {
                live.style1 = selected.get(0);
            } else if (selected.size() == 2) {
                live.style1 = selected.get(0);
                live.style2 = selected.get(1);
            }
            live.liveId = getUser().getLiveId();

            LiveApi liveApi = new LiveApi();
            // The dialog is shown before the request starts. SaveStylesCallback dismisses it on
            // success or error.
            liveApi.createLive(live,new SaveStylesCallback(activity, selected, createProgressDialog()));

        }else{
            Intent intent = new Intent();
            // The cast works because selected is an ArrayList, which is Serializable.
            intent.putExtra("styles", (Serializable) selected);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }

    }

    /**
     * On a successful save it dismisses the dialog, stores the chosen styles on the session user,
     * and finishes with RESULT_OK. On error it only dismisses the dialog, so the user stays on the
     * screen and can try again.
     */
    public static class SaveStylesCallback extends ActivityPresenter {

        private List<TBaseFilter> styleList;
        private ProgressDialog progressDialog;

        public SaveStylesCallback(TBaseActivity activity, List<TBaseFilter> styleList, ProgressDialog progressDialog) {
            super(activity, false);
            this.styleList = styleList;
            this.progressDialog = progressDialog;

        }

        @Override
        public void onCacheData(TBaseActivity activity, TDataResult result) {
            super.onCacheData(activity,result);
            progressDialog.dismiss();
            AppServices.getInstance().getSessionStore(activity.getApplication()).getUser().setStyles(this.styleList);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }

        @Override
        public void onError2(TBaseActivity activity, VolleyError error) {
            super.onError2(activity, error);
            progressDialog.dismiss();
        }
    }

    private ProgressDialog createProgressDialog() {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("正在修改装修风格···");
        dialog.show();
        return dialog;
    }

    @Override
    public boolean isMultiChoice() {
        return true;
    }

    @Override
    public void onStatsClick(Context context) {
        AppServices.getInstance().getClickTracker().getClickCounter().addClick(context, "1_20250_9_10009");
    }
}
