/*
 * Shows a company's per-stage comments in a sticky-header list, where each entry gets a header for
 * its stage and a body with the user's ratings, text and replies. BaseItemAdapter drives the body
 * through createView, createHolder and bindHolder, while the sticky-header library calls
 * getHeaderId and getHeaderView. Header and body both read the entry's numeric status to decide
 * whether a tappable label is shown. Tapping it runs estimateClickListener, which starts
 * TCompanyEstimate for a result from the hosting Activity, passing the stage, the company and, for
 * status 3, the previous ratings.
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
import com.lorvelia.steward.ui.estimate.TCompanyEstimate;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CompanyCommentAdapter extends BaseItemAdapter<CompanyCommentAdapter.CommentHolder, TCompanyCommentDetailValue> implements
        StickyListHeadersAdapter {

    /**
     * Source of the comment list handed to the base class. It also supplies the user photo and
     * user name shown on every row, and the ids sent with every comment request.
     */
    private TCompanyCommentDetail detail;
    private ImageService imageLoader;

    /**
     * Passed unchanged as the "fromType" extra. It stays 0 unless setFromType is called before a
     * label is tapped.
     */
    private int fromType;

    public CompanyCommentAdapter(Context context, TCompanyCommentDetail detail, ImageService imageLoader) {
        super(context, detail.getComment());
        this.detail = detail;
        this.imageLoader = imageLoader;
    }

    public void setFromType(int type) {
        this.fromType = type;
    }

    /**
     * 设置头标题的布局
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = getInflater().inflate(R.layout.back_comment_head_item, null);
            holder.titleText = (TextView)convertView.findViewById(R.id.txt_head_title);
            holder.headView = convertView.findViewById(R.id.head_view);
            holder.bottomView = convertView.findViewById(R.id.bottom_view);
            holder.commentIcon = (ImageView)convertView.findViewById(R.id.img_comment);
            holder.statusText = (TextView)convertView.findViewById(R.id.txt_status);
            
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder)convertView.getTag();
        }
        //设置评价的样式
        String status = getItemAt(position).getStatus();
        // Status must be a decimal number, or Integer.parseInt throws NumberFormatException. Only
        // 2 makes the header label visible and clickable, while 0, 1 and 3 hide it. Any other
        // number, or an empty status, leaves the label as the recycled header view had it.
        if (!TextUtils.isEmpty(status)) {
            switch (Integer.parseInt(status)) {
                case 0:
                    holder.statusText.setVisibility(View.GONE);
                    break;
                        
                case 1:
                    holder.statusText.setVisibility(View.GONE);
                    break;
                        
                case 2:
                    holder.statusText.setText("评价");
                    holder.statusText.setTextColor(getContext().getResources().getColor(R.color.main_color));
                    holder.statusText.setTag(getItemAt(position));
                    holder.statusText.setOnClickListener(estimateClickListener);
                    holder.statusText.setVisibility(View.VISIBLE);
                    break;
                        
                case 3:
                    holder.statusText.setVisibility(View.GONE);
                    break;
                        
                default:
                    break;
            }
        }
        
        holder.titleText.setText(getItemAt(position).getType());
        // The top connector is hidden only on the first position.
        if (position == 0) {
            holder.headView.setVisibility(View.INVISIBLE);
        } else {
            holder.headView.setVisibility(View.VISIBLE);
        }
        // The bottom connector is hidden only on the last position, and only when that entry has
        // no user comment. A last entry with a comment keeps it.
        if (position == getCount() - 1 && (getItemAt(position) == null || TextUtils.isEmpty(getItemAt(position).getUserComment()))) {
            holder.bottomView.setVisibility(View.INVISIBLE);
        } else {
            holder.bottomView.setVisibility(View.VISIBLE);
        }
        // The icon switches to the on drawable exactly when the entry has a non-empty user
        // comment. This is the same test bindHolder uses to decide whether the body is shown.
        if (getItemAt(position) != null && !TextUtils.isEmpty(getItemAt(position).getUserComment())) {
            holder.commentIcon.setImageResource(R.drawable.icon_progress_on);
        } else {
            holder.commentIcon.setImageResource(R.drawable.icon_progress_off);
        }
        return convertView;
    }

    /**
     * 设置头标题的ID 即分类标题
     */
    @Override
    public long getHeaderId(int position) {
        // The header id is the first character of the node, widened to a long, so entries whose
        // nodes begin with the same character share a header. For example, "3a" and "3b" both give
        // 51. An empty node throws StringIndexOutOfBoundsException.
        return getItemAt(position).getNode().charAt(0);
    }

    @Override
    public CommentHolder createHolder(View convertView, TCompanyCommentDetailValue t, int position) {
        // Each body view is looked up once here. root is kept so bindHolder can hide the whole
        // row.
        CommentHolder holder = new CommentHolder();
        holder.photo = (ImageView)convertView.findViewById(R.id.img_user_photo);
        holder.userName = (TextView)convertView.findViewById(R.id.txt_user_name);
        holder.time = (TextView)convertView.findViewById(R.id.txt_time);
        holder.starOneName = (TextView)convertView.findViewById(R.id.txt_star_title_1);
        holder.starTwoName = (TextView)convertView.findViewById(R.id.txt_star_title_2);
        holder.starOneBar = (RatingBar)convertView.findViewById(R.id.rating_bar_1);
        holder.starTwoBar = (RatingBar)convertView.findViewById(R.id.rating_bar_2);
        holder.progressName = (TextView)convertView.findViewById(R.id.txt_progress_name);
        holder.comment = (TextView)convertView.findViewById(R.id.txt_comment);
        holder.moreLayout = (LinearLayout)convertView.findViewById(R.id.comment_more_linearlayout);
        holder.status = (TextView)convertView.findViewById(R.id.txt_status);
        holder.root = convertView;
        return holder;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout parameters of the XML root are not applied. The
        // white background is set in code.
        View view = inflater.inflate(R.layout.back_comment_item, null);
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    @Override
    public void bindHolder(CommentHolder holder, TCompanyCommentDetailValue t, final int position) {
        // Only entries with a non-empty user comment get a visible body. For other entries the row
        // is GONE, and only the header, with its off icon, shows.
        if (t != null && t.getUserComment() != null && !t.getUserComment().equals("")) {
            holder.root.setVisibility(View.VISIBLE);
            // 加载头像
            holder.photo.setImageResource(R.drawable.icon_head_photo_default);
            imageLoader.displayWithStyle(holder.photo, detail.getHeadPhoto(), 360);
            // Photo and name come from the shared detail, not from the entry, so every comment
            // shows the same user.
            holder.userName.setText(detail.getUserName());
            holder.time.setText(t.getTime());

            // Both star levels must be non-null. Each one fills its own label and rating bar.
            TCompanyDetailCommentValueStarLevel commentOne = t.getStarOne();
            holder.starOneName.setText(commentOne.getName());
            holder.starOneBar.setRating(commentOne.getStar());
            TCompanyDetailCommentValueStarLevel commentTwo = t.getStarTwo();
            holder.starTwoName.setText(commentTwo.getName());
            holder.starTwoBar.setRating(commentTwo.getStar());
            holder.progressName.setVisibility(View.GONE);
            holder.comment.setText(t.getUserComment());
            // 添加回复
            holder.moreLayout.removeAllViews();
            List<TCompanyDetailCommentValueInfo> info = t.getInfo();
            if (info != null && info.size() > 0) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // Each reply with text is added in list order. Type "owner" gets the owner layout,
                // "company" gets the company layout with the company name, and any other type adds
                // nothing. A null reply or type throws NullPointerException.
                for (TCompanyDetailCommentValueInfo commentInfo : info) {
                    if (!commentInfo.getReply().equals("")) {
                        if (commentInfo.getType().equals("owner")) {
                            View ownerView = inflater.inflate(R.layout.back_comment_item_owner, null);
                            TextView time = (TextView)ownerView.findViewById(R.id.txt_time);
                            TextView replyInfo = (TextView)ownerView.findViewById(R.id.txt_reply_info);
                            time.setText(commentInfo.getReplyTime());
                            replyInfo.setText(commentInfo.getReply());
                            holder.moreLayout.addView(ownerView);
                        }
                        if (commentInfo.getType().equals("company")) {
                            View companyView = inflater.inflate(R.layout.back_comment_item_company, null);
                            TextView time = (TextView)companyView.findViewById(R.id.txt_time);
                            TextView replyInfo = (TextView)companyView.findViewById(R.id.txt_reply_info);
                            TextView companyName = (TextView)companyView.findViewById(R.id.txt_company_name);
                            companyName.setText(commentInfo.getCname());
                            time.setText(commentInfo.getReplyTime());
                            replyInfo.setText(commentInfo.getReply());
                            holder.moreLayout.addView(companyView);
                        }
                    }
                }
            }
            
            //设置评价的样式
            String status = getItemAt(position).getStatus();
            // Only status "3" ends with the label visible, since it was set VISIBLE just above. 0,
            // 1, 2 and an empty status end hidden.
            holder.status.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(status)) {
                // Follows the same rule as the header: a non-numeric status throws
                // NumberFormatException here.
                int  intStatus = Integer.parseInt(status);
                holder.status.setVisibility(View.VISIBLE);
                switch (intStatus) {
                    case 0:
                        holder.status.setText("");
                        holder.status.setVisibility(View.GONE);
                        break;
                            
                    case 1:
                        holder.status.setText("未验收");
                        holder.status.setTextColor(getContext().getResources().getColor(R.color.main_gray));
                        holder.status.setVisibility(View.GONE);
                        break;
                            
                    case 2:
                        holder.status.setText("评价");
                        holder.status.setTextColor(getContext().getResources().getColor(R.color.main_color));
                        // The tag carries the entry so the shared listener knows which stage was
                        // tapped.
                        holder.status.setTag(getItemAt(position));
                        holder.status.setOnClickListener(estimateClickListener);
                        holder.status.setVisibility(View.GONE);
                        break;
                            
                    case 3:
                        holder.status.setText("追加评价");
                        holder.status.setTextColor(getContext().getResources().getColor(R.color.main_color));
                        holder.status.setTag(getItemAt(position));
                        holder.status.setOnClickListener(estimateClickListener);
                        break;
                        
                    default:
                        break;
                }
            }
            
        } else {
            holder.root.setVisibility(View.GONE);
        }
    }

    /**
     * Body view references, found once in createHolder and reused each time the row is recycled.
     */
    static class CommentHolder {
        View root;
        ImageView photo;
        TextView userName;
        TextView time;
        TextView starOneName;
        TextView starTwoName;
        RatingBar starOneBar;
        RatingBar starTwoBar;
        TextView progressName;
        TextView comment;
        LinearLayout moreLayout;
        TextView status;
    }
    
    /**
     * Header view references, kept in the header view's tag.
     */
    static class HeaderHolder {
        TextView titleText;
        View headView;
        View bottomView;
        TextView statusText;
        ImageView commentIcon;
    }
    
    /**
     * The header and body labels share this listener. It reads the tapped entry from the view's
     * tag, so the tag must be set wherever the listener is attached.
     */
    private View.OnClickListener estimateClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            TCompanyCommentDetailValue value = (TCompanyCommentDetailValue) view.getTag();
            // The context must be an Activity, because the intent is started for a result with
            // request code 10, which arrives in that Activity's onActivityResult.
            Intent intent = new Intent(getContext(), TCompanyEstimate.class);
            intent.putExtra("progressId", value.getNode());// 工地进度ID
            intent.putExtra("yid", detail.getYid());

            intent.putExtra("status", value.getStatus());// 评价状态
            intent.putExtra("companyId", detail.getCom_id()); // 公司ID
            intent.putExtra("fromType", fromType);
            // The previous star ratings, comment id and comment level are added only for status
            // "3", which the body labels as a follow-up comment. For other statuses these extras
            // are absent.
            if (value.getStatus().equals("3")) {// 如果评价状态是可追评
                intent.putExtra("starOne", value.getStarOne().getStar()); //第一个星级
                intent.putExtra("starTwo", value.getStarTwo().getStar()); //第二个星级
                intent.putExtra("commentId", value.getCommentId());
                intent.putExtra("comLevel", value.getComment_level());
            }
            intent.putExtra("zxbyh", detail.getZxbyh());

            //发起评价
            ((Activity) getContext()).startActivityForResult(intent, 10);
        }
    };

}
