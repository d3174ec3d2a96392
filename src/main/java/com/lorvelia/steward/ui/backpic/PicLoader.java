/*
 * Pages photo groups for one live id from CompanyServiceApi.getLivePics and keeps them in a single
 * process-wide instance that the list screen and the full-screen photo screen share. loadNextPage
 * raises the page number, marks a request as in flight and hands the shared callback to the API.
 * The callback appends the page to a flattened photo list and to a grouped list, joins a group
 * split across pages, decides whether every row has arrived and notifies each registered listener.
 * Adapters hold the two lists by reference, so they are cleared and refilled in place, never
 * replaced. release resets the instance for the next screen.
 */
package com.lorvelia.steward.ui.backpic;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.lorvelia.api.CompanyServiceApi;
import com.lorvelia.api.entity.brackgroud.TPicInfo;
import com.lorvelia.api.entity.brackgroud.TPics;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程工地加载类
 */
public class PicLoader {
    /**
     * Groups in display order; mergePics joins a group that is split across two pages.
     */
    private List<TPics> picGroups;
    /**
     * Every photo of every loaded group, flattened in arrival order; its size is compared with
     * allRows to stop paging.
     */
    private List<TPicInfo> picInfos;
    private String liveId;
    /**
     * True only after setLiveId got a non-empty id; screens use it to tell whether they started
     * their own load.
     */
    private boolean liveIdSet;
    private int allRows;

    private List<PicLoadListener> listeners;
    private List<TPics> latestPics;

    private int pageSize = 30;
    /**
     * Number of the last page requested, 0 before any request; a reply that arrives while it is 1
     * is the first page.
     */
    private int page = 0;

    private boolean allLoaded = false;
    private boolean loading = false;

    private static PicLoader instance;

    private PicLoader() {
        initCallback();
    }

    /**
     * Created lazily under a lock; both photo screens get this same instance and its data.
     */
    public static synchronized PicLoader getInstance() {
        if (instance == null) {
            instance = new PicLoader();
        }
        return instance;

    }


    /**
     * An empty id only clears liveIdSet and leaves the lists and the old liveId untouched, so a
     * screen opened over data that is already loaded can reuse it.
     */
    public void setLiveId(String id) {

        Log.v("PicLoader", "=setLiveId====liveId=============" + id);
        if (TextUtils.isEmpty(id)) {
            liveIdSet = false;
        } else {
            Log.v("PicLoader", "=====liveId=============" + id);
            liveIdSet = true;
            this.liveId = id;
            // reload resets the page counter; the first page's reply replaces the lists.
            reload();
        }
    }

    public boolean hasLiveId() {
        return liveIdSet;
    }

    private CallbackListener<List<TPics>> callback;

    private void initCallback() {
        listeners = new ArrayList<>();
        picGroups = new ArrayList<>();
        picInfos = new ArrayList<>();

        callback = new CallbackListener() {
            @Override
            public void onResponse(Object o) {
                handleResult((TDataResult<List<TPics>>) o);
            }

            @Override
            public void onCacheResponse(TDataResult listTDataResult) {
                // A cached reply only ends the in-flight state; no list changes and no listener is
                // told.
                loading = false;
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loading = false;
                // Rolls the counter back so the next loadNextPage asks for the same page again.
                page--;
                if (listeners != null) {
                    for (PicLoadListener l : listeners) {
                        l.onLoadingFail();
                    }
                }
            }

            public void handleResult(TDataResult<List<TPics>> result) {
                loading = false;
                // The first page replaces what an earlier load left.
                if (page == 1) {
                    picGroups.clear();
                    picInfos.clear();
                }
                latestPics = result.getData();
                allRows = result.getAllRows();
                // Only the latest reply decides completeness; e.g. with allRows 45 and pageSize 30
                // there are 30 photos after page 1 and 45 after page 2, and 45 >= 45 ends paging.
                allLoaded = false;
                if (latestPics != null && latestPics.size() > 0) {
                    for (TPics pics : latestPics) {
                        picInfos.addAll(pics.getPics());
                    }
                    if (picInfos.size() >= allRows) {
                        allLoaded = true;
                    }
                    mergePics(latestPics);
                }
                if (listeners != null) {
                    for (PicLoadListener l : listeners) {
                        l.onLoadingSuccess();
                    }
                }
            }


        };
    }

    /**
     * Joins the incoming first group to the last stored one when their times are equal, e.g.
     * stored [A(t1), B(t2)] plus incoming [C(t2), D(t3)] gives [A, B with C's photos appended, D];
     * the merged group is removed from the incoming list itself.
     */
    private void mergePics(List<TPics> latestPics) {
        if (picGroups.size() == 0) {
            picGroups.addAll(latestPics);
        } else {
            if (picGroups.get(picGroups.size() - 1).getTime() == latestPics.get(0).getTime()) {
                picGroups.get(picGroups.size() - 1).getPics().addAll(latestPics.get(0).getPics());
                latestPics.remove(0);
                picGroups.addAll(latestPics);
            } else {
                picGroups.addAll(latestPics);
            }
        }
    }


    public void loadNextPage() {
        Log.v("PicLoader", "======mTPicLoader=====loadNextPage=======" + page);

        // Calls made while a request is pending, or after the last row has arrived, are ignored,
        // so repeated scroll events send one request at a time.
        if (!allLoaded && !loading) {
            if (listeners != null) {
                for (PicLoadListener l : listeners) {
                    // Listeners are told before page is raised, so getPage() returns 0 here only
                    // for the first page of a load.
                    l.onLoadingStart();
                }
            }
            page++;
            loading = true;
            CompanyServiceApi.getLivePics(liveId, pageSize, page, callback);
        }

    }

    public void reload() {
        page = 0;
        allLoaded = false;
        loadNextPage();
    }

    public List<TPics> getPicGroups() {
        return picGroups;
    }

    public List<TPicInfo> getPicInfos() {
        return picInfos;
    }

    public int getAllRows() {
        return allRows;
    }

    /**
     * Duplicates are ignored; the list is built again if release has set it to null.
     */
    public void addListener(PicLoadListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PicLoadListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    private void clearListeners() {
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Clears the shared lists in place so adapters bound to them see them empty; listeners are
     * dropped and must register again.
     */
    public void release() {
        clearListeners();
        getPicGroups().clear();
        getPicInfos().clear();
        liveIdSet = false;
        loading = false;
        allLoaded = false;
        liveId = null;
    }

    public interface PicLoadListener {
        void onLoadingStart();

        void onLoadingSuccess();

        void onLoadingFail();
    }
}
