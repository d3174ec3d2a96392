/*
 * Shows filter groups, each a title with its sub-options laid out three to a row, and highlights
 * the sub-option last tapped. createHolder builds a group's grid of cells once, from that group's
 * sublist. bindHolder then writes names and selected styling from each entity's isSelect flag.
 * Every tap goes through onSubItemClicked, which notifies the listener and moves the highlight
 * from the previously tapped view to the new one. All views are built with the application context
 * and take their sizes and colors from dimension and color resources.
 */
package com.lorvelia.steward.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.api.entity.filter.TItemlist;
import com.lorvelia.api.entity.filter.TsubList;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.application.TApplication;

import java.util.ArrayList;
import java.util.List;

public class ExpandableFilterAdapter extends BaseListAdapter {

    /**
     * Both stay at -1 until the first sub-option tap, then hold the tapped group and child
     * positions.
     */
    private int selectedGroup = -1, selectedChild = -1;

    /**
     * One highlight is shared by all groups, so a tap in any group clears the previous highlight,
     * even one in a different group.
     */
    private View selectedView;

    /**
     * May be null, in which case taps only change the highlight.
     */
    private OnSubItemSelectListener listener;

    @Override
    public void bindHolder(Object holder, int position) {
        bindGroupHolder((FilterGroupHolder) holder, position);
    }

    @Override
    public Object createHolder(View convertView, int position) {
        return buildGroupHolder(convertView, position);
    }

    /**
     * The adapter uses the application context, not an activity context, for inflation and for all
     * views it creates.
     */
    public ExpandableFilterAdapter(List<TItemlist> list) {
        super(TApplication.getAppContext(), list);
    }


    public void setSelectListener(OnSubItemSelectListener onSubListener) {
        this.listener = onSubListener;
    }

    public class FilterGroupHolder {
        public TextView titleView;
        public List<TextView> subViews;
    }

    @Override
    public View inflateItem(LayoutInflater inflater, int position) {
        // Inflated without a parent, so layout params from the root of listview_expand_item are
        // not applied.
        return inflater.inflate(R.layout.listview_expand_item, null);
    }

    /*
    添加新模式，先添加一个layout，然后将sub view添加到之上
     */
    public FilterGroupHolder buildGroupHolder(View convertView,
                                              final int position) {

        FilterGroupHolder groupHolder = new FilterGroupHolder();

        groupHolder.titleView = (TextView) findView(convertView, R.id.expandItem);
        List<TextView> subViews = new ArrayList<TextView>();

        List<TsubList> sub = ((TItemlist) this.getItem(position)).getSublist();
        // When a group has no sub-options, subViews stays null; bindGroupHolder checks the same
        // condition before using it.
        if (sub != null && sub.size() > 0) {

            int size = sub.size();
            // The number of rows is size divided by 3, rounded up. For example, 7 options give
            // (7+2)/3 = 3 rows, and the last row holds one option and two empty cells.
            int layoutSize = (size + 2) / 3;
            LinearLayout expandContext = (LinearLayout) findView(convertView, R.id.expandContext);
            for (int i = 0; i < layoutSize; i++) {
                LinearLayout rowLayout = this.createRowLayout();
                expandContext.addView(rowLayout);

                if (i * 3 < size) {
                    // The index is copied into a final local so each click listener reports its
                    // own option's position in the sublist.
                    final int index = i * 3;
                    // Column 0 gets no left margin. Columns 1 and 2 are created with a margin that
                    // separates them from the cell before.
                    TextView subTextView = this.createSubTextView(false);
                    rowLayout.addView(subTextView);
                    subViews.add(subTextView);
                    subTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 点击时变色
                            onSubItemClicked(v, position, index);
                        }
                    });
                } else {
                    // Empty cells keep the same size as option cells, so a short last row stays
                    // aligned with the full rows above it.
                    rowLayout.addView(this.createEmptyCell());
                }

