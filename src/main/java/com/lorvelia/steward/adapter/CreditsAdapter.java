/*
 * Lists credit records, one row per TCredit, showing its score, the rule name and the date line.
 * createView inflates credits_list_item, createViewHolder finds the three text views once per
 * inflated row, and bindViewHolder copies each item's values into them.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.api.entity.user.TCredit;
import com.lorvelia.assistant.activity.R;

import java.util.List;

public class CreditsAdapter extends
        BaseItemAdapter<CreditsAdapter.CreditsViewHolder, TCredit> {

    static class CreditsViewHolder {
        private TextView ruleNameView;
        private TextView scoreView;
        private TextView dateView;
    }

    public CreditsAdapter(Context context, List<TCredit> list) {
        super(context, list);
    }

    @Override
    public CreditsViewHolder createViewHolder(View itemView, TCredit item,
                                              int position) {
        CreditsViewHolder holder = new CreditsViewHolder();
        holder.scoreView = (TextView) itemView.findViewById(R.id.txt_score);
        holder.dateView = (TextView) itemView.findViewById(R.id.txt_date_line);
        holder.ruleNameView = (TextView) itemView
                .findViewById(R.id.txt_rule_name);
        return holder;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent,
                           int position) {
        return inflater.inflate(R.layout.credits_list_item, null);
    }

    @Override
    public void bindViewHolder(CreditsViewHolder holder, TCredit item,
                               int postion) {
        // The score is concatenated with a fixed suffix label, so a score of 5 shows as 5 followed
        // by that label.
        holder.scoreView.setText(item.getScore() + "积分");
        holder.ruleNameView.setText(item.getRuleName());
        holder.dateView.setText(item.getDateLine());
    }

}
