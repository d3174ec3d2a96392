/*
 * Builds grid cells as TDynamicHeightImageView pictures sized by each image's height-to-width
 * ratio. Each cell shows a default case background until the ImageService loads the file.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvelia.api.entity.company.TImageInfo;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.custom.TDynamicHeightImageView;
import com.lorvelia.steward.util.DensityUtil;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

	private Context context;
	private List<TImageInfo> items;
	private ImageService imageLoader;
	
	
	public ImageGridAdapter(Context context, List<TImageInfo> items, ImageService imageLoader) {
		this.context = context;
		this.items = items;
		this.imageLoader = imageLoader;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// New cells are created in code without a layout; recycled cells are reused and fully
		// reset below.
		if (v == null) {
			TDynamicHeightImageView img = new TDynamicHeightImageView(context);
			v = img;
		}
		((TDynamicHeightImageView) v).setHeightRatio(1.0*items.get(position).getHeight()/items.get(position).getWidth());
		((TDynamicHeightImageView) v).setImageDrawable(context.getResources().getDrawable(R.drawable.bg_case_default));
		((TDynamicHeightImageView) v).setScaleType(ImageView.ScaleType.FIT_XY);
		// Pads 10 dp on the left, right and bottom but not the top. The height ratio set above is
		// computed in double, so a height of 600 and a width of 800 give 0.75 rather than 0.
		int p = DensityUtil.dipToPx(10, context.getResources());
		v.setPadding(p, 0, p, p);
		imageLoader.display((ImageView) v, items.get(position).getFilename());
		return v;
	}

}
