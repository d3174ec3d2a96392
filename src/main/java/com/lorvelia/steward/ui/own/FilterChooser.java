/*
 * Contract for a filter picker: it supplies the title, hint and list adapter, handles item clicks
 * and confirmation, says whether several items may be chosen, and records a statistics click.
 */
package com.lorvelia.steward.ui.own;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

public interface FilterChooser {
    public String getTitle();
    public String getHint();
    public void onConfirm();
    public BaseAdapter createAdapter(String[] filters);
    public AdapterView.OnItemClickListener getItemClickListener();
    public boolean isMultiChoice();

    /**
     *  当筛选后的 stats加1
     * @param context
     */
    public void onStatsClick(Context context);
}
