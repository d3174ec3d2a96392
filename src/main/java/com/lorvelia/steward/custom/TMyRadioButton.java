/*
 * A RadioButton that, once given an OnMinRadioSelectListener, hands its finger-up events to that
 * listener instead of handling them itself.
 */
package com.lorvelia.steward.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RadioButton;

public class TMyRadioButton extends RadioButton {

    private OnMinRadioSelectListener listener;

    public TMyRadioButton(Context context) {
        super(context);
    }

    public TMyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TMyRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean b = false;
        // With a listener, ACTION_UP is consumed after calling it and never reaches RadioButton,
        // so the button does not check itself on that touch; other events, and all events when no
        // listener is set, go to RadioButton.
        if (MotionEvent.ACTION_UP == event.getAction() && null != listener) {
            listener.onMinRadioSelect();
            b = true;
        } else {
            b = super.onTouchEvent(event);
        }
        return b;
    }

    public void setOnMinRadioSelectListener(OnMinRadioSelectListener listener) {
        this.listener = listener;
    }

    public interface OnMinRadioSelectListener {
        void onMinRadioSelect();
    }
}
