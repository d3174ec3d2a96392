package com.lorvelia.adapter;

import android.content.Context;

import com.lorvelia.assistant.activity.R;

import java.util.Arrays;

/**
 * The product categories of the coupon filter, the chosen one marked.
 */
public class ProductTypeAdapter extends TextListAdapter<String> {

    public ProductTypeAdapter(Context context) {
        super(context, null, R.layout.common_select_type, R.id.txt_type);
    }

    public void setItems(String[] items) {
        setItems(Arrays.asList(items));
    }

    @Override
    protected String textOf(String item) {
        return item;
    }
}
