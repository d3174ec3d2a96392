/*
 * Grid of chosen local photos followed by an add tile that lets the user pick more, up to
 * maxCount. getCount reports one extra slot while showAddButton is on, and bindData draws that
 * last slot as the add tile and every other slot as a photo. The add tile's listener either warns
 * that the limit is reached or forwards the tap to the listener set by setClickListener.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.custom.TDynamicHeightImageView;
import com.lorvelia.steward.util.ToastUtil;

import java.util.List;

public class PhotoGridAdapter extends BaseItemAdapter<PhotoGridAdapter.PhotoHolder, String> {
    private ImageService imageLoader;

    private int maxCount = 3;
    private boolean showAddButton = true;

    public PhotoGridAdapter(Context context, List<String> photoList, ImageService imageLoader) {
        super(context, photoList);
        this.imageLoader = imageLoader;
    }

    @Override
    public PhotoHolder createHolder(View convertView, String item, int position) {
        PhotoHolder holder = new PhotoHolder();
        holder.image = (ImageView) convertView;
        return holder;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        return createImageView();
    }

    @Override
    public int getCount() {
        // The extra slot is the add tile: three photos with the button shown give a count of 4.
        return showAddButton ? super.getCount() + 1 : super.getCount();
    }

    /**
     * This only tests for the last slot. That slot is a photo when the add button is hidden, so
     * callers also check showAddButton.
     */
    public boolean isAddPosition(int position) {
        int lastPosition = getCount() - 1;
        return lastPosition == position;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public boolean isShowAddButton() {
        return showAddButton;
    }

    @Override
    public void bindData(PhotoHolder holder, String item, int position) {
        if (isAddPosition(position) && showAddButton) {
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLoader.displayLocal(holder.image, "drawable://2130838061");
            holder.image.setOnClickListener(addClickListener);
        } else {
            holder.image.setImageDrawable(new ColorDrawable(0xffeeeeee));
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.displayLocal(holder.image, item);
            // Passing null to setOnClickListener still marks the view clickable, so
            // setClickable(false) must follow to leave a photo tile inert.
            holder.image.setOnClickListener(null);
            holder.image.setClickable(false);
        }
    }

    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
    }

    static class PhotoHolder {
        ImageView image;
    }

    private ImageView createImageView() {
        TDynamicHeightImageView imageView = new TDynamicHeightImageView(getContext());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setHeightRatio(1);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }


    private View.OnClickListener clickListener;
    public void setClickListener(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With the add tile shown, the count minus one is the number of photos. At maxCount 3
            // with three photos, current is 3, so the toast appears instead of the callback.
            int current = getCount() - 1;
            if (current >= maxCount) {
                ToastUtil.showToast(String.format("最多添加%d张图片", maxCount));
            } else {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        }
    };

}
