/*
 * Reads the width and height a view declares in its layout parameters, not its measured size, so
 * either value may be a MATCH_PARENT or WRAP_CONTENT constant.
 */
package com.lorvelia.steward.ui.guide;

import android.view.View;

public class ViewSizeHolder {
    private View view;

    public ViewSizeHolder(View view) {
        this.view = view;
    }

    public int getWidth() {
        return view.getLayoutParams().width;
    }

    public int getHeight() {
        return view.getLayoutParams().height;
    }
}
