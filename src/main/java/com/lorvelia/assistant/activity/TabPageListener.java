package com.lorvelia.assistant.activity;

import android.widget.RadioGroup;

/**
 * A tab of a tabbed list screen was checked: the screen turns to the page of the same index.
 */
abstract class TabPageListener implements RadioGroup.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = group.indexOfChild(group.findViewById(checkedId));
        if (index >= 0) {
            select(index);
        }
    }

    abstract void select(int index);
}
