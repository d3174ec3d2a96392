/*
 * Shows a drawable resource inside text as a square of size pixels, loading it on the first
 * getDrawable call and reusing it afterwards.
 */
package com.lorvelia.emoji.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;




public class EmojiDrawableSpan extends DynamicDrawableSpan {

    private final Context context;
    private Drawable drawable;
    private final int resId;
    private final int size;

    public EmojiDrawableSpan(Context context, int resId, int size) {
        this.context = context;
        this.resId = resId;
        this.size = size;
    }

    @Override
    public Drawable getDrawable() {

        // If loading throws, drawable stays null and null is returned; the next call tries again.
        if (drawable == null) try {

            drawable = context.getResources().getDrawable(resId);
            drawable.setBounds(0, 0, size, size);

        } catch (Exception e) {

        }

        return drawable;
    }


}
