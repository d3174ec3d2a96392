/*
 * Lists company cases as a picture banner with a title and a slash-joined summary line. Each
 * banner takes the width stored under "w" in the shared sizes map and a height scaled from it. It
 * then loads the case picture over a flat placeholder color.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.api.entity.company.TCompanyCase;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.ImageService;

import java.util.List;
import java.util.Map;

public class CompanyCaseAdapter extends
		BaseItemAdapter<CompanyCaseAdapter.CaseHolder, TCompanyCase> {

	private ImageService imageLoader;
	private Map<String, Integer> sizes;

	public CompanyCaseAdapter(Context context, List<TCompanyCase> cases,
			ImageService imageLoader, Map<String, Integer> sizes) {
		super(context, cases);
		this.imageLoader = imageLoader;
		this.sizes = sizes;
	}

	@Override
	public CaseHolder createViewHolder(View v, TCompanyCase item,
			int position) {
		CaseHolder holder = new CaseHolder();
		holder.background = (ImageView) v.findViewById(R.id.img_case_bg);
		holder.title = (TextView) v.findViewById(R.id.txt_case_title);
		holder.content = (TextView) v.findViewById(R.id.txt_case_content);
		return holder;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent,
			int position) {
		return inflater.inflate(R.layout.find_company_case_list_item, null);
	}

	@Override
	public void bindView(CaseHolder holder, TCompanyCase item, int position) {
		// The map must hold "w", because a missing key unboxes null and throws. Height is width *
		// 285 / 468 in integer math, so a width of 936 gives 570.
		int width = sizes.get("w");
		holder.background.setLayoutParams(new FrameLayout.LayoutParams(width,
				width * 285 / 468));
		// Resetting the drawable keeps a reused row from showing the previous case's picture while
		// the new one loads.
		holder.background.setImageDrawable(new ColorDrawable(0xffe3e3e3));
		imageLoader.display(holder.background, item.getFilename());
		holder.title.setText(item.getCname());
		// Each non-empty field adds "/" plus its value: price A and style B build /A/B, which is
		// shown as A/B. With no fields the line is empty.
		StringBuilder content = new StringBuilder();
		if (!TextUtils.isEmpty(item.getOprice())) {
			content.append("/").append(item.getOprice());
		}
		if (!TextUtils.isEmpty(item.getOarea())) {
			content.append("/").append(item.getOarea());
		}
		if (!TextUtils.isEmpty(item.getHometype())) {
			content.append("/").append(item.getHometype());
		}
		if (!TextUtils.isEmpty(item.getStyle())) {
			content.append("/").append(item.getStyle());
		}
		// drop the leading separator
		holder.content
				.setText(content.length() > 0 ? content.substring(1, content.length()) : "");
	}

	static class CaseHolder {
		ImageView background;
		TextView title;
		TextView content;
	}
}
