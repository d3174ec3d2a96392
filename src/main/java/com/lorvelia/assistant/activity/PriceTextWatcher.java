package com.lorvelia.assistant.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The unit price or the quantity changed: both are read again and the total is shown anew.
 */
class PriceTextWatcher implements TextWatcher {

    private final ZxlcjzActivity activity;

    PriceTextWatcher(ZxlcjzActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.price = activity.textOf(activity.priceEdit);
        activity.quantity = activity.textOf(activity.quantityEdit);
        activity.computeTotal();
    }
}
