/*
 * Grid adapter that shows image URLs as tiles, each loaded through the app's ImageService.
 * displayMode decides how many tiles appear: mode 1 shows at most the first three URLs, mode 2
 * shows all of them, and any other value shows none. Each tile gets a light gray placeholder
 * before the load request.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.custom.TDynamicHeightImageView;

import java.util.List;

public class SquareImageGridAdapter extends BaseAdapter
{

	private List<String> imageUrls;
	private ImageService imageLoader;
	private Context context;

	/**
	 * 1 caps the grid at three tiles; 2 shows every URL and then needs a non-null list.
	 */
	private int displayMode;

	public SquareImageGridAdapter(Context context, List<String> imageUrls, int displayMode)
	{
		this.context = context;
		this.imageUrls = imageUrls;
		this.imageLoader = AppServices.getInstance().getImageService(context);
		this.displayMode = displayMode;
	}
	

	@Override
	public int getCount()
	{
		int count = 0;
		// Mode 1 treats a null list as empty; for example, 5 URLs give a count of 3 and 2 URLs
		// give 2.
		if (displayMode == 1)
		{
			if (imageUrls == null || imageUrls.size() <= 3)
			{
				count = imageUrls == null ? 0 : imageUrls.size();
			} else
			{
				count = 3;
			}
		} else if (displayMode == 2)
		{
			// Mode 2 does not check for null, so imageUrls must be non-null here.
			count = imageUrls.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position)
	{
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ImageViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.image_with_bg, null);
			holder.imageView = (TDynamicHeightImageView) convertView.findViewById(R.id.image);
			// The height ratio of 1.0 is set once, when the view is created, because it stays on a
			// recycled view.
			holder.imageView.setHeightRatio(1.0);
			convertView.setTag(holder);
		} else
		{
			holder = (ImageViewHolder) convertView.getTag();
		}
		// The placeholder goes in first so a recycled tile does not keep the previous tile's
		// image.
		holder.imageView.setImageDrawable(new ColorDrawable(0xFFE3E3E3));
		imageLoader.display(holder.imageView, imageUrls.get(position));
		return convertView;
	}

	static class ImageViewHolder
	{
		TDynamicHeightImageView imageView;
	}

}
