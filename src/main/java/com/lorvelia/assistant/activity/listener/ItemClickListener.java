/*
 * Looks up the clicked row's item and, when it is a Diary, starts ZxrzInfoActivity. The diary goes
 * under "rizi" and the constructor's type under "type", from the activity given at construction.
 */
package com.lorvelia.assistant.activity.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvelia.assistant.activity.ZxrzInfoActivity;
import com.lorvelia.bean.Diary;

/**
 * Opens the diary thread clicked in a list; type is 0 for decoration diaries, 1 for supervision
 * logs.
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {

    private final Activity activity;
    /**
     * Passed unchanged to the detail screen and not checked here, so any int goes through.
     */
    private final int type;

    public ItemClickListener(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Items that are not a Diary, null included, open nothing.
        if (item instanceof Diary) {
            Intent intent = new Intent(activity, ZxrzInfoActivity.class);
            intent.putExtra("rizi", (Diary) item);
            intent.putExtra("type", type);
            activity.startActivity(intent);
        }
    }
}
