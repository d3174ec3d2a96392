package com.lorvelia.assistant.activity.widgetwater;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvelia.steward.custom.IndexView;

/**
 * The letter index beside the city list: the steward index view, with its
 * OnTouchingLetterChangedListener.
 */
public class MyLetterListView extends IndexView {

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
