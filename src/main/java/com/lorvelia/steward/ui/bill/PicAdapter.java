/*
 * Lists ZdPic thumbnails, loading each through the ImageService that AppServices provides for the
 * context. Each row shows a placeholder colour first, then asks the loader to display the
 * picture's address.
 */
package com.lorvelia.steward.ui.bill;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.entity.bean.ZdPic;

import java.util.List;

public class PicAdapter extends BaseAdapter {
    private Context context;
    private List<ZdPic> pics;
    private ImageService imageLoader;

    public PicAdapter(Context context, List<ZdPic> pics) {
        this.context = context;
        this.pics = pics;
        imageLoader = AppServices.getInstance()
                .getImageService(context);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ZdPic pic = pics.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.zxlc_image_list_item, null);
        }
        // The placeholder is set on every bind so a reused row does not keep showing the previous
        // picture while the new one loads.
        ImageView imageView = (ImageView) convertView.findViewById(R.id.mp_image);
        imageView
                .setImageDrawable(new ColorDrawable(0xffeeeeee));
        if (pic.getUrl().startsWith("http")) {
            imageLoader.display(imageView,
                    pic.getUrl());
        } else {
            imageLoader.display(imageView, "file://"
                    + pic.getUrl());
        }
        return convertView;
    }
}
