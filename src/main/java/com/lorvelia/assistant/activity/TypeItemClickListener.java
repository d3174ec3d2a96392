package com.lorvelia.assistant.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A category of the drop-down was chosen: the list shows that category's entries (the first row,
 * 全部分类, shows all of them).
 */
class TypeItemClickListener implements AdapterView.OnItemClickListener {

    private final PayItemActivity activity;

    TypeItemClickListener(PayItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.index = position;
        activity.filterItems(position + "", activity.payItems);
        activity.typeView.setText(activity.typeNames.get(position));
        activity.adapter.notifyDataSetChanged();
        activity.popupWindow.dismiss();
    }
}
