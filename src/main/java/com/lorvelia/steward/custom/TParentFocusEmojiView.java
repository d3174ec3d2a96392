package com.lorvelia.steward.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import com.lorvelia.emoji.view.EmojiconEditText;

/**
 * An emoji edit field that also takes focus, with the keyboard, when the free space of its parent\n * is tapped. A parent that handles its own clicks is left alone.
 */
public class TParentFocusEmojiView extends EmojiconEditText {

    public TParentFocusEmojiView(Context context) {
        super(context);
    }

    public TParentFocusEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TParentFocusEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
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
                    imm.showSoftInput(TParentFocusEmojiView.this, 0);
                }
            });
        }
    }
}
