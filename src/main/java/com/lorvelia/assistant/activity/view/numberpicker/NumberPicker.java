package com.lorvelia.assistant.activity.view.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The quote form's wheel of numbers or named values: the platform's picker, under the name its
 * layouts use.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
