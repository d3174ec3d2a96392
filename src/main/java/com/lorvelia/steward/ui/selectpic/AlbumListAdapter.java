/*
 * Shows a list of local image folders. Each row gets the folder name, its image count with a
 * suffix, a thumbnail of the folder's first file and a marker if the folder is selected. Rows read
 * the group list passed to the constructor directly, so changes to that list show up when the list
 * redraws.
 */
package com.lorvelia.steward.ui.selectpic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.entity.LocalFile;
import com.lorvelia.steward.entity.LocalImageGroup;

import java.util.List;

public class AlbumListAdapter extends BaseAdapter {

    List<LocalImageGroup> groups;
    LayoutInflater inflater;
    ImageService imageLoader;

    public AlbumListAdapter(List<LocalImageGroup> groups, Context context) {
        super();
        this.groups = groups;
        this.inflater = LayoutInflater.from(context);
        imageLoader = AppServices.getInstance().getImageService(context);
    }

    public int getCount() {
        return groups.size();
    }

    public Object getItem(int position) {
        return groups.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so no state from an
        // earlier row is carried over.
        View hollder = inflater.inflate(R.layout.mulimglist_item, null);
        ImageView imageview = (ImageView) hollder.findViewById(R.id.img);
        ImageView selectag = (ImageView) hollder.findViewById(R.id.selectag);
        TextView foldername = (TextView) hollder.findViewById(R.id.name);
        TextView number = (TextView) hollder.findViewById(R.id.number);
        foldername.setText(groups.get(position).getFoldername());
        number.setText("" + groups.get(position).getNumber() + "张");
        // Needs at least one entry in each group's paths, and that entry must be a LocalFile. An
        // empty group throws IndexOutOfBoundsException, and any other type throws
        // ClassCastException.
        imageLoader.displayLocalWithStyle(imageview, ((LocalFile) groups.get(position).getPaths().get(0)).getThumpath(), 0);
        if (groups.get(position).isSelected()) {
            selectag.setVisibility(View.VISIBLE);
        } else {
            selectag.setVisibility(View.INVISIBLE);
        }
        return hollder;
    }

}
