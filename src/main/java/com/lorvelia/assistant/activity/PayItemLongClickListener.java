/*
 * Asks for confirmation before deleting a ledger entry. On a yes, DataLoader removes the entry
 * from storage, the activity drops it from its list, the list is filtered again for the current
 * index, and the adapter redraws.
 */
package com.lorvelia.assistant.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.lorvelia.bean.Bill;
import com.lorvelia.util.DataLoader;

/**
 * A long press on an entry asks whether to delete it; a yes takes it out of the ledger's store
 * and of the list.
 */
class PayItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private final PayItemActivity activity;

    PayItemLongClickListener(PayItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The bill is captured at the moment of the press, so the dialog deletes that entry even
        // if the row positions change before the user answers.
        final Bill bill = activity.payItems.get(position);
        new AlertDialog.Builder(activity).setMessage("确定要删除吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DataLoader.remove(6, bill, activity);
                        activity.removeItem(bill.getId());
                        activity.filterItems(activity.index + "", activity.payItems);
                        activity.adapter.notifyDataSetChanged();
                    }
                }).setNegativeButton("取消", null).show();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
