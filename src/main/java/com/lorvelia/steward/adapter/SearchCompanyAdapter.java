/*
 * Lists companies with a logo, name, reputation value, case count, inquiry count and badge, and
 * paints every occurrence of the current keyword in the name red. The name is rebuilt as HTML from
 * the match positions and parsed with Html.fromHtml; with no keyword or no match it passes through
 * unchanged. The logo gets a grey placeholder before the image service loads the real picture, so
 * a reused row does not show the previous company's logo in the meantime.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.api.entity.company.TSearchCompanyValue;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.custom.roundedimage.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchCompanyAdapter extends
        BaseItemAdapter<SearchCompanyAdapter.SearchCompanyViewHolder, TSearchCompanyValue> {
    /**
     * A null or empty keyword turns highlighting off; set it before the list redraws.
     */
    private String keyword;
    private ImageService imageLoader;

    public SearchCompanyAdapter(Context context, List<TSearchCompanyValue> data) {
        super(context, data);
        // The image service is looked up once and reused for every row.
        imageLoader = AppServices.getInstance().getImageService(context);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public SearchCompanyViewHolder createViewHolder(final View convertView,
                                                    final TSearchCompanyValue item, int position) {
        SearchCompanyViewHolder holder = new SearchCompanyViewHolder();
        holder.logo = (RoundedImageView) convertView.findViewById(R.id.img_company_logo);
        holder.name = (TextView)convertView.findViewById(R.id.txt_company_name);
        holder.security = (ImageView)convertView.findViewById(R.id.img_company_security);
        holder.koubei = (TextView) convertView.findViewById(R.id.txt_koubei);
        holder.cases = (TextView) convertView.findViewById(R.id.txt_case);
        holder.viewNums = (TextView) convertView.findViewById(R.id.txt_viewnums);
        return holder;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        return inflater.inflate(R.layout.find_company_main_list_item, null);
    }

    @Override
    public void bindView(SearchCompanyViewHolder holder, TSearchCompanyValue item, int position) {
        String name = item.getCname();
        if (!TextUtils.isEmpty(keyword)) {
            List<Integer> parts = new ArrayList<>();
            int j = 0;
            // Collects the start indexes of non-overlapping matches, each search resuming after
            // the last match. For example, name "xAByABz" with keyword "AB" gives [1, 4], and
            // "AAA" with "AA" gives only [0]. Matching is case-sensitive.
            while (name.indexOf(keyword, j) != -1) {
                parts.add(name.indexOf(keyword, j));
                j = name.indexOf(keyword, j) + keyword.length();
            }

            if (parts.size() > 0) {
                StringBuilder builder = new StringBuilder();
                // Adds the text before the first match, which is empty when the name starts with
                // the keyword.
                builder.append(name.substring(0, parts.get(0)));
                for (int k = 0; k < parts.size(); k++) {
                    builder.append("<font color='#ff0000'>")
                            .append(name.substring(parts.get(k), parts.get(k) + keyword.length()))
                            .append("</font>");
                    // Adds the text between this match and the next; the tail after the last match
                    // is added after the loop. For "xAByABz" the pieces are "x", red "AB", "y",
                    // red "AB", then "z".
                    if (k + 1 < parts.size()) {
                        builder.append(name.substring(parts.get(k) + keyword.length(), parts.get(k + 1)));
                    }
                }
                // 末尾
                name = builder
                        .append(name.substring(parts.get(parts.size() - 1) + keyword.length(), name.length()))
                        .toString();
            }
        }
        // The whole name is parsed as HTML, so any markup-like characters in it are interpreted
        // too.
        holder.name.setText(Html.fromHtml(name));

        String koubeiText = "口碑值："
                + "<font color='#ff8a00'>"
                + item.getKoubei()
                + "</font>";
        holder.koubei
                .setText(Html.fromHtml(koubeiText));
        holder.cases.setText("设计方案：" + item.getCaseNum());
        holder.viewNums.setText("咨询人数：" + item.getViewnums());
        holder.logo.setImageDrawable(new ColorDrawable(0xffeeeeee));
        imageLoader.display(holder.logo, item.getHeadPhoto());
        // Only a security value of 1 shows the orange badge; any other value hides it.
        if (item.getSecurity() == 1) {
            holder.security.setImageResource(R.drawable.ico_content_orange);
            holder.security.setVisibility(View.VISIBLE);
        } else {
            holder.security.setVisibility(View.GONE);
        }
    }

    static class SearchCompanyViewHolder {
        RoundedImageView logo;
        TextView name;
        ImageView security;
        TextView koubei;
        TextView cases;
        TextView viewNums;
    }
}
