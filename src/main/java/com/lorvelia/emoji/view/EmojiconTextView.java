/*
 * Text view that passes every text it is given through EmojiSpanner before display, at a size from
 * the emoji_txt_size attribute or, failing that, from the text size. The overridden two-argument
 * setText copies the text into a SpannableStringBuilder, which accepts spans. It then scans the
 * range set by start and end, which by default covers the whole text.
 */
package com.lorvelia.emoji.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvelia.emoji.R;
import com.lorvelia.emoji.text.EmojiSpanner;


public class EmojiconTextView extends TextView{

    private int emojiSize;
    /**
     * These initializers run only after the superclass constructor, so a setText made from that
     * constructor sees end as 0 and adds no spans; applyAttributes sets the text again once the
     * fields hold their values.
     */
    private int start = 0,end = -1,textSetCount = 0;

    public EmojiconTextView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs){

        if(attrs == null)
            emojiSize = (int)getTextSize();
        else{
            TypedArray attar = getContext().obtainStyledAttributes(attrs,
                    R.styleable.emoji_text);
            emojiSize = (int)attar.getDimension(R.styleable.emoji_text_emoji_txt_size,getTextSize());
            attar.recycle();
        }
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        textSetCount++;
        // A null text is treated as empty.
        SpannableStringBuilder spb = new SpannableStringBuilder(text == null ? "" : text);
        EmojiSpanner.applyRange(getContext(),spb,emojiSize,start,end);
        super.setText(spb, type);
    }

    /**
     * super.setText(CharSequence) goes through the overridden setText(CharSequence, BufferType),
     * so the text is rescanned at the new size.
     */
    public void setEmojiconSize(int size){
        this.emojiSize = size;
        super.setText(getText());
    }

}
