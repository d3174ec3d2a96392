/*
 * Shows one user's comments on a company as a list grouped under sticky headers, one header per
 * node. The constructor hands the comment list from a TCompanyCommentDetail to the base adapter
 * and keeps the detail itself, whose photo, user name and yid are shared by every row.
 * getHeaderView draws each node's header with its title, connector lines, a dot coloured by
 * whether a comment exists, and, when showStatus is on, a status label. getHeaderId groups rows by
 * the first character of the node. Tapping a status 2 or 3 label runs replyClickListener, which
 * opens TCreateCommentActivity for that node with request code 10, and rows without a user comment
 * are hidden so only their header remains.
 */
package com.lorvelia.steward.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorvelia.api.entity.company.TCompanyCommentDetail;
import com.lorvelia.api.entity.company.TCompanyCommentDetailValue;
import com.lorvelia.api.entity.company.TCompanyDetailCommentValueInfo;
import com.lorvelia.api.entity.company.TCompanyDetailCommentValueStarLevel;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.ui.company.TCreateCommentActivity;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CompanyCommentDetailAdapter extends
        BaseItemAdapter<CompanyCommentDetailAdapter.CompanyCommentDetailViewHolder, TCompanyCommentDetailValue> implements
        StickyListHeadersAdapter {

    /**
     * Child views of one comment row, looked up once in createViewHolder and reused each time a
     * recycled row is rebound; itemView is kept so the whole row can be hidden.
     */
    static class CompanyCommentDetailViewHolder {
        ImageView photoView;
        TextView userNameView;
        TextView timeView;
        TextView starOneTitleView;
        TextView starTwoTitleView;
        RatingBar starOneBar;
        RatingBar starTwoBar;
        TextView progressNameView;
        TextView commentView;
        LinearLayout moreLayout;
        View itemView;
    }

    /**
     * Child views of one node header, stored as the header view's tag so a recycled header skips
     * the findViewById lookups.
     */
    static class CompanyCommentHeaderViewHolder {
        TextView titleView;
        View headView;
        View bottomView;
        ImageView commentIcon;
        TextView statusView;
    }

    private ImageService imageLoader;
    /**
     * Source of the head photo, user name and yid used for every row and for the launched comment
     * screen; the rows themselves come from its getComment list.
     */
    private TCompanyCommentDetail commentDetail;
    /**
     * When false, the status label is never touched, so no header gets a status text or a click
     * listener from this adapter.
     */
    private boolean showStatus;
    /**
     * Passed on to TCreateCommentActivity as the userId extra.
     */
    private String userId;

    public CompanyCommentDetailAdapter(Context context, TCompanyCommentDetail commentDetail,
            ImageService imageLoader, boolean showStatus, String userId) {
        super(context, commentDetail.getComment());
        this.commentDetail = commentDetail;
        this.imageLoader = imageLoader;
        this.showStatus = showStatus;
        this.userId = userId;
    }

    /**
     * Builds or recycles the header for the row at position; each call resets the parts that vary
     * by row, since a recycled header still carries the previous node's state.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        CompanyCommentHeaderViewHolder holder;
        if (convertView == null) {
            holder = new CompanyCommentHeaderViewHolder();
            convertView = getInflater().inflate(R.layout.find_company_comment_head_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.txt_head_title);
            holder.headView = convertView.findViewById(R.id.head_view);
            holder.bottomView = convertView.findViewById(R.id.bottom_view);
            holder.statusView = (TextView) convertView.findViewById(R.id.txt_status);
            holder.commentIcon = (ImageView) convertView.findViewById(R.id.img_comment);
            convertView.setTag(holder);
        } else {
            holder = (CompanyCommentHeaderViewHolder) convertView.getTag();
        }
        if (showStatus) {
            String status = getItemAt(position).getStatus();
            // Text, tag and listener are cleared first so a header reused from a status 2 or 3
            // node does not keep its label or stay clickable when this node's status is 0, empty
            // or unknown.
            holder.statusView.setText("");
            holder.statusView.setTag(null);
            holder.statusView.setOnClickListener(null);
            if (status != null && !status.equals("")) {
                // status must be empty or a whole number, because Integer.parseInt throws
                // NumberFormatException otherwise; values other than 1, 2 and 3 leave the label
                // cleared.
                switch (Integer.parseInt(status)) {
                    case 0:
                        holder.statusView.setText("");
                        break;
                    case 1:
                        holder.statusView.setText("未验收");
                        holder.statusView.setTextColor(getContext().getResources().getColor(
                                R.color.main_gray));
                        break;
                    case 2:
                        holder.statusView.setText("评价");
                        holder.statusView.setTextColor(getContext().getResources().getColor(
                                R.color.main_color));
                        // The tag carries the row item to replyClickListener, which reads node,
                        // status, stars and commentId from it.
                        holder.statusView.setTag(getItemAt(position));
                        holder.statusView.setOnClickListener(replyClickListener);
                        break;
                    case 3:
                        holder.statusView.setText("追加评价");
                        holder.statusView.setTextColor(getContext().getResources().getColor(
                                R.color.main_color));
                        holder.statusView.setTag(getItemAt(position));
                        holder.statusView.setOnClickListener(replyClickListener);
                        break;
                    default:
                        break;
                }
            }
        }
        holder.titleView.setText(getItemAt(position).getType());
        // The top connector is hidden only on the first header; INVISIBLE keeps its space so
        // header heights stay equal.
        if (position == 0) {
            holder.headView.setVisibility(View.INVISIBLE);
        } else {
            holder.headView.setVisibility(View.VISIBLE);
        }
        // The bottom connector is hidden only on the last row, and only when that row has no user
        // comment, so nothing hangs below it; every other header shows it.
        if (position == getCount() - 1) {
            if (getItemAt(position) == null
                    || TextUtils.isEmpty(getItemAt(position).getUserComment()))
                holder.bottomView.setVisibility(View.INVISIBLE);
            else
                holder.bottomView.setVisibility(View.VISIBLE);
        } else {
            holder.bottomView.setVisibility(View.VISIBLE);
        }
        // Gray dot for a node without a user comment, green dot once one exists; this is the same
        // test bindViewHolder uses to hide the row.
        if (getItemAt(position) == null || TextUtils.isEmpty(getItemAt(position).getUserComment())) {
            holder.commentIcon.setImageResource(R.drawable.ic_circle_hui);
        } else {
            holder.commentIcon.setImageResource(R.drawable.ico_point_green);
        }
        return convertView;
    }

    /**
     * The first character of node, widened to long, is the group id, so nodes "A1" and "A2" get
     * the same id and share one header. node must be non-null and non-empty, or charAt throws.
     */
    @Override
    public long getHeaderId(int position) {
        return getItemAt(position).getNode().charAt(0);
    }

    /**
     * Only attached to labels for status 2 or 3, and always together with the row item as tag, so
     * the cast below gets a TCompanyCommentDetailValue.
     */
    private View.OnClickListener replyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Builds the extras for TCreateCommentActivity from the tagged row and the shared
            // detail; type carries the raw status string.
            TCompanyCommentDetailValue value = (TCompanyCommentDetailValue) v.getTag();
            Intent intent = new Intent(getContext(), TCreateCommentActivity.class);
            intent.putExtra("node", value.getNode());
            intent.putExtra("userId", userId);
            intent.putExtra("yid", commentDetail.getYid());
            intent.putExtra("type", value.getStatus());
            // Status "3" additionally passes the existing comment's star values and commentId,
            // while status "2" sends none. The context must be an Activity, since the result is
            // requested with code 10 through a cast.
            if (value.getStatus().equals("3")) {
                intent.putExtra("starOne", value.getStarOne().getStar());
                intent.putExtra("starTwo", value.getStarTwo().getStar());
                intent.putExtra("commentId", value.getCommentId());
            }
            ((Activity) getContext()).startActivityForResult(intent, 10);
        }
    };

    /**
     * Looks up the row's child views once per inflated row and hands the holder back to the base
     * adapter for binding.
     */
    @Override
    public CompanyCommentDetailViewHolder createViewHolder(View itemView,
            TCompanyCommentDetailValue item, int position) {
        CompanyCommentDetailViewHolder holder = new CompanyCommentDetailViewHolder();
        holder.photoView = (ImageView) itemView.findViewById(R.id.img_user_photo);
        holder.userNameView = (TextView) itemView.findViewById(R.id.txt_user_name);
        holder.timeView = (TextView) itemView.findViewById(R.id.txt_time);
        holder.starOneTitleView = (TextView) itemView.findViewById(R.id.txt_star_title_1);
        holder.starTwoTitleView = (TextView) itemView.findViewById(R.id.txt_star_title_2);
        holder.starOneBar = (RatingBar) itemView.findViewById(R.id.rating_bar_1);
        holder.starTwoBar = (RatingBar) itemView.findViewById(R.id.rating_bar_2);
        holder.progressNameView = (TextView) itemView.findViewById(R.id.txt_progress_name);
        holder.commentView = (TextView) itemView.findViewById(R.id.txt_comment);
        holder.moreLayout = (LinearLayout) itemView.findViewById(R.id.comment_more_linearlayout);
        holder.itemView = itemView;
        return holder;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        View itemView = inflater.inflate(R.layout.find_company_detail_comment_item, null);
        // The white background is set here, so every inflated row has it regardless of the layout.
        itemView.setBackgroundColor(Color.WHITE);
        return itemView;
    }

    /**
     * Fills a row from item, taking the user photo and name from the shared commentDetail rather
     * than from the item.
     */
    @Override
    public void bindViewHolder(CompanyCommentDetailViewHolder holder,
            TCompanyCommentDetailValue item, int postion) {
        // A null item or a null or empty user comment collapses the row with GONE, leaving only
        // its node header visible.
        if (item == null || item.getUserComment() == null || item.getUserComment().equals("")) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            // Reset to the default photo before displayWithStyle, so a recycled row starts from
            // the placeholder rather than the previous image.
            holder.photoView.setImageResource(R.drawable.icon_head_photo_default);
            imageLoader.displayWithStyle(holder.photoView, commentDetail.getHeadPhoto(), 360);
            holder.userNameView.setText(commentDetail.getUserName());
            holder.timeView.setText(item.getTime());
            // starOne and starTwo must be non-null; each supplies a title and a rating.
            TCompanyDetailCommentValueStarLevel starOne = item.getStarOne();
            holder.starOneTitleView.setText(starOne.getName());
            holder.starOneBar.setRating(starOne.getStar());
            TCompanyDetailCommentValueStarLevel starTwo = item.getStarTwo();
            holder.starTwoTitleView.setText(starTwo.getName());
            holder.starTwoBar.setRating(starTwo.getStar());
            // The progress name is always hidden in this list.
            holder.progressNameView.setVisibility(View.GONE);
            holder.commentView.setText(item.getUserComment());
            // Clears replies added in an earlier bind of this recycled row; without it the replies
            // would pile up.
            holder.moreLayout.removeAllViews();
            List<TCompanyDetailCommentValueInfo> infos = item.getInfo();
            if (infos != null && infos.size() > 0) {
                LayoutInflater inflater = LayoutInflater.from(this.getContext());
                // Each info with a non-empty reply adds one view: the owner type uses the owner
                // layout, the company type uses the company layout, and any other type adds
                // nothing. getReply and getType must be non-null.
                for (TCompanyDetailCommentValueInfo info : infos) {
                    if (!info.getReply().equals("") && info.getType().equals("owner")) {
                        View itemView = inflater.inflate(
                                R.layout.find_company_detail_comment_item_owner, null);
                        TextView timeTextView = (TextView) itemView.findViewById(R.id.txt_time);
                        TextView replyTextView = (TextView) itemView
                                .findViewById(R.id.txt_reply_info);
                        timeTextView.setText(info.getReplyTime());
                        replyTextView.setText(info.getReply());
                        holder.moreLayout.addView(itemView);
                    }
                    if (!info.getReply().equals("") && info.getType().equals("company")) {
                        View itemView = inflater.inflate(
                                R.layout.find_company_detail_comment_item_company, null);
                        TextView timeTextView = (TextView) itemView.findViewById(R.id.txt_time);
                        TextView replyTextView = (TextView) itemView
                                .findViewById(R.id.txt_reply_info);
                        TextView companyNameTextView = (TextView) itemView
                                .findViewById(R.id.txt_company_name);
                        // The company name comes from each reply's own getCname.
                        companyNameTextView.setText(info.getCname());
                        timeTextView.setText(info.getReplyTime());
                        replyTextView.setText(info.getReply());
                        holder.moreLayout.addView(itemView);
                    }
                }
            }
        }
    }
}
