/*
 * Contract for one row of the home list. Each item gives its view type, inflates its own view and
 * holder, and binds itself to a recycled holder. It also reports its title, footer text and
 * whether it is visible to a CollectManager, and it receives show and hide callbacks.
 */
package com.lorvelia.steward.ui.home;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.BaseAdapter;

import com.lorvelia.steward.core.CollectManager;

public interface HomeListItem {

    /**
     * Interface fields are implicitly public static final, so every implementation shares this one
     * Drawable instance.
     */
    Drawable placeholder = new ColorDrawable(0xffeeeeee);

    View createView(Context context, int viewType);

    int getViewType();

    Object createViewHolder(Context context, View itemView, int viewType);

    void bindView(BaseAdapter listAdapter, Object holder, int position);

    String getTitle();

    String getFooterText();

    boolean isVisibleFor(CollectManager manager);

    void onItemShown(View view, CollectManager manager);

    void onItemHidden(View view);
}
