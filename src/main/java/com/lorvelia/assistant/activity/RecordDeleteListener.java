package com.lorvelia.assistant.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.BaseAdapter;

import com.lorvelia.util.DataLoader;

import java.util.List;

/**
 * "删除" picked in the dialog of a long-pressed record (select_dialog_items1): the record kept on
 * the device under its kind goes, and so does its row; a list left empty shows its empty view.
 */
abstract class RecordDeleteListener implements DialogInterface.OnClickListener {

    private final int type;
    final Object record;

    RecordDeleteListener(int type, Object record) {
        this.type = type;
        this.record = record;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = DialogHost.of(((Dialog) dialog).getContext());
        DataLoader.remove(type, record, activity);
        removed(activity);
    }

    /**
     * Takes the record's row out of the screen's list.
     */
    abstract void removed(Activity activity);

    void drop(List<?> list, BaseAdapter adapter, View emptyView) {
        list.remove(record);
        adapter.notifyDataSetChanged();
        if (list.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
