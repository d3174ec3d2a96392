/*
 * Looks up the clicked row's item through the AdapterView and starts ExperInfoActivity with it
 * under the extra "exper", from the activity given at construction.
 */
package com.lorvelia.assistant.activity.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvelia.assistant.activity.ExperInfoActivity;
import com.lorvelia.bean.Exper;

/**
 * Opens the detail of the company clicked in a list.
 */
public class ExpertItemClickListener implements AdapterView.OnItemClickListener {

    private final Activity activity;

    public ExpertItemClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An item that is not an Exper, null included, fails the instanceof check, and the click
        // is ignored.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Exper) {
            activity.startActivity(new Intent(activity, ExperInfoActivity.class).putExtra("exper", (Exper) item));
        }
    }
}
