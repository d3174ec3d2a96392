/*
 * Replaces emoji characters in a Spannable with drawable spans of a given pixel size, looking each
 * code point up in EmojiLoader.
 */
package com.lorvelia.emoji.text;

import android.content.Context;
import android.text.Spannable;

import com.lorvelia.emoji.view.EmojiDrawableSpan;


public class EmojiSpanner {

    public static void apply(Context context, Spannable text, int size) {
        applyRange(context, text, size, 0, -1);
    }

    /**
     * end counts characters from start: for length 10, start 2 and end 3, it scans indices 2 to 4.
     * A value of -1, or a count reaching past the text, scans to the end.
     */
    public static void applyRange(Context context, Spannable text, int size,
                                  int start, int end) {
        int length = text.length();
        if (end >= 0 && end < length - start) {
            end += start;
        } else {
            end = length;
        }

        // Emoji spans are removed over the whole text, even outside the scanned range.
        EmojiDrawableSpan[] toRemoves = text.getSpans(0, length, EmojiDrawableSpan.class);
        for (int i = 0; i < toRemoves.length; i++) {
            text.removeSpan(toRemoves[i]);
        }

        for (int i = start; i < end; ) {

            char c = text.charAt(i);
            int point = Character.codePointAt(text, i);
            int charCount = Character.charCount(point);
            int resId = 0;

            // Code points up to 0xFF are never looked up. Stepping by charCount keeps a surrogate
            // pair together under one span.
            if (point > 0xFF)
                resId = EmojiLoader.getInstance(context).getResId(point);

            if (resId > 0) {
                EmojiDrawableSpan span = new EmojiDrawableSpan(context, resId, size);
                text.setSpan(span, i, i + charCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            i += charCount;
        }
    }
}
