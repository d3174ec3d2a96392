package com.lorvelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.assistant.activity.To8toLoginActivity;
import com.lorvelia.assistant.activity.ZxrzHuifuActivity;
import com.lorvelia.bean.Diary;
import com.lorvelia.steward.adapter.BaseItemAdapter;

import java.util.List;

/**
 * Diary threads: title, author, time and counts, with a reply button. Replying needs a signed-in
 * user: without one the reply is kept (getReplyBundle) and the login opens with REQUEST_LOGIN, so
 * the screen can go on to the reply once signed in. In the user's own diaries (isMyDiary) there is
 * no reply button.
 */
public class DiaryAdapter extends BaseItemAdapter<View, Diary> {

    public static final int REQUEST_REPLY = 1;
    public static final int REQUEST_LOGIN = 2;

    public boolean isMyDiary;
    private Bundle pendingReply;

    public DiaryAdapter(Context context, List<Diary> diaries) {
        super(context, diaries);
    }

    /**
     * The reply that waited for the login, or null.
     */
    public Bundle getReplyBundle() {
        return pendingReply;
    }

    public Bundle getReplyExtras() {
        return pendingReply;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.rz_listview_head, parent, false);
        view.findViewById(R.id.tv_total_page).setVisibility(View.GONE);
        return view;
    }

    @Override
    public View createViewHolder(View convertView, Diary item, int position) {
        return convertView;
    }

    @Override
    public void bindView(View holder, final Diary item, int position) {
        ((TextView) holder.findViewById(R.id.tv_tz_title)).setText("[" + item.getCategory() + "]" + item.getTitle());
        ((TextView) holder.findViewById(R.id.tv_lz_name)).setText(item.getAuthorName());
        ((TextView) holder.findViewById(R.id.tv_fb_time)).setText(item.getPostTime());
        ((TextView) holder.findViewById(R.id.tv_ll_hf)).setText("浏览:" + item.getViewCount() + " /回复:"
                + item.getReplyCount());
        View reply = holder.findViewById(R.id.btn_yy);
        reply.setVisibility(isMyDiary ? View.GONE : View.VISIBLE);
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reply(item);
            }
        });
    }

    private void reply(Diary diary) {
        Activity activity = (Activity) getContext();
        Bundle bundle = new Bundle();
        bundle.putString("hint", "回复楼主");
        bundle.putString("tid", diary.getId());
        bundle.putString("pid", "");
        if ("".equals(To8toApplication.getInstance().getUid())) {
            pendingReply = bundle;
            activity.startActivityForResult(new Intent(activity, To8toLoginActivity.class), REQUEST_LOGIN);
        } else {
            pendingReply = null;
            activity.startActivityForResult(new Intent(activity, ZxrzHuifuActivity.class).putExtras(bundle),
                    REQUEST_REPLY);
        }
    }
}
