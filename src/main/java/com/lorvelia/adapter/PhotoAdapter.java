/*
 * Shows one row per day of a site album: the date built from year-month and day, the photo count,
 * and the first photo loaded from a fixed host plus its path.
 */
package com.lorvelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.bean.PhotoGroup;
import com.lorvelia.steward.adapter.BaseItemAdapter;
import com.lorvelia.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * A site album by day: the day, how many photos it has, and its first photo.
 */
public class PhotoAdapter extends BaseItemAdapter<View, PhotoGroup> {

    private static final String HOST = "http://decor-app.example/pic/gongdi_pic/";

    /**
     * Taken from ImageLoaderUtil when the adapter is built; unlike the other picture adapters, no
     * loader can be passed in.
     */
    private final ImageLoader imageLoader = ImageLoaderUtil.getImageLoader();

    public PhotoAdapter(Context context, List<PhotoGroup> groups) {
        super(context, groups);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        return inflater.inflate(R.layout.collect_list_item, parent, false);
    }

    @Override
    public View createViewHolder(View convertView, PhotoGroup item, int position) {
        return convertView;
    }

    @Override
    public void bindView(View holder, PhotoGroup item, int position) {
        ((TextView) holder.findViewById(R.id.txt_collect_title)).setText(item.getYearMonth() + "-" + item.getDay());
        // A null photo list counts as zero, so the count reads "0张" and no image load starts.
        int count = item.getPhotos() == null ? 0 : item.getPhotos().size();
        ((TextView) holder.findViewById(R.id.txt_collect_count)).setText(count + "张");
        if (count > 0) {
            // Only the first photo is loaded; its path is appended to the fixed host with no
            // separator added.
            imageLoader.displayImage(HOST + item.getPhotos().get(0).getPath(),
                    (ImageView) holder.findViewById(R.id.img_collect_item_icon));
        }
    }
}