                if (i * 3 + 1 < size) {
                    final int index = i * 3 + 1;
                    TextView subTextView = this.createSubTextView(true);
                    rowLayout.addView(subTextView);
                    subViews.add(subTextView);
                    subTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 点击时变色
                            onSubItemClicked(v, position, index);
                        }
                    });
                } else {
                    rowLayout.addView(this.createEmptyCell());
                }

                if (i * 3 + 2 < size) {
                    final int index = i * 3 + 2;
                    TextView subTextView = this.createSubTextView(true);
                    rowLayout.addView(subTextView);
                    subViews.add(subTextView);
                    subTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 点击时变色
                            onSubItemClicked(v, position, index);
                        }
                    });
                } else {
                    rowLayout.addView(this.createEmptyCell());
                }

            }

            groupHolder.subViews = subViews;

        }

        // 返回创建完成的ViewHolder
        return groupHolder;
    }


    /**
     * 点击了群组中的子项，刷新显示
     */
    private void onSubItemClicked(View view, int groupPosition, int childPosition) {
        // 通知selectChange
        if (listener != null) {
            // The listener hears about the tap before the highlight moves.
            listener.select(groupPosition, childPosition);
        }
        // 将旧的view设置为未选择
        if (this.selectedView != null) {
            ((TextView) selectedView).setTextColor(TApplication.getAppContext()
                    .getResources().getColor(R.color.main_color_1));
            // Puts the previously tapped view back to the unselected text color and background.
            selectedView.setBackgroundResource(R.drawable.list_item_unselector);
        }
        // 设置新的view为选择状态
        ((TextView) view).setTextColor(TApplication.getAppContext().getResources().getColor(R.color.main_color_6));
        // Only the tapped view is restyled here. The entity isSelect flags read by bindGroupHolder
        // are not changed.
        view.setBackgroundResource(R.drawable.list_item_selected);
        // 提交更改
        this.selectedGroup = groupPosition;
        this.selectedChild = childPosition;
        this.selectedView = view;
    }

    public void bindGroupHolder(FilterGroupHolder groupHolder, int position) {

        // The title color changes only for a selected group; this method sets no color for an
        // unselected title.
        if (((TItemlist) this.getItem(position)).isSelect()) {
            groupHolder.titleView.setTextColor(TApplication.getAppContext().getResources().getColor(R.color.main_color_6));
        }
        groupHolder.titleView.setText(((TItemlist) this.getItem(position)).getName());
        List<TsubList> sub = ((TItemlist) this.getItem(position)).getSublist();
        if (sub != null && sub.size() > 0) {
            int size = sub.size();
            // Each cell is first reset to the unselected style and then restyled if its entity is
            // selected. The result therefore follows the data's isSelect flags and not
            // selectedView. Each index i needs a matching view in subViews, which holds one view
            // per sub-option built for this holder.
            for (int i = 0; i < size; i++) {
                groupHolder.subViews.get(i).setText(sub.get(i).getName());
                groupHolder.subViews.get(i).setTextColor(TApplication.getAppContext().getResources().getColor(R.color.main_color_1));
                groupHolder.subViews.get(i).setBackgroundResource(R.drawable.list_item_unselector);
                if (sub.get(i).isSelect()) {
                    groupHolder.subViews.get(i).setTextColor(TApplication.getAppContext().getResources().getColor(R.color.main_color_6));
                    groupHolder.subViews.get(i).setBackgroundResource(R.drawable.list_item_selected);
                }
            }
        }

    }

    /**
     * 创建行布局
     */
    private LinearLayout createRowLayout() {

        LinearLayout rowLayout = new LinearLayout(TApplication.getAppContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        int margin = (int) TApplication.getAppContext().getResources().getDimension(R.dimen.sub_layout_margin);
        // Top padding puts a sub_layout_margin gap between stacked rows.
        rowLayout.setPadding(0, margin, 0, 0);
        rowLayout.setLayoutParams(params);

        return rowLayout;
    }

    /**
     * 创建内容textView
     */
    private TextView createSubTextView(boolean isHasMargin) {
        TextView subTextView = new TextView(TApplication.getAppContext());
        int subTextWidth = (int) TApplication.getAppContext().getResources().getDimension(R.dimen.sub_txt_width);
        int subTextHeight = (int) TApplication.getAppContext().getResources().getDimension(R.dimen.sub_txt_height);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                subTextWidth, subTextHeight);

        subTextView.setGravity(Gravity.CENTER);
        subTextView.setTextColor(TApplication.getAppContext().getResources().getColor(R.color.main_color_1));
        int subTextSize = TApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.sub_txt_size);
        // The size is given in pixels because getDimensionPixelSize has already converted the
        // dimension; the default sp unit would scale it a second time.
        subTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTextSize);
        subTextView.setBackgroundResource(R.drawable.list_item_unselector);
        if (isHasMargin) {
            int subTxtMargin = (int) TApplication.getAppContext().getResources()
                    .getDimension(R.dimen.sub_txt_margin);
            textParams.leftMargin = subTxtMargin;
        }
        subTextView.setLayoutParams(textParams);

        return subTextView;
    }

    /**
     * 创建空textView
     */
    private TextView createEmptyCell() {
        TextView subTextView = new TextView(TApplication.getAppContext());
        int subTextWidth = (int) TApplication.getAppContext().getResources().getDimension(R.dimen.sub_txt_width);
        int subTextHeight = (int) TApplication.getAppContext().getResources().getDimension(R.dimen.sub_txt_height);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                subTextWidth, subTextHeight);

        subTextView.setGravity(Gravity.CENTER);
        // The alpha byte of this color is zero, so the blank cell's text and background are fully
        // transparent. It takes up space without showing anything.
        subTextView.setTextColor(0x000fffff);
        subTextView.setBackgroundColor(0x000fffff);
        int subTxtMargin = (int) TApplication.getAppContext().getResources().getDimension(R.dimen.sub_txt_margin);
        // Blank cells always get the left margin, matching the middle and right option cells.
        textParams.leftMargin = subTxtMargin;
        subTextView.setLayoutParams(textParams);

        return subTextView;
    }

    /**
     * Receives the group position and the child position of the tapped option.
     */
    public interface OnSubItemSelectListener {
        public void select(int gropPo, int subPo);

    }

}
