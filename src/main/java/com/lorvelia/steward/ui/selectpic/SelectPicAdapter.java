/*
 * A three-column grid adapter for picking local photos, built on BaseItemAdapter through its
 * createView, createViewHolder and bindViewHolder hooks. The cell size is worked out once in the
 * constructor from the screen width. Position 0, and any file whose path is null, is drawn as a
 * fixed placeholder cell. Other cells show a thumbnail, a mask and a check icon that follow the
 * file's selected flag. Tapping the check icon passes the position to the activity given to the
 * constructor, which must be a TMultipleImageSelectActivity.
 */
package com.lorvelia.steward.ui.selectpic;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.adapter.BaseItemAdapter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.entity.LocalFile;
import com.lorvelia.steward.util.DensityUtil;

import java.util.List;

public class SelectPicAdapter extends BaseItemAdapter<SelectPicAdapter.ViewHolder, LocalFile> {

    private List<LocalFile> files;
    private LayoutInflater inflater;
    private ImageService imageLoader;
    private boolean readOnly = false;
    private int itemSize;
    private Activity activity;

    public SelectPicAdapter(List<LocalFile> files, Activity activity, boolean readOnly) {
        super(activity, files);
        this.files = files;
        this.inflater = LayoutInflater.from(activity);
        // Screen width in pixels minus 16dp of spacing. For example, a 1080px screen where dpToPx
        // returns 48 gives a width of 1032.
        int width = DensityUtil.getScreenInfo(activity).get("w")
                - DensityUtil.dpToPx(16, activity.getResources());
        // Float division, then truncation, gives a square cell edge. 1032 / 3 gives 344, and any
        // leftover fraction of a pixel is dropped.
        itemSize = (int) (width / 3f);
        imageLoader = AppServices.getInstance().getImageService(activity);
        this.activity = activity;
        this.readOnly = readOnly;
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
    }

    @Override
    public ViewHolder createViewHolder(View itemView, LocalFile item, int viewType) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.thumbnail = (ImageView) itemView.findViewById(R.id.img);
        viewHolder.maskLayer = itemView.findViewById(R.id.mk);
        viewHolder.checkIcon = (ImageView) itemView.findViewById(R.id.mkimg);
        // One params object, sized itemSize by itemSize, is shared by the thumbnail and the mask,
        // so the mask always covers the thumbnail exactly.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemSize,
                itemSize);
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        viewHolder.thumbnail.setLayoutParams(layoutParams);
        viewHolder.maskLayer.setLayoutParams(layoutParams);
        return viewHolder;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        return layoutInflater.inflate(R.layout.imageselect_item, null);
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder, LocalFile item, final int position) {
        if (readOnly) {
            viewHolder.checkIcon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        }
        // The listener is rebuilt on every bind, so a recycled cell reports its current position.
        // If the activity is not a TMultipleImageSelectActivity, the cast throws
        // ClassCastException on the first tap.
        viewHolder.checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TMultipleImageSelectActivity t = (TMultipleImageSelectActivity) activity;
                t.addSelectedPic(position);
            }
        });
        String Thumpath = this.files.get(position).getPath();
        // This is the placeholder cell. The url tag is set to an empty string so that a later
        // photo bound into this recycled view never matches the reuse check below.
        if (position == 0 || Thumpath == null) {
            viewHolder.thumbnail.setImageResource(R.drawable.signup_change_avatar);
            viewHolder.thumbnail.setTag(R.id.tag_url, "");
            viewHolder.checkIcon.setImageBitmap(null);
            imageLoader.display(viewHolder.thumbnail, "drawable://2130838464");
        } else {
            if (readOnly) {
                viewHolder.maskLayer.setVisibility(View.INVISIBLE);
                viewHolder.checkIcon.setImageBitmap(null);
            } else {
                viewHolder.maskLayer.setVisibility(View.VISIBLE);
            }
            // The selected flag decides the mask state in the end, replacing whatever the readOnly
            // branch just above chose.
            if (this.files.get(position).isHaselected()) {
                viewHolder.maskLayer.setVisibility(View.VISIBLE);
                viewHolder.checkIcon.setImageResource(R.drawable.pic_selected);
            } else {
                viewHolder.maskLayer.setVisibility(View.GONE);
                viewHolder.checkIcon.setImageResource(R.drawable.pic_selecte_normal);
            }
            // If the view already shows this path and holds a drawable, loading is skipped, which
            // avoids a reload and flicker when the same cell is bound again.
            if (viewHolder.thumbnail.getTag(R.id.tag_url) != null
                    && viewHolder.thumbnail.getTag(R.id.tag_url).equals(Thumpath)
                    && viewHolder.thumbnail.getDrawable() != null) {

            } else {
                // The default image is set first so that a recycled cell does not show the
                // previous photo while the new one loads.
                viewHolder.thumbnail.setImageResource(R.drawable.select_defaultphoto);
                imageLoader.displayWithTransform(viewHolder.thumbnail, Thumpath,
                        this.files.get(position).getPath(), 0);
            }
            // Records which path the view now shows, for the reuse check on the next bind.
            viewHolder.thumbnail.setTag(R.id.tag_url, Thumpath);
        }
    }

    /**
     * Caches the three child views found in createViewHolder, so bindViewHolder does not have to
     * look them up again.
     */
    static class ViewHolder {
        public ImageView thumbnail;
        public ImageView checkIcon;
        public View maskLayer;
    }
}
