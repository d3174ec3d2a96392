/*
 * Feeds a banner pager with one image page per ad, reducing any position the pager asks for to an
 * index into the ad list so the pages repeat in a cycle. Each page is a new ImageView whose
 * picture is loaded through the app's image service. The view itself is the page key, and it is
 * removed when the pager drops the page.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvelia.api.entity.index.TIndexAdEntity_new;
import android.support.v4.view.ViewPager;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.ui.home.IndexHeadView;

import java.util.List;

/**
 * 广告图
 */
public class AdPagerAdapter extends InfinitePagerAdapter {

	private Context context;
	private List<TIndexAdEntity_new> ads;
	public AdPagerAdapter(Context context, List<TIndexAdEntity_new> ads) {
		this.context = context;
		this.ads = ads;
	}

	@Override
	public int getRealCount() {
		return ads.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Wraps the pager position onto the list, e.g. with 3 ads position 7 gives ad 1; the list
		// must not be empty, as modulo by zero throws ArithmeticException.
		final int pos = position % getRealCount();
		ImageView img = new ImageView(context);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setLayoutParams(new ViewPager.LayoutParams());
		AppServices.getInstance()
	      .getImageService(context)
	      .display(img, ads.get(pos).getImgurl());
		container.addView(img);
		// The listener gets the wrapped index, not the raw pager position.
		img.setOnClickListener(new IndexHeadView.BannerClickListener(ads.get(pos), pos));
		return img;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
