package com.lorvelia.steward.core;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Drops the leading zeros a price may be typed with, so "007" becomes "7" and "00.5" becomes
 * "0.5", using the positions its filter finds.
 */
public class PriceInputWatcher implements TextWatcher {

    private PriceInputFilter filter;

    public PriceInputWatcher(PriceInputFilter filter) {
        this.filter = filter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int dot = filter.indexOfChar('.', s);
        int integerEnd = dot == -1 ? s.length() : dot;
        // One digit always stays before the point.
        int zeros = Math.min(filter.indexOfFirstNonZero(s), integerEnd - 1);
        if (zeros > 0) {
            s.delete(0, zeros);
        }
    }
}
