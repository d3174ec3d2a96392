/*
 * Lays out up to nine items as a grid of square image views, three per row, inside this
 * LinearLayout. setDatas works out the spacing and the cell size from the screen width, calls
 * populateGrid to build the rows, then calls the subclass's onDataBound. populateGrid creates one
 * ImageView per item, passes each to bindImage, which defers to loadImage, and keeps the views in
 * imageViews in item order. Only setDatas sets the cell size, so calling populateGrid before it
 * gives zero-sized cells.
 */
package com.lorvelia.steward.custom;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvelia.api.entity.locale.TPic;
import com.lorvelia.emoji.R;
import com.lorvelia.steward.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class ImageGridLayout<T> extends LinearLayout {
    public ImageView[] imageViews;

    public OnImageClickListener imageClickListener;

    public OnImageClickListener getImageClick() {
        return imageClickListener;
    }

    public void setImageClick(
            OnImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    int spacing;

    /**
     * populateGrid replaces this with its own copy of the list it receives.
     */
    List<T> items;

    /**
     * 数据绑定到ImageView，由实现类负责。Subclasses override this or loadImage, the name they call
     * the step by.
     *
     * @param imageView
     * @param tPic
     */
    void bindImage(ImageView imageView, T tPic) {
        loadImage(imageView, tPic);
    }

    void loadImage(ImageView imageView, T tPic) {
    }

    public ImageGridLayout(Context context) {
        super(context);
    }

    public void setDatas(List<T> items1) {
        items = items1;
        // The context must be an Activity for this cast. Each cell is the screen width less 48dp,
        // split in three: on a 1080 px screen where 48dp comes to 144 px, a cell is 312 px.
        spacing = DensityUtil.dpToPx(12, this
                .getContext().getResources());
        imageSize = (DensityUtil.getScreenSize(
                (Activity) getContext()).get("w")
                - DensityUtil.dpToPx(48, this
                .getContext().getResources()))
                / 3;
        populateGrid(items1);

        // Runs after the grid is built, so subclasses can already read imageViews here.
        onDataBound();
    }

    public ImageGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ImageGridLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    private int imageSize;

    public void populateGrid(List<T> urls) {
        items = new ArrayList<T>();
        items.addAll(urls);
        removeAllViews();
        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout linearLayout2 = new LinearLayout(getContext());
        LinearLayout linearLayout3 = new LinearLayout(getContext());
        int count = items.size();
        // Items past the ninth are not shown, although items still holds them.
        if (count > 9) {
            count = 9;
        }
        imageViews = new ImageView[count];
        List<LinearLayout> rows = new ArrayList<LinearLayout>();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setBackgroundColor(getResources().getColor(
                    R.color.main_line_color));
            // The tag holds the view's position in the grid.
            imageView.setTag(com.lorvelia.assistant.activity.R.id.tag, i);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams layoutParams = new LayoutParams(imageSize, imageSize);
            imageViews[i] = imageView;
            // Only the middle cell of each row (indexes 1, 4 and 7) gets side margins, which puts
            // one spacing gap on each side of it; cells from index 3 on get a top margin that
            // separates the rows.
            if (i % 3 == 1) {
                layoutParams.leftMargin = spacing;
                layoutParams.rightMargin = spacing;
            }
            if (i > 2) {
                layoutParams.topMargin = spacing;
            }
            imageView.setLayoutParams(layoutParams);
            bindImage(imageView, items.get(i));
            // Fills the first row up to three views, then the second, then the third, and records
            // each row once when it gets its first view; with 4 items, rows holds two rows of 3
            // and 1.
            if (linearLayout.getChildCount() < 3) {
                linearLayout.addView(imageView);
                if (!rows.contains(linearLayout)) {
                    rows.add(linearLayout);
                }
            } else if (linearLayout2.getChildCount() < 3) {
                linearLayout2.addView(imageView);
                if (!rows.contains(linearLayout2)) {
                    rows.add(linearLayout2);
                }
            } else if (linearLayout3.getChildCount() < 3) {
                linearLayout3.addView(imageView);
                if (!rows.contains(linearLayout3)) {
                    rows.add(linearLayout3);
                }
            }
        }
        for (LinearLayout linearLayout1 : rows) {
            addView(linearLayout1);
        }
    }

    public interface OnImageClickListener {

        /**
         * Gets the pictures, the tapped position and its view, plus every view in the grid.
         */
        void onImageClick(List<TPic> urls, int position,
                          ImageView view, ImageView[] views);
    }

    public abstract void onDataBound();

}
