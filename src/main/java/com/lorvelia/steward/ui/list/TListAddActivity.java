/*
 * Screen for creating a new shopping list on top of BaseListEditActivity: initSubView sets the
 * titles, syncData sends the list to the server with a ListAddCallback, and insertList takes a
 * result code and the created list. On success it copies the server's list id into the local list,
 * broadcasts it to the locale detail receiver, and returns it to the caller before closing.
 */
package com.lorvelia.steward.ui.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorvelia.api.LiveProductApi;
import com.lorvelia.api.entity.list.TList;
import com.lorvelia.steward.ui.list.callback.ListAddCallback;
import com.lorvelia.steward.ui.locale.LocaleDetailBroadCastReciver;

public class TListAddActivity extends BaseListEditActivity {


    @Override
    public void initSubView() {
        onStatisticserEventValue("list_create_inter");
        customActionBar.setConfirmBtnText("保存");
        customActionBar.setTitleText("新建购物清单");
    }

    @Override
    public void syncData(TList productList) {
        onStatisticserEventValue("create_list");
        new LiveProductApi().addProduct(productList, new ListAddCallback(this, false));
    }

    @Override
    public void finishActivity() {
    }

    public void insertList(int result, TList tList) {
        hideProgressDialog();
        // Only result 0 counts as success; any other value shows a failure toast and leaves the
        // screen open.
        if (result == 0) {
            iEvent.onEvent("3001225_4_10_2");
            onStatisticserEventValue("list_create_success");
            toast("添加成功");
            // The server-assigned id is stored before the list is packed, so receivers get the
            // saved id.
            getmTList().setListId(tList.getListId());
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("TList", getmTList());
            bundle.putSerializable("list_add", getmTList());
            intent.putExtras(bundle);
            intent.setAction("com.lorvelia.localedetail");
            intent.putExtra(LocaleDetailBroadCastReciver.EXTRA_TYPE, LocaleDetailBroadCastReciver.TYPE_ADD);
            // The same intent serves as the broadcast and as the result with code 275, under both
            // the "TList" and "list_add" keys.
            sendBroadcast(intent);
            setResult(275, intent);
            finish();

        } else {
            toast("添加失败");
        }

    }

    public static void startListAdd(Activity activity, String liveId) {
        Intent intent = new Intent(activity, TListAddActivity.class);
        intent.putExtra("liveId", liveId);
        // Request code 276 marks this screen's result for the calling activity.
        activity.startActivityForResult(intent, 276);
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        iEvent.trackPage(this, "1_20250_7_10001");
    }
}
