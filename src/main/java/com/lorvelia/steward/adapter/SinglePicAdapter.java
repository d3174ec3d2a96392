/*
 * Adapter for a staggered picture grid: each cell is a rounded image whose height follows the
 * picture's proportions and which loads a small version of the file. Taps and long presses on a
 * cell reach the outer listeners, which read the cell's position back from a view tag. Cells are
 * recycled through a holder kept as the view's tag, and every item spans one column.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.custom.roundedimage.RoundedImageView;
import com.lorvelia.steward.custom.sgv.GridAdapterBase;
import com.lorvelia.steward.util.AppUtils;

import java.util.List;

public class SinglePicAdapter extends GridAdapterBase {
    private Context context;
    private List<TSinglePic> pics;
    private ImageService imageLoader;
    private AdapterView.OnItemLongClickListener outerLongClickListener;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // onItemClickListener is the inherited field, and the position comes from the tag
                // set in getView.
                onItemClickListener.onPicClick(v, (Integer) v.getTag(R.id.pic_click));
            }
        }
    };
    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            if (outerLongClickListener != null) {
                int position = (Integer) v.getTag(R.id.pic_click);
                // The outer listener gets a null parent and id 0, and its return value decides
                // whether the long press is consumed. With no listener set, it is not consumed.
                return outerLongClickListener.onItemLongClick(null, v, position, 0L);
            }
            return false;
        }
    };

    public SinglePicAdapter(Context context, List<TSinglePic> pics) {
        this.context = context;
        this.pics = pics;
        imageLoader = AppServices.getInstance().getImageService(context);
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public Object getItem(int position) {
        return pics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SinglePicHolder holder;
        TSinglePic pic = pics.get(position);

        if (view == null) {
            holder = new SinglePicHolder();
            view = LayoutInflater.from(context).inflate(R.layout.pic_single_item, null);
            holder.image = (RoundedImageView) view.findViewById(R.id.pic);
            view.setTag(holder);
        } else {
            holder = (SinglePicHolder) view.getTag();
        }

        holder.image.setTag("pic" + position);
        holder.image.setCornerRadius(context.getResources().getDimension(R.dimen.pic_corner_radius));
        // Height over width in double arithmetic, so a picture 600 wide and 400 high gives 0.667.
        // A zero width yields an infinite or NaN ratio, not an exception.
        holder.image.setHeightRatio(pic.getHeight() * 1.0D / pic.getWidth());
        holder.image.setImageDrawable(new ColorDrawable(0xffe3e3e3));
        // The file name gets the "284" suffix from appendNameSuffix, and then the first "/case/"
        // in it becomes "/smallcase/".
        String smallImageUrl = AppUtils.appendNameSuffix(pic.getFilename(), "284").replaceFirst("/case/", "/smallcase/");
        imageLoader.display(holder.image, smallImageUrl);
        // The position tag is rewritten on every bind, because a recycled view still carries the
        // tag of its previous position.
        view.setTag(R.id.pic_click, position);
        view.setOnClickListener(itemClickListener);
        view.setOnLongClickListener(itemLongClickListener);

        return view;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        this.outerLongClickListener = listener;
    }

    @Override
    public int getSpanSize(Object item, int position) {
        return 1;
    }

    static class SinglePicHolder {
        RoundedImageView image;
    }
}
