/*
 * Binds locale entries, one row each, with time, counts, progress, title, summary, avatar, up to
 * three thumbnails and an optional coloured tag. Network image URLs are rewritten to a 180x180
 * thumbnail form before loading. loadImage skips any view whose tag already holds the same URL.
 * Stopping a scroll refreshes the list, and every scroll event is passed on to an optional
 * ScrollListener.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.api.entity.locale.TLocale;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.custom.CaculateSizeImageView;
import com.lorvelia.steward.custom.TagColorView;
import com.lorvelia.steward.ui.locale.LocaleDiaryFragment;
import com.lorvelia.steward.ui.locale.LocaleUtils;

import java.util.List;

public class LocaleListAdapter extends BaseItemAdapter<LocaleListAdapter.LocaleViewHolder, TLocale>
        implements AbsListView.OnScrollListener {

    static class LocaleViewHolder {
        TextView time;
        ImageView photo;
        TextView description;
        TextView tags;
        TextView title;
        CaculateSizeImageView image1;
        CaculateSizeImageView image2;
        CaculateSizeImageView image3;
        TextView commentCount;
        TextView viewCount;

        TextView progress;
        TagColorView tagView;
    }

    /**
     * Receives every onScroll call this adapter gets, with the same arguments.
     */
    public interface ScrollListener {
        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                      int totalItemCount);
    }

    private LocaleDiaryFragment owner;
    private boolean idle = true;


    private ScrollListener scrollListener;

    private ImageService imageLoader;

    public LocaleListAdapter(Context context, List<TLocale> listDatas, LocaleDiaryFragment owner) {
        super(context, listDatas);
        this.owner = owner;
        this.imageLoader = AppServices.getInstance().getImageService(context);
    }

    @Override
    public LocaleViewHolder createViewHolder(View convertView, TLocale item, int position) {
        LocaleViewHolder holder = new LocaleViewHolder();
        holder.time = (TextView) convertView.findViewById(R.id.commenttime);
        holder.description = (TextView) convertView.findViewById(R.id.txtDes);
        holder.progress = (TextView) convertView.findViewById(R.id.txtProgress);
        holder.commentCount =
                (TextView) convertView.findViewById(R.id.txtcommentnumber);
        holder.tags = (TextView) convertView.findViewById(R.id.txttags);
        holder.tagView = (TagColorView) convertView.findViewById(R.id.tag);
        holder.title = (TextView) convertView.findViewById(R.id.txttitle);
        holder.viewCount = (TextView) convertView.findViewById(R.id.txtviewnumber);
        holder.photo = (ImageView) convertView.findViewById(R.id.userhead);
        holder.image1 = (CaculateSizeImageView) convertView.findViewById(R.id.img1);
        holder.image2 = (CaculateSizeImageView) convertView.findViewById(R.id.img2);
        holder.image3 = (CaculateSizeImageView) convertView.findViewById(R.id.img3);
        return holder;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        return inflater.inflate(R.layout.locale_new_item, null);
    }

    @Override
    public void bindView(LocaleViewHolder holder, TLocale item, int position) {
        final TLocale tLocale = (TLocale) getItem(position);
        holder.time.setText(tLocale.getNewTime());
        // A count of exactly "0" hides the counter but keeps its space. Any other string is shown
        // as it is.
        if ("0".equals(tLocale.getCommentNum()))
            holder.commentCount.setVisibility(View.INVISIBLE);
        else {
            holder.commentCount.setVisibility(View.VISIBLE);
            holder.commentCount.setText(tLocale.getCommentNum());

        }

        // A null or empty sub-progress name hides the label, again keeping its space.
        if (TextUtils.isEmpty(tLocale.getSubProgressName())) {
            holder.progress.setVisibility(View.INVISIBLE);
        } else {
            holder.progress.setVisibility(View.VISIBLE);
            holder.progress.setText(tLocale.getSubProgressName());
        }

        holder.description.setText("" + tLocale.getNewTitle());
        holder.title.setText(LocaleUtils.getLocaleTitle(tLocale));
        holder.tags.setText(LocaleUtils.getLocaleSummary(tLocale));
        holder.description.setText("" + tLocale.getNewTitle());
        holder.viewCount.setText("" + tLocale.getViewNum());
        // The default head image shows until the owner photo loads. It also replaces any photo
        // left from a recycled row.
        holder.photo.setImageResource(R.drawable.icon_head_photo_default);
        imageLoader.displayWithStyle(holder.photo, tLocale.getOwnerPhoto(), 360);
        String[] pics = tLocale.getNewImages();

        // With n images, the first min(n, 3) slots show and the rest are INVISIBLE, so the row
        // keeps its layout; for example, 2 images show img1 and img2 and hide img3. With no
        // images, all three slots are GONE and the row collapses. Images after the third are
        // ignored.
        if (pics != null && pics.length > 0) {

            if (pics.length > 2) {
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.VISIBLE);
                holder.image3.setVisibility(View.VISIBLE);
                loadImage(holder.image1, toThumbnailUrl(pics[0]));
                loadImage(holder.image2, toThumbnailUrl(pics[1]));
                loadImage(holder.image3, toThumbnailUrl(pics[2]));
            } else if (pics.length > 1) {
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.VISIBLE);
                holder.image3.setVisibility(View.INVISIBLE);
                loadImage(holder.image1, toThumbnailUrl(pics[0]));
                loadImage(holder.image2, toThumbnailUrl(pics[1]));
            } else if (pics.length > 0) {
                loadImage(holder.image1, toThumbnailUrl(pics[0]));
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.INVISIBLE);
                holder.image3.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.image2.setVisibility(View.GONE);
            holder.image3.setVisibility(View.GONE);
            holder.image1.setVisibility(View.GONE);
        }
        // The tag view appears only when a top-tag colour is set, and it gets both the colour and
        // the tag name.
        if (TextUtils.isEmpty(tLocale.getToptagColor())) {
            holder.tagView.setVisibility(View.GONE);
        } else {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setTagText(tLocale.getToptagColor(), tLocale.getTopTagName());
        }
    }

    public String toThumbnailUrl(String imgUrl) {
        // Because && binds tighter than ||, this reads: starts with http, and is either an
        // unsuffixed .png or an unsuffixed .jpg.
        if (imgUrl.startsWith("http") && (imgUrl.endsWith(".png") && !imgUrl.endsWith("_180x180M.png") || imgUrl.endsWith(".jpg") && !imgUrl.endsWith("_180x180M.jpg"))) {
            if (imgUrl.endsWith(".png")) {
                imgUrl = imgUrl.replace(".png", "_180x180M.png");
            } else if (imgUrl.endsWith(".jpg")) {
                imgUrl = imgUrl.replace(".jpg", "_180x180M.jpg");
            }
        }
        return imgUrl;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is SCROLL_STATE_IDLE, and the full refresh runs on every stop.
        if (scrollState == 0) {
            idle = true;
            notifyDataSetChanged();
        } else {
            idle = false;
        }
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Skips the load when the view's tag_url already equals url, so rebinding the same row neither
     * flashes nor refetches. Otherwise it records the URL, clears the old bitmap, and loads http
     * URLs from the network and anything else from local storage. url must be non-null.
     */
    public void loadImage(ImageView view, String url) {
        if (!url.equals((String) view.getTag(R.id.tag_url))) {
            view.setTag(R.id.tag_url, url);
            view.setImageBitmap(null);
            if (url.startsWith("http")) {
                imageLoader.display(view, url);
            } else {
                imageLoader.displayLocalWithStyle(view, url, 0);
            }
        }
    }
}
