package com.lorvelia.steward.ui.bill;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Key listener of the quote form's number fields (area, phone): only the digits 0-9 get through,
 * and the field opens the number keyboard.
 */
public class NumericKeyListener extends NumberKeyListener {

    private static final char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

    public NumericKeyListener() {
    }

    @Override
    protected char[] getAcceptedChars() {
        return DIGITS;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_NUMBER;
    }
}
