package com.lorvelia.assistant.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The company screen's sliding panel: the list and its filters side by side, which the screen
 * scrolls between.
 */
public class SlidingHorizontalScrollView extends HorizontalScrollView {

    public SlidingHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
