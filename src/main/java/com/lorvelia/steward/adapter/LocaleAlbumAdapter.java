/*
 * Shows an album as a list of groups under sticky headers, where each row holds a GridView of that
 * group's pictures in square cells. Tapping a cell opens the big-picture screen. The constructor
 * numbers every picture across all groups and gathers them in allPics, so a picture's position is
 * also its index in that list. Each row view owns one inner PicGridAdapter, which is refilled when
 * the row is rebound. Bound cells are recorded by global position in positionToImage and
 * positionToPic.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.api.entity.locale.TLocalePic;
import com.lorvelia.api.entity.locale.TPic;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.common.PicCache;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.ui.locale.LocaleActionTracker;
import com.lorvelia.steward.ui.locale.LocaleDetailHelper;
import com.lorvelia.steward.ui.locale.TLocaleAlbumActivity;
import com.lorvelia.steward.ui.locale.TLocaleAlumBigPicActivity;
import com.lorvelia.steward.util.DensityUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class LocaleAlbumAdapter extends BaseItemAdapter<LocaleAlbumAdapter.GroupViewHolder, TLocalePic>
        implements AbsListView.OnScrollListener, StickyListHeadersAdapter {
    private boolean idle = true;
    private List<TLocalePic> groups;
    LayoutInflater inflater;
    ImageService imageLoader;
    TLocaleAlbumActivity activity;
    /**
     * Side of each square cell in pixels. For example, on a 1080px-wide screen where 76dp is
     * 228px, the side is (1080 - 228) / 3 = 284, and integer division drops any remainder.
     */
    public int itemSize;
    /**
     * Flat list of all pictures in group order, where index equals each picture's position. It is
     * copied into PicCache.pics on every cell tap.
     */
    public List<TPic> allPics;
    public List<GridView> gridViews;
    public List<ImageView> imageViews;
    /**
     * Keyed by global picture position. Binding the same position again replaces the entry without
     * changing the map's order.
     */
    public Map<Integer, ImageView> positionToImage;
    public Map<Integer, TPic> positionToPic;
    public List<PicGridAdapter> gridAdapters;
    public boolean isNewLocale;

    public LocaleAlbumAdapter(TLocaleAlbumActivity activity, List<TLocalePic> groups,
                              ImageService imageLoader, boolean isNewLocale) {
        super(activity, groups);
        this.groups = groups;
        inflater = LayoutInflater.from(activity);
        this.imageLoader = imageLoader;
        this.activity = activity;
        // three columns: screen width minus 76dp of padding, split evenly
        itemSize = (DensityUtil.getScreenSize(activity).get("w").intValue()
                - DensityUtil.dipToPx(76, activity.getResources())) / 3;
        allPics = new ArrayList<>();
        // give every picture an index across all groups
        int position = 0;
        // Example: groups of 2 and 3 pictures get positions 0, 1 and 2, 3, 4. These match their
        // order in allPics, so allPics.get(pic.getPosition()) returns that same picture.
        for (TLocalePic group : groups) {
            for (TPic pic : group.getPicList()) {
                pic.setPosition(position);
                position++;
            }
            allPics.addAll(group.getPicList());
        }
        gridViews = new ArrayList<>();
        imageViews = new ArrayList<>();
        positionToImage = new LinkedHashMap<>();
        positionToPic = new LinkedHashMap<>();
        gridAdapters = new ArrayList<>();
        this.isNewLocale = isNewLocale;
    }

    @Override
    public GroupViewHolder createViewHolder(View convertView, TLocalePic item, int position) {
        GroupViewHolder holder = new GroupViewHolder();
        holder.grid = (GridView) convertView.findViewById(R.id.item_grid);
        // The grid adapter is built once per row view from the first group bound to it. Later
        // binds of a recycled row only swap its items.
        holder.grid.setAdapter(new PicGridAdapter(getContext(), item.getPicList()));
        return holder;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent, int position) {
        return inflater.inflate(R.layout.localepic_item2, null);
    }

    @Override
    public void bindView(GroupViewHolder holder, TLocalePic item, int position) {
        // Reuses the PicGridAdapter installed in createViewHolder rather than creating a new one
        // on every bind.
        PicGridAdapter adapter = (PicGridAdapter) holder.grid.getAdapter();
        adapter.setItems(item.getPicList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.localepic_item_header, null);
        }
        ((TextView) convertView.findViewById(R.id.progressname)).setText(groups.get(position).getName());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Uses the first character of the group name as the header id, so neighbouring groups
        // whose names share that character fall under one header. Every name must be non-empty,
        // and an empty group list yields 0.
        return groups.size() == 0 ? 0L : groups.get(position).getName().charAt(0);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is SCROLL_STATE_IDLE. The refresh on stopping runs only while the activity's canNotify
        // flag is set.
        if (scrollState == 0) {
            idle = true;
            if (activity.canNotify) {
                notifyDataSetChanged();
            }
        } else {
            idle = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    static class HeaderViewHolder {
        ImageView imageView;
    }

    class PicGridAdapter extends BaseItemAdapter<HeaderViewHolder, TPic> {
        private List<TPic> pics;

        public PicGridAdapter(Context context, List<TPic> pics) {
            super(context, pics);
            this.pics = pics;
        }

        @Override
        public HeaderViewHolder createViewHolder(View convertView, TPic item, int position) {
            HeaderViewHolder holder = new HeaderViewHolder();
            holder.imageView = (ImageView) convertView;
            return holder;
        }

        @Override
        public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
            // Builds each cell in code as an itemSize square with centre crop. It tags the cell
            // with the URL of the item at that position when the cell is created.
            ImageView image = new ImageView(getContext());
            image.setBackgroundResource(com.lorvelia.emoji.R.color.main_line_color);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    LocaleAlbumAdapter.this.itemSize, LocaleAlbumAdapter.this.itemSize);
            image.setLayoutParams(params);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setClickable(true);
            image.setTag(R.id.tag_url, getItemAt(position).getUrl());
            return image;
        }

        @Override
        public void bindView(HeaderViewHolder holder, final TPic item, final int position) {
            // Keyed by global position rather than grid position, so cells from different groups
            // don't collide.
            LocaleAlbumAdapter.this.positionToImage.put(item.getPosition(), holder.imageView);
            LocaleAlbumAdapter.this.positionToPic.put(item.getPosition(), item);

            TPic t = getItemAt(position);
            // For a network image whose tagged URL differs from this item's, the old bitmap is
            // cleared so a recycled cell doesn't show the previous picture while loading. Local
            // pictures load from their thumbnail path instead.
            if (t.isNetImg()) {
                if (!item.getUrl().equals(holder.imageView.getTag(R.id.tag_url))) {
                    holder.imageView.setImageBitmap(null);
                }
                LocaleAlbumAdapter.this.imageLoader.display(holder.imageView, getItemAt(position).getUrl());
            } else {
                LocaleAlbumAdapter.this.imageLoader.displayLocalWithStyle(holder.imageView,
                        getItemAt(position).getThumLocalePath(), 0);
            }
            holder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Records the tap, then opens the big-picture screen at this picture's global
                    // index. The launch passes the tapped view's location and animation info.
                    // PicCache.pics is refilled with the whole album first, so the viewer can page
                    // across all groups.
                    LocaleActionTracker tracker = new LocaleActionTracker(LocaleAlbumAdapter.this.isNewLocale, 0);
                    tracker.track();
                    AppServices.getInstance().getAnalytics().trackEvent("diary_picalumbig_click",
                            LocaleAlbumAdapter.this.activity);
                    int[] locations = LocaleDetailHelper.scaleLocations(arg0,
                            LocaleAlbumAdapter.this.allPics.get(item.getPosition()));
                    Intent intent = new Intent(LocaleAlbumAdapter.this.activity, TLocaleAlumBigPicActivity.class);
                    PicCache.pics.clear();
                    PicCache.pics.addAll(LocaleAlbumAdapter.this.allPics);
                    intent.putExtra("index", getItemAt(position).getPosition());
                    intent.putExtra("locale", LocaleAlbumAdapter.this.activity.tLocale);
                    intent.putExtra("locations", locations);
                    intent.putExtra("isnew", LocaleAlbumAdapter.this.isNewLocale);
                    intent.putExtra("converurl", "" + LocaleAlbumAdapter.this.activity.converImg);
                    TPic pic = getItemAt(position);
                    intent.putExtra("anim", LocaleDetailHelper.buildPicAnimInfo(arg0, pic));
                    LocaleAlbumAdapter.this.activity.startActivity(intent);
                }
            });

        }
    }

    static class GroupViewHolder {
        GridView grid;
    }
}
