/*
 * Manages a user's collected items of one content type. It reads the locally stored collect rows
 * and resolves them to full objects, asks the server for an item's collect state, and sends
 * collect or cancel actions. A static table maps collect type codes 1 to 7 to the lookup DAO for
 * that content. Each network path first re-reads the user id from the session store. With no user,
 * collect remembers the name for a retry after login, while sendCollect opens the login screen.
 * Results reach a FavoriteListener: the context itself when it implements the interface, or one
 * set later.
 */
package com.lorvelia.steward.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lorvelia.api.CollectApi;
import com.lorvelia.api.entity.collect.TCollect;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.application.TApplication;
import com.lorvelia.steward.db.ArticleDao;
import com.lorvelia.steward.db.CollectDao;
import com.lorvelia.steward.db.CompanyCaseDao;
import com.lorvelia.steward.db.CompanyDao;
import com.lorvelia.steward.db.IdLookup;
import com.lorvelia.steward.db.LocaleDao;
import com.lorvelia.steward.db.PicDao;
import com.lorvelia.steward.db.SinglePicDao;
import com.lorvelia.steward.db.SubjectDao;
import com.lorvelia.steward.ui.login.TLoginActivity;
import com.lorvelia.steward.util.PreferenceHelper;
import com.lorvelia.steward.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏管理
 * <p/>
 * Sends collect changes to the server and notifies the UI of the collect state.
 */
public class CollectManager implements ActivityResultListener {

    /**
     * Keyed by collect type and filled once in the static block with the application context, so
     * lookups work without an instance.
     */
    private static SparseArray<IdLookup> repositories = new SparseArray<IdLookup>();

    private CollectDao collectDao;
    private CollectApi collectApi;
    private int collectType;
    private Context context;

    private String userToken;
    private FavoriteListener resultListener;
    private String pendingName;

    static {
        repositories.put(1, new SinglePicDao(
                TApplication.getAppContext()));
        repositories.put(2,
                new PicDao(TApplication.getAppContext()));
        repositories.put(3,
                new ArticleDao(TApplication.getAppContext()));
        repositories.put(4,
                new LocaleDao(TApplication.getAppContext()));
        repositories.put(5,
                new SubjectDao(TApplication.getAppContext()));
        repositories.put(6,
                new CompanyDao(TApplication.getAppContext()));
        repositories.put(7, new CompanyCaseDao(
                TApplication.getAppContext()));
    }

    /**
     * 即时更新收藏状态
     *
     */
    public interface FavoriteListener {
        /**
         * state is 0 when no user is logged in or the request fails; otherwise it is the integer
         * the server returned.
         */
        public void onFavoriteResult(String id, int state);
    }

    /**
     * Returns null for a type with no entry, such as the -1 default.
     */
    public static IdLookup<?> getRepository(int collectType) {
        return repositories.get(collectType);
    }

    public CollectManager(Context context) {
        // Uses collect type -1, for which getRepository finds no lookup.
        this(context, -1);
    }

    public CollectManager(Context context, int collectType) {
        collectApi = new CollectApi();
        this.context = context;
        this.collectType = collectType;
        collectDao = new CollectDao(this.context);
        // Captured here, but collect and sendCollect read it again before each request, so a login
        // after construction is picked up.
        userToken = AppServices.getInstance().getSessionStore(context).getUid();

        if (context instanceof FavoriteListener) {
            resultListener = (FavoriteListener) context;
        }

    }

