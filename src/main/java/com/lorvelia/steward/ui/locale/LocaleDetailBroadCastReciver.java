/*
 * Turns broadcasts for the plan detail page into calls on a LocaleDetailListener. onReceive reads
 * an int under "type" and, for types 1 to 4, takes the matching extra and calls one listener
 * method. The listener comes from the constructor and is a public field, so it can be replaced or
 * cleared later. When it is null, every broadcast is ignored.
 */
package com.lorvelia.steward.ui.locale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvelia.api.entity.list.TList;

/**
 * 计划详情页的广播接收器
 */
public class LocaleDetailBroadCastReciver extends BroadcastReceiver {

    public LocaleDetailBroadCastReciver(LocaleDetailListener listener) {
        this.listener = listener;
    }

    /**
     * Senders must put one of these values under EXTRA_TYPE. onReceive maps each value to exactly
     * one listener method.
     */
    public static int TYPE_DELETE = 1; //计划 删除
    public static int TYPE_URL = 2;
    public static int TYPE_EDIT = 3;  //计划 编辑
    public static int TYPE_ADD = 4; //计划 新增
    public static String EXTRA_TYPE = "type";  //动作标记（编辑 新增 删除）

    public LocaleDetailListener listener;


    /**
     *  计划详情页被广播回应的所有可能的结果
     *
     */
    public interface LocaleDetailListener{
        public void onDelete(TList list);
        public void onUrl(String url);
        public void onEdit(TList list , float ee);
        public void onAdd(TList list);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing type extra reads as 0. That matches no branch, so such a broadcast does
        // nothing.
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        if(type == TYPE_DELETE){
            if (listener!=null){
                // Each type reads its own extra key: list_delete, url, list_edt or list_add. A
                // missing extra reaches the listener as null.
                TList list = (TList) intent.getSerializableExtra("list_delete");
                listener.onDelete(list);
            }

        }else if (type == TYPE_URL){
            if (listener!=null){
                String url = intent.getStringExtra("url");
                listener.onUrl(url);
            }

        }else if (type == TYPE_EDIT){
            if (listener!=null){
                TList list = (TList) intent.getSerializableExtra("list_edt");
                // The float under "dif" defaults to 0 when it is absent.
                listener.onEdit(list , intent.getFloatExtra("dif", 0));
            }

        }else if (type == TYPE_ADD){
            if (listener!=null){
                TList list = (TList) intent.getSerializableExtra("list_add");
                listener.onAdd(list);
            }

        }
    }
}
