/*
 * Base screen for a user's collected items. onCreate sets the layout, initData reads the session
 * uid and creates an empty shared list, and initView lets the subclass build its list view and
 * then starts a network load. Loaded or deleted items reach the shared dataList through setData,
 * addData or deleteItemSuccess, and each of these calls onDataChanged so the subclass can refresh
 * its adapter. A change is recorded in isChanged, and finish then reports RESULT_OK to the caller.
 */
package com.lorvelia.steward.ui.collect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.core.AppServices;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCollectActivity<T>
        extends TBaseActivity {

    protected static final int SHOW_COLLECT_DETAILS = 100;// 返回到收藏列表的请求码

    private List<T> dataList;
    private boolean isChanged;
    private boolean isInit = true;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because subclasses look up their views by id in
        // initListView.
        setContentView(getContentResId());
        initData();
        initView();
    }

    @Override
    public void initData() {
        uid = AppServices.getInstance().getSessionStore(getApplication()).getUid();
        // Subclasses build their adapters over this one list object in initData, so addData,
        // setData and deletions change it in place and never replace it.
        dataList = new ArrayList<>();
        isChanged = false;
    }

    @Override
    public void initView() {
        initListView();
        loadData();
    }

    @Override
    public String getUid() {
        return uid;
    }

    private void loadData() {
        loadNetData();// 加载网络数据
    }

    protected abstract void loadNetData();

    protected abstract List<T> loadDBList();

    public void reLoadData() {
        isInit = false;
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a detail screen that returns RESULT_OK marks the list as changed and triggers a
        // reload here.
        if (requestCode == SHOW_COLLECT_DETAILS && resultCode == RESULT_OK){// 返回到列表的场景
            setChanged();
            loadData();
        }
    }


    /**
     * 设置列表
     */
    protected abstract void initListView();

    /**
     * 数据发生变化
     */
    protected abstract void onDataChanged();

    public void addData(List<T> list){
        dataList.addAll(list);
        onDataChanged();
    }

    /**
     * Clears the list and then reuses addData, so onDataChanged fires once for each call.
     */
    public void setData(List<T> list) {
        dataList.clear();
        addData(list);
    }

    public void setChanged(){
        isChanged = true;
    }

    public T get(int position) {
        return dataList.get(position);
    }

    public List<T> getData() {
        return dataList;
    }

    protected abstract void onItemClick(View v, int position, T entity);

    /**
     * The row is removed only when deleteDBItem reports more than zero affected items.
     */
    protected void onItemDelete(int position) {
        if (deleteDBItem(getData().get(position)) > 0) {
            deleteItemSuccess(position);
        }
    }

    protected void deleteItemSuccess(int position){
        getData().remove(position);
        onDataChanged();
        setChanged();
    }

    protected abstract int deleteDBItem(T item);

    protected abstract int getContentResId();

    @Override
    public void finish() {
        // RESULT_OK is set only after a change; otherwise no result is set here.
        if (isChanged){
            setResult(RESULT_OK);
        }
        super.finish();
    }
}
