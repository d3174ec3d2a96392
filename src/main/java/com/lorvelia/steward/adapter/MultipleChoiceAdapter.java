/*
 * Shows filter options as checkboxes and allows at most capacity of them to be checked, evicting
 * the oldest when a new check goes past the limit. SelectionSet keeps the checked positions
 * ordered oldest to newest. Checkbox events update it, and bindView reads it to set each box. The
 * constructor preselects the given positions, and getSelectedPositions returns them in selection
 * order.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lorvelia.api.entity.filter.TBaseFilter;
import com.lorvelia.assistant.activity.R;

import java.util.List;

public class MultipleChoiceAdapter extends BaseItemAdapter<MultipleChoiceAdapter
        .CheckBoxViewHolder, TBaseFilter> {

    static class CheckBoxViewHolder {
        CheckBox checkBox;
    }

    /**
     * Holds a fixed-size array of adapter positions, of which only the first size slots are valid.
     */
    private static class SelectionSet {
        private int[] positions;
        private int capacity = 0;
        private int size = 0;

        public SelectionSet(int capacity) {
            this.capacity = capacity;
            positions = new int[capacity];
        }

        /**
         * 添加一个选中的条目下标
         * 
         * @param position
         * @return 返回不再选中的下标
         */
        public int select(int position) {
            // Example with capacity 2: selecting 3 then 5 gives [3, 5]. Selecting 7 evicts and
            // returns 3, giving [5, 7]. Selecting 5 again moves it last, giving [7, 5], and
            // returns -1. An input of -1 is ignored.
            if (position == -1) {
                return -1;
            }
            int result = -1;
            int posInArray = indexOf(position);
            if (!isFull() && posInArray == -1) {
                // 最常见,最简单的
                positions[size] = position;
                size++;
            } else if (isFull() && posInArray == -1) {
                result = positions[0];
                for (int i = 0; i < size - 1; i++) {
                    positions[i] = positions[i + 1];
                }
                positions[size - 1] = position;
            } else {
                // An already selected position shifts the later entries left and goes last, so it
                // becomes the newest while size stays the same.
                for (int i = posInArray; i < size - 1; i++) {
                    positions[i] = positions[i + 1];
                }
                positions[size - 1] = position;
            }
            return result;
        }

        public int indexOf(int posInAdapter) {
            for (int i = 0; i < size; i++) {
                if (posInAdapter == positions[i]) {
                    return i;
                }
            }
            return -1;
        }

        public void remove(int posInAdapter) {
            int index = indexOf(posInAdapter);
            if (index != -1) {
                for (int i = index; i < size - 1; i++) {
                    positions[i] = positions[i + 1];
                }
                // The freed slot is reset to -1 and the array keeps its length.
                positions[size - 1] = -1;
                size--;
            }
        }

        public int[] toArray() {
            int[] a = new int[size];
            for (int i = 0; i < size; i++) {
                a[i] = positions[i];
            }
            return a;
        }

        public boolean contains(int position) {
            return indexOf(position) != -1;
        }

        private boolean isFull() {
            return size >= capacity;
        }
    }

    public interface OnItemCheckedListener {
        public void onChecked(int position);
    }

    private SelectionSet selection;
    private OnItemCheckedListener checkedListener;

    public MultipleChoiceAdapter(Context context, List<TBaseFilter> listDatas, int capacity,
            int[] xposition) {
        super(context, listDatas);
        this.selection = new SelectionSet(capacity);
        // Preselection goes through select, so when more positions than capacity are given, only
        // the last capacity of them remain.
        for (int i = 0; i < xposition.length; i++) {
            selection.select(xposition[i]);
        }
    }

    @Override
    public CheckBoxViewHolder createViewHolder(View convertView, TBaseFilter item, int position) {
        CheckBoxViewHolder holder = new CheckBoxViewHolder();
        holder.checkBox = (CheckBox) convertView;
        return holder;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        View result = inflater.inflate(R.layout.multiple_choose_list_item, null);
        return result;
    }

    @Override
    public void bindView(CheckBoxViewHolder holder, TBaseFilter item, int position) {
        holder.checkBox.setText(item.getValue());

        // 注意,如果不先清除唯一的一个OnCheckedChangeListener,那么下面的setChecked事件会触发一唯一的一个OnCheckedChangeListener
        holder.checkBox.setOnCheckedChangeListener(null);

        // The row position is stored on the box so the one shared listener knows which item
        // changed.
        holder.checkBox.setTag(R.id.tag_position, position);
        holder.checkBox.setChecked(selection.contains(position));
        holder.checkBox.setOnCheckedChangeListener(checkChangeListener);
    }

    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                int position = (Integer) buttonView.getTag(R.id.tag_position);
                // The evicted position returned here is dropped. The refresh rebinds the rows, so
                // an evicted box then shows unchecked.
                selection.select(position);
                notifyDataSetChanged();
                if (checkedListener != null) {
                    checkedListener.onChecked(position);
                }
            } else {
                // Unchecking only removes the position; it neither refreshes the list nor notifies
                // checkedListener.
                int position = (Integer) buttonView.getTag(R.id.tag_position);
                selection.remove(position);
            }
        }
    };

    public void setOnItemCheckedListener(OnItemCheckedListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    public int[] getSelectedPositions() {
        return selection.toArray();
    }
}
