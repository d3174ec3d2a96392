/*
 * Shows a fixed table of credit levels, one row per string of the array. Each row holds its level
 * number, the string itself as the score text, and five star images set by
 * AppUtils.showCreditLevel. The row's position gives the level, and the part of the string before
 * the first dash gives the star count.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.util.AppUtils;

import java.util.Arrays;

public class CompanyStarAdapter extends BaseItemAdapter<CompanyStarAdapter.CompanyStarHolder, String> {
    private Context context;

    public CompanyStarAdapter(Context context, String[] data) {
        // Arrays.asList wraps the array in a fixed-size list, so the item list cannot grow or
        // shrink.
        super(context, Arrays.asList(data));
        this.context = context;
    }

    @Override
    public CompanyStarHolder createHolder(View convertView, String item, int position) {
        CompanyStarHolder holder = new CompanyStarHolder();
        holder.level = (TextView) convertView.findViewById(R.id.txt_level);
        holder.score = (TextView) convertView.findViewById(R.id.txt_score);
        holder.star1 = (ImageView) convertView.findViewById(R.id.img_star_1);
        holder.star2 = (ImageView) convertView.findViewById(R.id.img_star_2);
        holder.star3 = (ImageView) convertView.findViewById(R.id.img_star_3);
        holder.star4 = (ImageView) convertView.findViewById(R.id.img_star_4);
        holder.star5 = (ImageView) convertView.findViewById(R.id.img_star_5);
        return holder;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent,
                           int position) {
        return inflater.inflate(R.layout.find_company_star_list_item, null);
    }

    @Override
    public void bindData(CompanyStarHolder holder, String item,
                         int position) {
        // Levels count from one, so position 0 reads 1级.
        holder.level.setText((position + 1) + "级");
        holder.score.setText(item);
        // For an item "4-80", starNum is "4". A string with no dash is passed whole, and an empty
        // string gives an empty starNum.
        String[] starStr = item.split("-");
        String starNum = starStr[0];
        AppUtils.showCreditLevel(context, holder.star1, holder.star2, holder.star3, holder.star4, holder.star5, starNum);
    }

    static class CompanyStarHolder {
        TextView level;
        TextView score;
        ImageView star1;
        ImageView star2;
        ImageView star3;
        ImageView star4;
        ImageView star5;
    }

}
