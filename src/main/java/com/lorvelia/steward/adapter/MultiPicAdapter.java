/*
 * Supplies a grid of multi-picture entries through GridAdapterBase. Each cell shows a cover,
 * title, booking count, view count, piece count and a design button. The cover and both counts
 * come from the first entry of the item's info list. Each cell stores its position under
 * R.id.pic_click, so the shared click and long-press listeners can report it. The design button
 * opens one fixed web page.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.api.entity.picture.TMultiPic;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.custom.sgv.GridAdapterBase;
import com.lorvelia.steward.ui.web.TCommWebActivity;
import com.lorvelia.steward.util.PageUrls;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MultiPicAdapter extends GridAdapterBase {

    private Context context;

    private ImageService imageLoader;


    static class MultiPicViewHolder {
        ImageView image;
        TextView title;
        TextView viewCount;
        TextView pieceCount;
        TextView orderNum;
        TextView designButton;
    }

    private List<TMultiPic> picList;

    public MultiPicAdapter(Context context, List<TMultiPic> picList) {
        super();
        this.context = context;
        this.picList = picList;
        imageLoader = AppServices.getInstance().getImageService(context);
    }


    @Override
    public int getCount() {
        return picList.size();
    }

    @Override
    public Object getItem(int position) {
        return picList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every item takes exactly one span.
     */
    @Override
    public int getSpan(Object item, int position) {
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.pic_multi_item, null);
        }
        MultiPicViewHolder holder = null;

        if (null == holder) {
            holder = new MultiPicViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.pic);
            holder.image.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
            holder.title = (TextView) convertView.findViewById(R.id.txt_pic_title);
            holder.orderNum = (TextView) convertView.findViewById(R.id.tv_multi_pic_item_ordernum);
            holder.viewCount = (TextView) convertView.findViewById(R.id
                    .tv_multi_item_liulancount);
            holder.pieceCount = (TextView) convertView.findViewById(R.id.tv_multi_item_piccount);
            holder.designButton = (TextView) convertView.findViewById(R.id
                    .tv_multi_pic_item_todesign);
            convertView.setTag(holder);
        } else {
            holder = (MultiPicViewHolder) convertView.getTag();
        }


        TMultiPic mpic = picList.get(position);
        holder.title.setText(mpic.getTitle());
        // The first entry of getInfo(), when present, supplies the booking and view counts.
        if (mpic.getInfo() != null && mpic.getInfo().size() > 0) {
            holder.orderNum.setText("" + mpic.getInfo().get(0).getYuyue_num());
            holder.viewCount.setText("" + mpic.getInfo().get(0).getViewsnum());
        } else {
            // Blank counts replace values left in a recycled cell when the entry has no info.
            holder.orderNum.setText("");
            holder.viewCount.setText("");
        }
        // The piece count shows the entry's rows value.
        holder.pieceCount.setText("" + mpic.getRows());
        holder.designButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs an analytics event, then opens the same page with a fixed title for every
                // cell: PageUrls.szZbUrl followed by a fixed path and query.
                MobclickAgent.onEvent(context, "pic_mult_list_des");
                TCommWebActivity.start(context, PageUrls.szZbUrl + "30032_11_3_729#from=app&type=inner", "申请免费设计");
            }
        });
        if (mpic.getInfo() != null && mpic.getInfo().size() > 0) {
            String picLink = mpic.getInfo().get(0).getFilename();
            // The logo shows while the cover loads. The scale type switches from FIT_XY, set when
            // the holder was built, to CENTER_CROP once a cover is requested.
            holder.image.setImageResource(R.drawable.logo_hh);

            imageLoader.display(holder.image, picLink);
            holder.image.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);


        }
        // The position is kept on the cell because clickListener and longPressListener are shared
        // by all cells and read it back from here.
        convertView.setTag(R.id.pic_click, position);
        convertView.setOnClickListener(clickListener);
        convertView.setOnLongClickListener(longPressListener);

        return convertView;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The base class's onItemClickListener is called without a null check, so it must be
            // set before any cell is clicked.
            onItemClickListener.onPicClick(v, (Integer) v.getTag(R.id.pic_click));
        }
    };

    private android.widget.AdapterView.OnItemLongClickListener itemLongClickListener;

    public void setOnItemLongClickListener(android.widget.AdapterView.OnItemLongClickListener
                                                   itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    private View.OnLongClickListener longPressListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // Forwards to the AdapterView-style listener with a null parent and id 0. Returning
            // false when no listener is set leaves the long press unconsumed.
            if (itemLongClickListener != null) {
                return itemLongClickListener.onItemLongClick(null, v, (Integer) v.getTag(R.id
                        .pic_click), 0);
            }
            return false;
        }
    };

}
