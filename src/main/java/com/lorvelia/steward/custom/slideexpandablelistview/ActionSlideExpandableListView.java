package com.lorvelia.steward.custom.slideexpandablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorvelia.assistant.activity.R;

/**
 * A list whose rows open a part of themselves (see AbstractSlideExpandableListAdapter). Rows
 * open by their toggle view, or when the list performs a click on them; the views named by
 * setButtonIds report their clicks to the action listener.
 */
public class ActionSlideExpandableListView extends ListView {

    private int toggleButtonId = R.id.expandable_toggle_button;
    private int expandableViewId;
    private int[] buttonIds = new int[0];
    private OnActionClickListener actionListener;
    private AbstractSlideExpandableListAdapter.OnItemExpandCollapseListener expandCollapseListener;
    private AbstractSlideExpandableListAdapter slideAdapter;

    public ActionSlideExpandableListView(Context context) {
        super(context);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the adapter's rows with toggleButtonId as the view that opens a row and
     * expandableViewId as the part that opens.
     */
    public void setAdapter(ListAdapter adapter, int toggleButtonId, int expandableViewId) {
        this.toggleButtonId = toggleButtonId;
        this.expandableViewId = expandableViewId;
        setAdapter(adapter);
    }

    /**
     * Opens the row at the position as a click on its toggle view would; the row must be laid out.
     */
    public void toggleRow(int position) {
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row != null && slideAdapter != null) {
            slideAdapter.toggle(row, position);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter == null) {
            slideAdapter = null;
            super.setAdapter(null);
            return;
        }
        slideAdapter = new AbstractSlideExpandableListAdapter(adapter) {
            @Override
            protected View getExpandToggleButton(View row) {
                return toggleButtonId == 0 ? null : row.findViewById(toggleButtonId);
            }

            @Override
            protected View getExpandableView(View row) {
                return expandableViewId == 0 ? null : row.findViewById(expandableViewId);
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                final View row = super.getView(position, convertView, parent);
                for (int id : buttonIds) {
                    View button = row.findViewById(id);
                    if (button != null && id != toggleButtonId) {
                        button.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (actionListener != null) {
                                    actionListener.onClick(row, v, position);
                                }
                            }
                        });
                    }
                }
                return row;
            }
        };
        slideAdapter.setItemExpandCollapseListener(expandCollapseListener);
        super.setAdapter(slideAdapter);
    }

    public void setItemExpandCollapseListener(AbstractSlideExpandableListAdapter.OnItemExpandCollapseListener listener) {
        this.expandCollapseListener = listener;
        if (slideAdapter != null) {
            slideAdapter.setItemExpandCollapseListener(listener);
        }
    }

    public void setButtonIds(int[] buttonIds) {
        this.buttonIds = buttonIds;
    }

    /**
     * The listener of the action buttons; a non-zero id replaces the toggle view id or the
     * expandable part id.
     */
    public void setItemActionListener(OnActionClickListener listener, int toggleButtonId, int expandableViewId) {
        this.actionListener = listener;
        if (toggleButtonId != 0) {
            this.toggleButtonId = toggleButtonId;
        }
        if (expandableViewId != 0) {
            this.expandableViewId = expandableViewId;
        }
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (view != null && slideAdapter != null && position < slideAdapter.getCount()) {
            slideAdapter.toggle(view, position);
        }
        return super.performItemClick(view, position, id);
    }

    public interface OnActionClickListener {
        void onClick(View listView, View buttonView, int position);
    }
}
