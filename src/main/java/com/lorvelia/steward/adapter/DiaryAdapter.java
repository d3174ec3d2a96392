/*
 * Renders diary entries as rows with a cover image, the owner's photo, a title with the entry
 * count, and comment and view counts. createView inflates the row, createHolder finds its views
 * once, and bindData fills them from a TDiaryItem. Both images are loaded through the shared image
 * service.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.api.entity.home.TDiaryItem;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;

import java.util.List;

public class DiaryAdapter extends BaseItemAdapter<DiaryAdapter.DiaryHolder, TDiaryItem> {


    public DiaryAdapter(Context context, List<TDiaryItem> items) {
        super(context, items);
    }

    @Override
    public DiaryHolder createHolder(View convertView, TDiaryItem item, int position) {
        DiaryHolder holder = new DiaryHolder();
        holder.cover = (ImageView) convertView.findViewById(R.id.img_diary);
        holder.ownerPhoto = (ImageView) convertView.findViewById(R.id.img_head_view);
        holder.commentNum = (TextView) convertView.findViewById(R.id.txt_comment_num);
        holder.viewNum = (TextView) convertView.findViewById(R.id.txt_view_num);
        holder.name = (TextView) convertView.findViewById(R.id.txt_diary_title);
        return holder;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        View convertView = inflater.inflate(R.layout.home_list_item_diary_item_view, null);
        // Inflating with a null parent drops the root's layout size, so full width and content
        // height are set here explicitly.
        convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return convertView;
    }

    @Override
    public void bindData(DiaryHolder holder, TDiaryItem item, int position) {
        // The default icon shows until the owner photo loads, and it replaces whatever a reused
        // row held before.
        holder.ownerPhoto.setImageResource(R.drawable.icon_rabbit);
        AppServices.getInstance().getImageService(holder.cover.getContext())
                .display(holder.ownerPhoto, item.getOwnerPhoto());
        AppServices.getInstance().getImageService(holder.cover.getContext())
                .display(holder.cover, item.getCoverPhoto());
        // getDiaryNum must yield an integer type for %d. A name "Home" with 5 entries reads
        // "Home（5篇）".
        String nameText = item.getName() + String.format("（%d篇）", item.getDiaryNum());
        holder.name.setText(nameText);
        holder.commentNum.setText(item.getCommentNum());
        holder.viewNum.setText(item.getViewNum());
    }

    static class DiaryHolder {
        ImageView cover;
        TextView name;
        TextView viewNum;
        TextView commentNum;
        ImageView ownerPhoto;
    }

}
