/*
 * Lists recommended apps with an icon, name, description, a star rating and a tag shown for label
 * 1. Holders look up the views once per inflated row. Each bind loads the icon through the image
 * service's displayLocal call and refills every field.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorvelia.api.entity.recommend.TRecommendAppEntity;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;

import java.util.List;

/**
 * 推荐应用adapter
 */
public class RecommendAppAdapter extends
        BaseItemAdapter<RecommendAppAdapter.RecommendAppViewHolder, TRecommendAppEntity> {

	public RecommendAppAdapter(Context context, List<TRecommendAppEntity> mData) {
		super(context, mData);
	}

	@Override
    public RecommendAppViewHolder createViewHolder(View contentView, TRecommendAppEntity item, int position) {
		RecommendAppViewHolder holder = new RecommendAppViewHolder();
		holder.icon = (ImageView) contentView
				.findViewById(R.id.img_app_icon);
		holder.rating = (RatingBar) contentView
				.findViewById(R.id.rate_app_evaluate);
		holder.title = (TextView) contentView
				.findViewById(R.id.txt_app_title);
		holder.free = (TextView) contentView.findViewById(R.id.txt_app_free);
		holder.desc = (TextView) contentView.findViewById(R.id.txt_app_desc);
		return holder;
	}

	@Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent, int position) {
		return layoutInflater.inflate(R.layout.recommend_app_list_item_view, null);
	}

	@Override
    public void bindView(RecommendAppViewHolder holder, TRecommendAppEntity item, int position) {
		AppServices.getInstance().getImageService(getContext())
		      .displayLocal(holder.icon, item.getIcon());
		holder.title.setText(item.getAppName());
		holder.desc.setText(item.getAppDesc());
		// The score is doubled before it reaches the bar, e.g. a score of 2.5 sets a rating of 5.
		holder.rating.setRating(item.getScore() * 2);
		// Any label other than 1 hides the tag, which also clears it on a reused row.
		if (item.getLabel() == 1) {
			holder.free.setVisibility(View.VISIBLE);
		} else {
			holder.free.setVisibility(View.GONE);
		}
	}
	
	static class RecommendAppViewHolder {
		 ImageView icon;
		 RatingBar rating;
		 TextView title;
		 TextView free;
		 TextView desc;		
	}
}
