package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvelia.bean.MenuItem;

/**
 * Opens the articles of the reading index's entry: its stage ("onetype", 1 to 9) and its own
 * kind ("type"), under its title.
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener {

    private final ReadInexActivity activity;

    MenuItemClickListener(ReadInexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuItem item = (MenuItem) parent.getItemAtPosition(position);
        Intent intent = new Intent(activity, ArticleListActivity.class);
        intent.putExtra("type", item.getId());
        intent.putExtra("onetype", String.valueOf(activity.selectedIndex + 1));
        intent.putExtra("typename", item.getTitle());
        activity.startActivity(intent);
    }
}