    /**
     * 获取已收藏的内容，并转换成指定类型
     *
     * @return Collected items
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getCollectedItems() {
        // Stays null, not empty, when there are no local rows or no lookup for this type, so
        // callers must check for null.
        List<T> items = null;

        List<TCollect> localItems = collectDao.queryByCollectType(collectType);

        if (localItems != null && localItems.size() >= 1) {
            IdLookup lookup = getRepository(collectType);

            if (lookup != null) {
                items = new ArrayList<T>();

                for (TCollect collect : localItems) {
                    String id = collect.getCollectId();
                    // Rows whose id is no longer found in the content table are skipped, so the
                    // list can be shorter than the collect rows.
                    T item = (T) lookup.findById(id);
                    if (item != null) {
                        items.add(item);
                    }
                }

            }
        }

        return items;
    }

    /**
     * 请求收藏状态，并通过监听器回调结果
     *
     */
    public void collect(Context context, final String name) {
        // 如果用户没有登录则需要登录, 暂时存储id等待登录成功后重新请求
        userToken = AppServices.getInstance().getSessionStore(this.context)
                .getUid();
        // Not logged in: no request is sent. The name is kept so onActivityResult can repeat this
        // call after login, and the listener is told the state is 0.
        if (TextUtils.isEmpty(userToken)) {
            pendingName = name;
            if (resultListener != null) {
                resultListener.onFavoriteResult(name, 0);
            }
        } else {
            CallbackListener callbackListener = new CallbackListener() {

                @Override
                public void onResponse(Object obj) {
                    TDataResult data = (TDataResult) obj;
                    handleResult(data);
                }

                @Override
                public void onCacheResponse(TDataResult obj) {

                }

                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    if (resultListener != null) {
                        resultListener.onFavoriteResult(name, 0);
                    }

                }

                public void handleResult(TDataResult<Integer> result) {
                    // The server's integer is passed through as the collect state.
                    int data = result.getData();
                    if (resultListener != null) {
                        resultListener.onFavoriteResult(name, data);
                    }
                }
            };

            // Asynchronous: the listener is called later from onResponse or onErrorResponse.
            collectApi.updateCollectStatus(collectType, name, userToken,
                    callbackListener);
        }

    }

    public void sendCollect(final String name, Object object, final int action) {
        // 如果用户没有登录则需要登录
        userToken = AppServices.getInstance().getSessionStore(context)
                .getUid();
        // Without a logged-in user nothing is sent. When the context is a TBaseActivity, this
        // manager is registered for request code 11005 before the login screen starts, so the
        // result comes back to onActivityResult.
        if (TextUtils.isEmpty(userToken)) {
            if (context instanceof TBaseActivity) {

                ((TBaseActivity) context).registerResultListener(11005, CollectManager.this);
                ((TBaseActivity) context).startActivityForResult(new Intent(
                        context, TLoginActivity.class), 11005);
            }
        } else {
            // 只有登录用户才需要同步
            CallbackListener callback = new CallbackListener() {
                @Override
                public void onResponse(Object obj) {
                    TDataResult data = (TDataResult) obj;
                    handleResult(data);
                }

                @Override
                public void onCacheResponse(TDataResult obj) {

                }

                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    showSyncFailDialog(action);
                }

                public void handleResult(TDataResult<String> result) {
                    // action 1 means collect; any other value is reported as a cancel.
                    if (action == 1) {
                        ToastUtil.showToast("收藏成功");
                    } else {
                        ToastUtil.showToast("已取消收藏");
                    }
                }
            };
            // On failure, onErrorResponse only shows the one-time sync notice.
            collectApi.batchUpdateCollect(collectType, name, userToken, action,
                    callback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // pendingName is set only by collect, so a login started from sendCollect repeats nothing
        // unless collect ran first. collect re-checks the user id, so if there is still no login
        // it stores the name again and reports 0.
        if (!TextUtils.isEmpty(pendingName)) {
            collect(context, pendingName);
        }
    }


    @Deprecated
    public void setRepository(IdLookup lookup) {

    }

    /**
     * Set result listener
     */
    public void setResultListener(FavoriteListener resultListener) {
        this.resultListener = resultListener;
    }

    @Deprecated
    public void reset() {

    }

    /**
     * 首次同步失败时显示提示对话框
     */
    private void showSyncFailDialog(int action) {
        // The flag defaults to true and is cleared before the dialog is built, so the notice
        // appears only once across launches. A null or finishing context returns early without
        // clearing it.
        if (PreferenceHelper.getBoolean3("SyncFailFirstCollect", true)) {
            // The cast assumes the context is an Activity.
            if (context == null || ((Activity) context).isFinishing()) {
                return;
            }

            // 只提示一次
            PreferenceHelper.putBoolean("SyncFailFirstCollect", false);
            String actionString = "";
            if (action == 1) {
                actionString = "收藏";
            } else {
                actionString = "取消收藏";
            }

            AlertDialog syncFailDialog = new AlertDialog.Builder(context)
                    .setMessage("由于网络问题，本次" + actionString + "暂未同步。\n我们将在网络连接成功后同步您的收藏夹。")
                    .setNegativeButton("我知道了", null).create();

            syncFailDialog.show();
        }
    }

}
