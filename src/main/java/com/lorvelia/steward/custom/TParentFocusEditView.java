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
        ViewParent parent = getParent();
        if (parent instanceof View && !((View) parent).isClickable()) {
            ((View) parent).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestFocus();
                    setSelection(getText().length());
                    InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(TParentFocusEditView.this, 0);
                }
            });
        }
    }
}
