/*
 * Lists strategy articles as rows with a picture, publish time, title, view count and collection
 * count. The image service is fetched once in the constructor and reused for every row. createView
 * inflates the row, createHolder finds its views, and bindData fills them from a TStrategyEntity.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.api.entity.strategy.TStrategyEntity;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.core.AppServices;

import java.util.List;

public class StrategyListAdapter extends BaseItemAdapter<StrategyListAdapter.StrategyHolder,TStrategyEntity>{
    private ImageService imageLoader;

    public StrategyListAdapter(Context context, List<TStrategyEntity> items) {
		super(context, items);
		imageLoader = AppServices.getInstance().getImageService(context);
	}

	@Override
	public StrategyHolder createHolder(View convertView, TStrategyEntity item,int position) {
		StrategyHolder holder = new StrategyHolder();
		holder.image = (ImageView) convertView.findViewById(R.id.img_pic_item_strategy);
		holder.time = (TextView) convertView.findViewById(R.id.txt_time_item_strategy);
		holder.title = (TextView) convertView.findViewById(R.id.txt_title_item_strategy); 
		holder.viewNum = (TextView) convertView.findViewById(R.id.txt_viewnums_item_strategy);
		holder.collectNum = (TextView) convertView.findViewById(R.id.txt_shouchangs_item_strategy);
		// The scale type is the same for every item, so it is set once per holder.
		holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return holder;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent,
			int position) {
		return inflater.inflate(R.layout.list_item_strategy, null);
	}

	@Override
	public void bindData(StrategyHolder holder, TStrategyEntity item,int position) {
		// The flat grey placeholder replaces the previous item's picture on a reused row until the
		// new image loads.
		holder.image.setImageDrawable(new ColorDrawable(0xffeeeeee));
		imageLoader.display(holder.image, item.getImgurl());
		holder.time.setText(item.getPuttime());
		holder.title.setText(item.getTitle());
		holder.viewNum.setText(item.getView_nums());
		holder.collectNum.setText(item.getCollection_num());
	}

	static class StrategyHolder{
		ImageView image; 
		TextView time; 
		TextView title; 
		TextView viewNum;
		TextView collectNum;
	}
}
