/*
 * Edit field that rescans its whole text for emoji after every change, at a size taken from the
 * emoji_edit_size attribute or, failing that, from the text size.
 */
package com.lorvelia.emoji.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lorvelia.emoji.R;
import com.lorvelia.emoji.text.EmojiSpanner;


public class EmojiconEditText extends EditText{

    private int emojiSize;

    public EmojiconEditText(Context context) {
        super(context);
        emojiSize = (int)getTextSize();
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs){

        TypedArray attar = getContext().obtainStyledAttributes(attrs,R.styleable.emoji_edit);
        emojiSize = (int)attar.getDimension(R.styleable.emoji_edit_emoji_edit_size,getTextSize());
        attar.recycle();
        // Setting the text again rescans it once emojiSize holds the attribute value, because any
        // scan run from the superclass constructor used size 0.
        setText(getText());

    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Runs on every edit, so typed or pasted emoji are turned into images as they appear.
        refreshEmoji();
    }

    /**
     * Rescans at once so existing spans are rebuilt at the new size.
     */
    public void setEmojiconSize(int size){
        this.emojiSize = size;
        refreshEmoji();
    }

    private void refreshEmoji(){
        EmojiSpanner.apply(getContext(),getText(),emojiSize);
    }

}
