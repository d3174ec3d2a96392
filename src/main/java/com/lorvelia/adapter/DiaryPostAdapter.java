/*
 * Binds one page of a diary thread's posts and starts a reply when a post's reply area is tapped.
 * The floor number comes from currentPage, set by the screen through setCurrentPage and 1 until
 * then, plus the row position. reply reads the thread from the hosting activity's intent, so the
 * adapter's context must be that activity. A reply waits in pendingReply across the login, and a
 * direct reply clears it.
 */
package com.lorvelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.assistant.activity.To8toLoginActivity;
import com.lorvelia.assistant.activity.ZxrzHuifuActivity;
import com.lorvelia.assistant.activity.ZxrzInfoActivity;
import com.lorvelia.bean.Diary;
import com.lorvelia.bean.Post;
import com.lorvelia.steward.adapter.BaseItemAdapter;
import com.lorvelia.util.ActivityNavigator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The posts of one page of a diary thread, numbered by floor, each with its author's picture and
 * a reply. The thread is the "rizi" extra of the screen. Replying needs a signed-in user: without
 * one the reply is kept (getReplyBundle) and the login opens with the screen's
 * REQUEST_LOGIN_SAVED.
 */
public class DiaryPostAdapter extends BaseItemAdapter<View, Post> {

    /**
     * The posts on a page.
     */
    private static final int PAGE_SIZE = 15;

    private final ImageLoader imageLoader;
    /**
     * Counted from 1; page 1 numbers its posts from floor 1.
     */
    private int currentPage = 1;
    /**
     * Holds the reply's extras only while a login is running: set when no user is signed in,
     * cleared when a reply opens directly.
     */
    private Bundle pendingReply;

    public DiaryPostAdapter(Context context, List<Post> posts, ImageLoader imageLoader) {
        super(context, posts);
        this.imageLoader = imageLoader;
    }

    /**
     * Applies to rows bound afterwards; rows already on screen keep their floors until the list
     * redraws.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * The reply that waited for the login, or null.
     */
    public Bundle getReplyBundle() {
        return pendingReply;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        return inflater.inflate(R.layout.list_comment_list, parent, false);
    }

    @Override
    public View createViewHolder(View convertView, Post item, int position) {
        return convertView;
    }

    @Override
    public void bindView(View holder, final Post item, int position) {
        // The floor is the 1-based number across all pages: page 3, position 4 gives (3 - 1) * 15
        // + 4 + 1 = 35.
        int floor = (currentPage - 1) * PAGE_SIZE + position + 1;
        imageLoader.displayImage(item.getAvatar(), (ImageView) holder.findViewById(R.id.commentUserIcon));
        ((TextView) holder.findViewById(R.id.commentUserName)).setText(item.getAuthorName());
        ((TextView) holder.findViewById(R.id.commentTime)).setText(floor + "楼  " + item.getDate());
        ((TextView) holder.findViewById(R.id.commentContent)).setText(item.getBody());
        // The listener is set again on each bind, so a recycled row replies to its current post
        // and not to the one it showed before.
        holder.findViewById(R.id.commentTempView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reply(item);
            }
        });
    }

    private void reply(Post post) {
        // The context must be an Activity, otherwise this cast fails.
        Activity activity = (Activity) getContext();
        // The screen's intent must carry the thread as the "rizi" extra; its id becomes the tid
        // below.
        Diary diary = (Diary) activity.getIntent().getSerializableExtra("rizi");
        Bundle bundle = new Bundle();
        bundle.putString("hint", "回复" + post.getAuthorName());
        bundle.putString("tid", diary.getId());
        // pid ties the reply to this post, whereas the thread-level reply in DiaryAdapter sends an
        // empty pid.
        bundle.putString("pid", post.getPid());
        // An empty uid from the application means no one is signed in.
        if ("".equals(To8toApplication.getInstance().getUid())) {
            pendingReply = bundle;
            // The login result returns to the screen under ZxrzInfoActivity's request code, so
            // that screen handles it.
            activity.startActivityForResult(new Intent(activity, To8toLoginActivity.class),
                    ZxrzInfoActivity.REQUEST_LOGIN_SAVED);
        } else {
            pendingReply = null;
            // Opened without waiting for a result, unlike the login.
            ActivityNavigator.start(activity, ZxrzHuifuActivity.class, bundle);
        }
    }
}
