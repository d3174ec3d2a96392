/*
 * Lays out background pictures as square tiles in a three-column grid, and tapping a tile opens
 * TPicBigActivity at that picture's position. Tile size is worked out once from the screen width.
 * Each tile loads a 240 by 240 sized URL built from the item, and replacePics swaps in a new list
 * and refreshes the grid.
 */
package com.lorvelia.steward.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.lorvelia.api.entity.brackgroud.TGridePic;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.ui.backpic.TPicBigActivity;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.DensityUtil;

import java.util.List;
import java.util.Map;

public class GridPicAdapter extends BaseItemAdapter<GridPicAdapter.GridPicHolder, TGridePic> {
    private int columnWidth;

    private ImageService imageLoader;

    public GridPicAdapter(Activity context, List<TGridePic> items, ImageService imageLoader) {
        super(context, items);
        Map<String, Integer> pxPhone = DensityUtil.getScreenSize(context);
        // The size map must hold a "w" entry, because a missing key unboxes null and throws
        // NullPointerException.
        int w = pxPhone.get("w");
        // Screen width minus 45dp, split three ways. At 1080px wide, with dipToPx giving 135px,
        // each column is 315px.
        columnWidth = (w - DensityUtil.dipToPx(45, context.getResources())) / 3;

        this.imageLoader = imageLoader;
    }

    @Override
    public GridPicHolder createHolder(View convertView, TGridePic item,
                                      int position) {
        GridPicHolder holder = new GridPicHolder();
        // The row view itself is the ImageView built in createView, so it is cast directly.
        holder.image = (ImageView) convertView;
        return holder;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        ImageView imageView = new ImageView(getContext());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(columnWidth, columnWidth);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    @Override
    public void bindData(GridPicHolder holder, final TGridePic item,
                         int position) {
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.bg_case_default);
        holder.image.setImageDrawable(drawable);
        String url = AppUtils.appendSizeSuffix(item.toString(), "240", "240");
        imageLoader.display(holder.image, url);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TPicBigActivity.start(getContext(), item.getPosition(), null);
            }
        });

    }

    public void replacePics(List<TGridePic> pics) {
        setItems(pics);
        // notifyDataSetChanged makes the attached grid rebind its tiles from the new list.
        notifyDataSetChanged();
    }

    public class GridPicHolder {
        public ImageView image;
    }
}
