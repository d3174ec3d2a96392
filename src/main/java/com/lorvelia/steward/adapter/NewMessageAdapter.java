/*
 * Binds new comment messages into list rows through BaseItemAdapter. Each row shows an avatar, a
 * nick name, a comment time and emoji-capable content, plus a target area chosen by the message's
 * target type. Diary targets show a tag and a diary time, while the other two kinds show a fixed
 * title with an icon. Both times are formatted by the message entity against lastRefreshTime. That
 * value is reset on each notifyDataSetChanged, so all rows bound after one refresh share one
 * reference time.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.api.entity.user.TNewMessage;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.emoji.view.EmojiconTextView;
import com.lorvelia.steward.core.ImageService;

import java.text.SimpleDateFormat;
import java.util.List;

public class NewMessageAdapter extends BaseItemAdapter<NewMessageAdapter.MessageHolder, TNewMessage> {
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The newline puts month and day on the first line and the year on the second within the diary
     * time view.
     */
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MM月dd日\nyyyy年");

    private ImageService imageLoader;

    /**
     * Reference instant for the formatted times. It starts at construction and moves only when
     * notifyDataSetChanged runs.
     */
    private long lastRefreshTime = System.currentTimeMillis();

    public NewMessageAdapter(Context context, List<TNewMessage> data, ImageService imageLoader) {
        super(context, data);
        this.imageLoader = imageLoader;
    }

    @Override
    public MessageHolder createHolder(View convertView, TNewMessage t, int position) {
        MessageHolder holder = new MessageHolder();

        holder.avatar = (ImageView)convertView.findViewById(R.id.img_msg_head);
        holder.nick = (TextView)convertView.findViewById(R.id.txt_nick_name);
        holder.time = (TextView)convertView.findViewById(R.id.txt_time);
        holder.content = (EmojiconTextView)convertView.findViewById(R.id.txt_msg_content);

        holder.tag = (TextView)convertView.findViewById(R.id.txt_tag);
        holder.tagTime = (TextView)convertView.findViewById(R.id.txt_tag_time);
        holder.tagTitle = (TextView)convertView.findViewById(R.id.txt_tag_title);
        holder.diaryLayout = (LinearLayout)convertView.findViewById(R.id.linear_sub_diary);

        return holder;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.new_msg_list_item, null);
    }

    @Override
    public void bindHolder(MessageHolder holder, TNewMessage t, int position) {

        // Types 2 and 4 share the diary layout, while 1 and 3 hide it and show a title. Any other
        // type touches neither area, so a recycled row keeps whatever the previous message set.
        switch (t.getTgtType()) {
            case 1:
                holder.diaryLayout.setVisibility(View.GONE);
                holder.tagTitle.setVisibility(View.VISIBLE);
                holder.tagTitle.setText("装修日记");
                holder.tagTitle.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_xiaoxi_riji, 0, 0);
                break;
            case 2:
            case 4:
                holder.diaryLayout.setVisibility(View.VISIBLE);
                holder.tagTitle.setVisibility(View.GONE);
                holder.tag.setText(t.getDiaryTag());
                holder.tagTime.setText(t.getStrDiaryOtime(lastRefreshTime, monthFormat));
                break;
            case 3:
                holder.diaryLayout.setVisibility(View.GONE);
                holder.tagTitle.setVisibility(View.VISIBLE);
                holder.tagTitle.setText("装修清单");
                holder.tagTitle.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.icon_xiaoxi_qingdan, 0,  0);
                break;
        }

        imageLoader.displayWithStyle(holder.avatar, t.getAvatar(), 360);
        holder.nick.setText(t.getNick());
        holder.time.setText(t.getStrCommentCTime(lastRefreshTime, dayFormat));
        holder.content.setText(t.getCommentContent());
    }

    @Override
    public void notifyDataSetChanged() {
        // Updated before the base call so rows rebound by this change use the new time.
        lastRefreshTime = System.currentTimeMillis();
        super.notifyDataSetChanged();
    }

    static class MessageHolder {
        ImageView avatar;
        TextView nick;
        TextView time;
        EmojiconTextView content;

        TextView tag;
        TextView tagTime;
        TextView tagTitle;
        LinearLayout diaryLayout;

    }

}
