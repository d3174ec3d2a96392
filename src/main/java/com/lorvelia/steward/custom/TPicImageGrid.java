/*
 * Binds TPic entries into the inherited image grid. Each image is loaded from the entity's URL
 * through the app's shared image service. After data binding, every ImageView forwards clicks to
 * imageClickListener along with the item list, its position and all of the grid's image views.
 */
package com.lorvelia.steward.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lorvelia.api.entity.locale.TPic;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;

public class TPicImageGrid extends ImageGridLayout<TPic> {
    public TPicImageGrid(Context context) {
        super(context);
    }

    public TPicImageGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TPicImageGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TPicImageGrid(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    void loadImage(ImageView imageView, TPic entity) {
        AppServices.getInstance().getImageService(getContext()).displayImage(imageView, entity.getUrl());
    }

    @Override
    public void onDataBound() {
        for (final ImageView imageView : imageViews) {
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position comes from the R.id.tag tag, which must hold an Integer on each
                    // bound ImageView; imageClickListener is read at click time, not when the
                    // listener is attached.
                    imageClickListener.onImageClick(items, (int) imageView.getTag(R.id.tag), imageView, imageViews);
                }
            });
        }
    }
}
