package com.lorvelia.steward.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * An edit field that also takes focus, with the keyboard, when the free space of its parent is tapped. A parent that handles its own clicks is left alone.
 */
public class TParentFocusEditView extends EditText {

    public TParentFocusEditView(Context context) {
        super(context);
    }

    public TParentFocusEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TParentFocusEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        focusFromParent(this);
    }

    /**
     * Makes a tap on the free space of the field's parent focus the field and open the keyboard,
     * unless the parent handles its own clicks.
     */
    static void focusFromParent(final EditText field) {
        ViewParent parent = field.getParent();
        if (parent instanceof View && !((View) parent).isClickable()) {
            ((View) parent).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    field.requestFocus();
                    field.setSelection(field.getText().length());
                    InputMethodManager imm = (InputMethodManager) field.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(field, 0);
                }
            });
        }
    }
}
