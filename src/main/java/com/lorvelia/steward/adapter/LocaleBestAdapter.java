/*
 * Shows TLocale entries in a list: each row has a title, a summary, a view count, an owner photo
 * and a cover image with rounded corners. BaseItemAdapter inflates locale_best_item, asks
 * createViewHolder to look up the row's views, then calls bindView with each item. The cover goes
 * through loadImage, which uses the view's tag to skip reloading a URL that is already shown.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.api.entity.locale.TLocale;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.custom.roundedimage.RoundedImageView;
import com.lorvelia.steward.ui.locale.LocaleUtils;

import java.util.List;

public class LocaleBestAdapter extends BaseItemAdapter<LocaleBestAdapter.LocaleViewHolder, TLocale> {

    private ImageService imageLoader;

    public LocaleBestAdapter(Context context, List<TLocale> data) {
        super(context, data);
        imageLoader = AppServices.getInstance().getImageService(context);
    }

    @Override
    public LocaleViewHolder createViewHolder(View view, TLocale item, int position) {
        LocaleViewHolder viewHolder = new LocaleViewHolder();
        viewHolder.tagsText = (TextView) view.findViewById(R.id.txttags);
        viewHolder.titleText = (TextView) view.findViewById(R.id.txttitle);
        viewHolder.viewCountText = (TextView) view.findViewById(R.id.txtviewnumber);
        viewHolder.userHead = (ImageView) view.findViewById(R.id.userhead);
        viewHolder.floatBackground = (ImageView) view.findViewById(R.id.floatbg);
        viewHolder.coverImage = (RoundedImageView) view.findViewById(R.id.bg);
        return viewHolder;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        return inflater.inflate(R.layout.locale_best_item, null);
    }

    @Override
    public void bindView(LocaleViewHolder holder, TLocale item, int position) {

        holder.titleText.setText(LocaleUtils.getLocaleTitle(item));
        holder.tagsText.setText(LocaleUtils.getLocaleSummary(item));
        // getViewNum is passed straight to setText. A String shows as text, while an int would be
        // taken as a resource id.
        holder.viewCountText.setText(item.getViewNum());
        // The default head is set before the asynchronous load, so a recycled row never shows the
        // previous owner's photo in the meantime.
        holder.userHead.setImageResource(R.drawable.ic_user_head_default);
        imageLoader.displayWithStyle(holder.userHead, item.getOwnerPhoto(), 360);
        holder.coverImage.setCornerRadius(15f);
        loadImage(holder.coverImage, item.getCoverPhoto());

    }


    static class LocaleViewHolder {
        TextView titleText;
        TextView tagsText;
        ImageView userHead;
        ImageView floatBackground;
        TextView viewCountText;
        RoundedImageView coverImage;
    }

    // reload only when the url changed or the image view has been cleared
    public void loadImage(ImageView imageView, String url) {

        // The URL stored under tag_url records what this view last asked for. A new URL clears the
        // old bitmap before loading, so a recycled row does not show the previous cover while the
        // new one arrives.
        if (!url.equals(imageView.getTag(R.id.tag_url))) {
            imageView.setTag(R.id.tag_url, url);
            imageView.setImageBitmap(null);
            if (url.startsWith("http")) {
                imageLoader.display(imageView, url);
            }else{
                imageLoader.displayLocalWithStyle(imageView, url, 0);
            }
        } else {
            // When the URL is unchanged, the image is loaded again only if the view has lost its
            // drawable, for example after a failed load.
            if (imageView.getDrawable() == null) {
                if (url.startsWith("http")) {
                    imageLoader.display(imageView, url);
                } else {
                    imageLoader.displayLocalWithStyle(imageView, url, 0);
                }
            }
        }
    }
}
