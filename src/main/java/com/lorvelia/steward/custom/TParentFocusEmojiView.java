package com.lorvelia.steward.custom;

import android.content.Context;
import android.util.AttributeSet;
import com.lorvelia.emoji.view.EmojiconEditText;

/**
 * An emoji edit field that also takes focus, with the keyboard, when the free space of its parent
 * is tapped. A parent that handles its own clicks is left alone.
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
        TParentFocusEditView.focusFromParent(this);
    }
}
