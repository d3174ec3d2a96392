package com.lorvelia.adapter;

import android.content.Context;

import com.lorvelia.bean.Build;

import java.util.List;

/**
 * The booked building sites, each with the company doing it.
 */
public class BuildListAdapter extends BuildAdapter {

    public BuildListAdapter(Context context, List<Build> builds) {
        super(context, builds, true);
    }
}
