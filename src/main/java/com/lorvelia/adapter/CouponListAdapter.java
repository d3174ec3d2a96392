/*
 * Fills each coupon row from a Coupon: the shop picture through the given image loader, then the
 * shop name and the offer title as text.
 */
package com.lorvelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.bean.Coupon;
import com.lorvelia.steward.adapter.BaseItemAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Coupons: the shop's picture and name and its offer.
 */
public class CouponListAdapter extends BaseItemAdapter<View, Coupon> {

    /**
     * Must not be null: bindView calls it for every row without a check.
     */
    private final ImageLoader imageLoader;

    public CouponListAdapter(Context context, List<Coupon> coupons, ImageLoader imageLoader) {
        super(context, coupons);
        this.imageLoader = imageLoader;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        return inflater.inflate(R.layout.find_company_case_list_item, parent, false);
    }

    @Override
    public View createViewHolder(View convertView, Coupon item, int position) {
        // The row view itself is the holder, so bindView looks up its three children by id on each
        // bind.
        return convertView;
    }

    @Override
    public void bindView(View holder, Coupon item, int position) {
        // Each bind starts a new load into the row's image view, so a recycled row is given the
        // picture of its current coupon.
        imageLoader.displayImage(item.getPhoto(), (ImageView) holder.findViewById(R.id.img_case_bg));
        ((TextView) holder.findViewById(R.id.txt_case_title)).setText(item.getCname());
        ((TextView) holder.findViewById(R.id.txt_case_content)).setText(item.getTitle());
    }
}
