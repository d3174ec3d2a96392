/*
 * Lists knowledge subjects as cards with a cover image, title, description, publish time and click
 * count. createHolder finds the card's views and fixes the image's ratio and crop once per card.
 * bindData fills them from a TSubject, loading the cover through the image service fetched in the
 * constructor.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.api.entity.knowledge.TSubject;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.custom.TDynamicHeightImageView;
import com.lorvelia.steward.db.SubjectDao;

import java.util.List;

public class SubjectAdapter extends BaseItemAdapter<SubjectAdapter.SubjectHolder,TSubject> {
	private ImageService imageLoader;
	private SubjectDao database;


	public SubjectAdapter(Context context, List<TSubject> items) {
		super(context, items);
		imageLoader = AppServices.getInstance().getImageService(context);
		database = new SubjectDao(context);
	}

	@Override
	public SubjectHolder createHolder(View convertView, TSubject item,	int position) {
		SubjectHolder holder = new SubjectHolder();
		holder.image = (TDynamicHeightImageView) convertView.findViewById(R.id.img_subject);
		holder.describe = (TextView) convertView.findViewById(R.id.txt_subject_describe);
		holder.title = (TextView) convertView.findViewById(R.id.txt_subject_title);
		holder.collect = (ImageView) convertView.findViewById(R.id.img_collect);
		holder.time = (TextView) convertView.findViewById(R.id.txt_time);
		holder.viewNum = (TextView) convertView.findViewById(R.id.txt_view_num);
		// The 0.5 ratio and the crop mode are the same for every card, so they are set here once,
		// not on each bind.
		holder.image.setHeightRatio(0.5);
		holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return holder;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
		return inflater.inflate(R.layout.adapter_subject_item, null);
	}

	@Override
	public void bindData(SubjectHolder holder, TSubject item, int position) {
		// A dark grey fill stands in while the cover loads, hiding the image a reused card showed
		// before.
		holder.image.setImageResource(R.color.dark_grey);
		imageLoader.display(holder.image, item.getFilename());
		holder.title.setText(item.getTitle());
		holder.describe.setText(item.getContent());
		// The subject's click count goes into the view-count label.
		holder.viewNum.setText(item.getClick());
		holder.time.setText(item.getPuttime());

	}

	static class SubjectHolder {
			TDynamicHeightImageView image;
			TextView title;
			TextView describe;
			TextView time;
			ImageView collect;
			TextView viewNum;
			
	}


}
