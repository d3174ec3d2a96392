/*
 * Shows companies as list rows with a logo, a name, a security badge, a highlighted koubei value,
 * caseNum and viewnums lines and an optional distance. mode is read only when a holder is built,
 * while showDistance is read on every bind. As a result, the distance line ends up visible or
 * hidden according to showDistance after each bind.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.api.entity.company.TCompany;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.custom.roundedimage.RoundedImageView;

import java.util.List;

public class CompanyAdapter extends BaseItemAdapter<CompanyAdapter.CompanyHolder, TCompany> {

    private Context context;
    private ImageService imageLoader;
    /**
     * Read on every bind, so set it before calling notifyDataSetChanged for existing rows to pick
     * it up.
     */
    private boolean showDistance = false;
    private int mode;

    public CompanyAdapter(Context context, List<TCompany> companys, ImageService imageLoader, int mode) {
        super(context, companys);
        this.context = context;
        this.imageLoader = imageLoader;
        this.mode = mode;
    }

    public CompanyAdapter(Context context, List<TCompany> companys, ImageService imageLoader) {
        // Defaults mode to 0, which leaves the distance view untouched when the holder is built.
        this(context, companys, imageLoader, 0);
    }

    public void setShowDistance(boolean showDistance) {
        this.showDistance = showDistance;
    }

    @Override
    public CompanyHolder createViewHolder(View v, TCompany item, int position) {
        CompanyHolder holder = new CompanyHolder();
        holder.logo = (RoundedImageView) v.findViewById(R.id.img_company_logo);
        holder.name = (TextView) v.findViewById(R.id.txt_company_name);
        holder.securityIcon = (ImageView) v.findViewById(R.id.img_company_security);
        holder.koubei = (TextView) v.findViewById(R.id.txt_koubei);
        holder.caseCount = (TextView) v.findViewById(R.id.txt_case);
        holder.viewCount = (TextView) v.findViewById(R.id.txt_viewnums);
        holder.distance = (TextView) v.findViewById(R.id.txt_company_distance);
        if (mode == 1) {
            holder.distance.setVisibility(View.GONE);
        }
        return holder;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        return inflater.inflate(R.layout.find_company_main_list_item, null);
    }

    @Override
    public void bindView(CompanyHolder holder, TCompany item, int position) {
        holder.name.setText(item.getCname());
        // Only the koubei value sits inside the font tag, so Html.fromHtml colors the number and
        // leaves the label plain.
        String koubeiStr = "口碑值：<font color='#ff8a00'>" + item.getKoubei() + "</font>";
        holder.koubei.setText(Html.fromHtml(koubeiStr));
        holder.caseCount.setText("设计方案：" + item.getCaseNum());
        holder.viewCount.setText("咨询人数：" + item.getViewnums());
        holder.distance.setText(item.getDistance());

        // Clearing to a flat color first keeps a reused row from showing the previous company's
        // logo while the new one loads.
        holder.logo.setImageDrawable(new ColorDrawable(0xffeeeeee));
        imageLoader.display(holder.logo, item.getHeadPhoto());


        // Only a security value of exactly 1 shows the badge; every other value hides it.
        if (item.getSecurity() == 1) {
            holder.securityIcon.setImageResource(R.drawable.ico_content_orange);
            holder.securityIcon.setVisibility(View.VISIBLE);
        } else {
            holder.securityIcon.setVisibility(View.GONE);
        }

        // Sets the distance visibility on every bind, whatever mode did when the holder was made.
        if (showDistance) {
            holder.distance.setVisibility(View.VISIBLE);
        } else {
            holder.distance.setVisibility(View.GONE);
        }


    }

    static class CompanyHolder {
        RoundedImageView logo;
        TextView name;
        TextView koubei;
        ImageView securityIcon;
        TextView caseCount;
        TextView distance;
        TextView viewCount;
    }
}
