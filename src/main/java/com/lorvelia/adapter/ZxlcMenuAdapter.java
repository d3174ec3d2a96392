package com.lorvelia.adapter;

import android.content.Context;

import com.lorvelia.assistant.activity.R;

import java.util.Arrays;

/**
 * The ledger's menu, in the order its screen opens them: budget, a new entry, the entries and
 * the quote.
 */
public class ZxlcMenuAdapter extends TextListAdapter<String> {

    public ZxlcMenuAdapter(Context context) {
        super(context, Arrays.asList("装修预算", "记一笔", "装修明细", "智能报价"), R.layout.select_progress_item,
                R.id.title);
    }

    @Override
    protected String textOf(String item) {
        return item;
    }
}
