/*
 * Lists strategy articles with a picture, time, title, view count and collection count, and paints
 * every occurrence of the search keyword in the title red. Matches are found with repeated indexOf
 * calls. The title is then rebuilt as HTML that alternates plain runs and red font runs, and
 * parsed with Html.fromHtml. The picture gets a grey placeholder before the image service loads
 * the real one, and its crop scale type is fixed once when the holder is built.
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

import com.lorvelia.api.entity.strategy.TStrategyEntity;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.ImageService;

import java.util.ArrayList;
import java.util.List;

public class StrategyAdapter extends BaseItemAdapter<StrategyAdapter.StrategyViewHolder, TStrategyEntity> {

    private ImageService imageLoader;
    /**
     * A null or empty keyword disables highlighting.
     */
    private String keyword;
    public StrategyAdapter(Context context, List<TStrategyEntity> mData) {
        super(context, mData);
        imageLoader = AppServices.getInstance().getImageService(context);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public StrategyViewHolder createViewHolder(View convertView, TStrategyEntity entity, int position) {
        StrategyViewHolder holder = new StrategyViewHolder();
        holder.pic = (ImageView) convertView.findViewById(R.id.img_pic_item_strategy);
        holder.time = (TextView) convertView.findViewById(R.id.txt_time_item_strategy);
        holder.title = (TextView) convertView.findViewById(R.id.txt_title_item_strategy);
        holder.viewNums = (TextView) convertView.findViewById(R.id.txt_viewnums_item_strategy);
        holder.collectionNum = (TextView) convertView.findViewById(R.id.txt_shouchangs_item_strategy);
        // Set once here because the scale type stays on the view through reuse.
        holder.pic.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return holder;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        return inflater.inflate(R.layout.list_item_strategy, null);
    }

    @Override
    public void bindView(StrategyViewHolder holder, TStrategyEntity entity, int position) {
        String title = entity.getTitle();
        if (!TextUtils.isEmpty(keyword)) {
            List<Integer> parts = new ArrayList<Integer>();
            int j = 0;
            // Collects non-overlapping, case-sensitive matches: "tips and tips" with "tips" gives
            // [0, 9], with the second search starting at 4 and the third at 13.
            while (title.indexOf(keyword, j) != -1) {
                parts.add(title.indexOf(keyword, j));
                j = title.indexOf(keyword, j) + keyword.length();
            }

            if (parts.size() > 0) {
                StringBuilder builder = new StringBuilder();
                // Adds the leading text before the first match, which is empty when the title
                // starts with a match.
                builder.append(title.substring(0, parts.get(0)));
                for (int k = 0; k < parts.size(); k++) {
                    builder.append("<font color='#ff0000'>")
                            .append(title.substring(parts.get(k), parts.get(k) + keyword.length()))
                            .append("</font>");
                    // Adds the gap between consecutive matches, e.g. " and " from index 4 to 9 in
                    // the example above.
                    if (k + 1 < parts.size()) {
                        builder.append(title.substring(parts.get(k) + keyword.length(),
                                parts.get(k + 1)));
                    }
                }
                // 末尾
                title = builder
                        .append(title.substring(parts.get(parts.size() - 1) + keyword.length(),
                                title.length())).toString();
            }
        }
        // Even with no keyword or no match the title goes through Html.fromHtml, so markup-like
        // text in it is parsed.
        holder.title.setText(Html.fromHtml(title));
        // The grey placeholder hides the previous article's picture on a reused row until the new
        // one loads.
        holder.pic.setImageDrawable(new ColorDrawable(0xffeeeeee));
        imageLoader.display(holder.pic, entity.getImgurl());
        holder.time.setText(entity.getPuttime());
        holder.viewNums.setText(entity.getView_nums());
        holder.collectionNum.setText(entity.getCollection_num());
    }

    static class StrategyViewHolder {
        ImageView pic;
        TextView time;
        TextView title;
        TextView viewNums;
        TextView collectionNum;
    }
}
