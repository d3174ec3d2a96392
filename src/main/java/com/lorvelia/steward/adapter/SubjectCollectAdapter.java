/*
 * Shows collected subjects as cards with a cover image and a title, sizing each cover from a width
 * passed in by the caller. bindData reads the "w" entry of the sizes map on every bind and derives
 * the height in a fixed 195:334 proportion. It then loads the cover through the supplied image
 * service.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvelia.api.entity.knowledge.TSubject;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.custom.TDynamicHeightImageView;

import java.util.List;
import java.util.Map;

public class SubjectCollectAdapter extends BaseItemAdapter<SubjectCollectAdapter.SubjectCollectHolder, TSubject> {
    private ImageService imageLoader;
    private Map<String, Integer> sizes;

    public SubjectCollectAdapter(Context context, List<TSubject> items, ImageService imageLoader, Map<String, Integer> sizes) {
        super(context, items);
        this.imageLoader = imageLoader;
        this.sizes = sizes;
    }

    @Override
    public SubjectCollectHolder createHolder(View convertView, TSubject item, int position) {
        SubjectCollectHolder holder = new SubjectCollectHolder();
        holder.image = (TDynamicHeightImageView) convertView.findViewById(R.id.img_case_bg);
        holder.title = (TextView) convertView.findViewById(R.id.txt_case_title);
        return holder;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        return inflater.inflate(R.layout.subject_collect_list_item, null);
    }

    @Override
    public void bindData(SubjectCollectHolder holder, TSubject item, int position) {
        // sizes must contain "w", otherwise unboxing null throws NullPointerException.
        int width = sizes.get("w");
        // Integer arithmetic, truncated: a width of 668 gives a height of 390.
        int height = width * 195 / 334;
        // FrameLayout params assume the image sits inside a FrameLayout in the row layout.
        holder.image.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        holder.image.setImageResource(R.drawable.default_bg_eeeeee);
        imageLoader.display(holder.image, item.getFilename());
        holder.title.setText(item.getTitle());

    }


    static class SubjectCollectHolder {
        TDynamicHeightImageView image;
        TextView title;
    }

}
