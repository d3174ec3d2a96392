/*
 * Base for picture grids: subclasses give each item's address through urlOf, and bindView hands it
 * to the image loader along with the cell's image view. Every cell uses the same zxlcmxmpitem
 * layout and its img view.
 */
package com.lorvelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.adapter.BaseItemAdapter;
import com.lorvelia.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * A grid of pictures loaded from their addresses.
 */
public abstract class ImageGridAdapter<K> extends BaseItemAdapter<ImageView, K> {

    private final ImageLoader imageLoader;

    protected ImageGridAdapter(Context context, List<K> items, ImageLoader imageLoader) {
        super(context, items);
        // Callers may pass null to use the shared loader from ImageLoaderUtil instead.
        this.imageLoader = imageLoader != null ? imageLoader : ImageLoaderUtil.getImageLoader();
    }

    /**
     * The address of the item's picture.
     */
    protected abstract String urlOf(K item);

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        return inflater.inflate(R.layout.zxlcmxmpitem, parent, false);
    }

    @Override
    public ImageView createViewHolder(View convertView, K item, int position) {
        // The image view is the holder, so bindView reaches it without a new lookup.
        return (ImageView) convertView.findViewById(R.id.img);
    }

    @Override
    public void bindView(ImageView holder, K item, int position) {
        // urlOf runs on every bind, and its result goes to the loader unchanged.
        imageLoader.displayImage(urlOf(item), holder);
    }
}
