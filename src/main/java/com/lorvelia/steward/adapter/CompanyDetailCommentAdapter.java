/*
 * Lists comments on a company, one row per TCompanyDetailCommentValue, each showing its author,
 * two star ratings, a progress name, the comment text and any owner or company replies. createView
 * inflates the comment row layout, createViewHolder looks up its child views and caps the comment
 * at three lines, and bindViewHolder fills them from the item. Company replies show the name set
 * through setCompanyName, so that setter is meant to run before rows are bound.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorvelia.api.entity.company.TCompanyDetailCommentValue;
import com.lorvelia.api.entity.company.TCompanyDetailCommentValueInfo;
import com.lorvelia.api.entity.company.TCompanyDetailCommentValueStarLevel;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.ImageService;

import java.util.List;

public class CompanyDetailCommentAdapter extends
        BaseItemAdapter<CompanyDetailCommentAdapter.CompanyDetailCommentViewHolder, TCompanyDetailCommentValue> {

    private ImageService imageLoader;
    /**
     * Name shown on every company reply; it is null until setCompanyName is called, and a TextView
     * shows null as empty text.
     */
    private String companyName;

    public CompanyDetailCommentAdapter(Context context, List<TCompanyDetailCommentValue> list,
            ImageService imageLoader) {
        super(context, list);
        this.imageLoader = imageLoader;
    }

    /**
     * Takes effect only on rows bound after the call; rows already on screen change once they are
     * rebound.
     */
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    @Override
    public CompanyDetailCommentViewHolder createViewHolder(View itemView,
            TCompanyDetailCommentValue item, int position) {
        CompanyDetailCommentViewHolder holder = new CompanyDetailCommentViewHolder();
        holder.photoView = (ImageView) itemView.findViewById(R.id.img_user_photo);
        holder.userNameView = (TextView) itemView.findViewById(R.id.txt_user_name);
        holder.timeView = (TextView) itemView.findViewById(R.id.txt_time);
        holder.starOneTitleView = (TextView) itemView.findViewById(R.id.txt_star_title_1);
        holder.starTwoTitleView = (TextView) itemView.findViewById(R.id.txt_star_title_2);
        holder.starOneBar = (RatingBar) itemView.findViewById(R.id.rating_bar_1);
        holder.starTwoBar = (RatingBar) itemView.findViewById(R.id.rating_bar_2);
        holder.progressNameView = (TextView) itemView.findViewById(R.id.txt_progress_name);
        holder.commentView = (TextView) itemView.findViewById(R.id.txt_comment);
        // Capping at three lines keeps long comments short in this list; the cap is set once
        // because it stays on the view across recycling.
        holder.commentView.setMaxLines(3);
        holder.moreLayout = (LinearLayout) itemView.findViewById(R.id.comment_more_linearlayout);
        return holder;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        View itemView = inflater.inflate(
                R.layout.find_company_detail_comment_item, null);
        return itemView;
    }

    @Override
    public void bindViewHolder(CompanyDetailCommentViewHolder holder,
            TCompanyDetailCommentValue item, int postion) {
        // Resets to the default photo before displayWithStyle, so a recycled row does not start
        // from the previous author's image.
        holder.photoView.setImageDrawable(getContext().getResources().getDrawable(
                R.drawable.icon_head_photo_default));
        imageLoader.displayWithStyle(holder.photoView, item.getHeadPhoto(), 360);
        holder.userNameView.setText(item.getUserName());
        holder.timeView.setText(item.getTime());
        // starOne and starTwo must be non-null; each gives a title and a rating value.
        TCompanyDetailCommentValueStarLevel starOne = item.getStarOne();
        holder.starOneTitleView.setText(starOne.getName());
        holder.starOneBar.setRating(starOne.getStar());
        TCompanyDetailCommentValueStarLevel starTwo = item.getStarTwo();
        holder.starTwoTitleView.setText(starTwo.getName());
        holder.starTwoBar.setRating(starTwo.getStar());
        // Unlike CompanyCommentDetailAdapter, this list shows the progress name, taken from
        // getGcjd.
        holder.progressNameView.setText(item.getGcjd());
        holder.commentView.setText(item.getUserComment());
        // Removes replies from an earlier bind of this recycled row, or they would accumulate.
        holder.moreLayout.removeAllViews();
        List<TCompanyDetailCommentValueInfo> infos = item.getInfo();
        if (infos != null && infos.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(this.getContext());
            // Each info with a non-empty reply adds one view: the owner type uses the owner
            // layout, the company type uses the company layout, and other types add nothing.
            // getReply and getType must be non-null.
            for (TCompanyDetailCommentValueInfo info : infos) {
                if (!info.getReply().equals("") && info.getType().equals("owner")) {
                    View itemView = inflater.inflate(
                            R.layout.find_company_detail_comment_item_owner, null);
                    TextView timeTextView = (TextView) itemView.findViewById(R.id.txt_time);
                    TextView replyTextView = (TextView) itemView.findViewById(R.id.txt_reply_info);
                    timeTextView.setText(info.getReplyTime());
                    replyTextView.setText(info.getReply());
                    // Reply text is cut to three lines, matching the cap on the comment.
                    replyTextView.setMaxLines(3);
                    holder.moreLayout.addView(itemView);
                }
                if (!info.getReply().equals("") && info.getType().equals("company")) {
                    View itemView = inflater.inflate(R.layout.find_company_detail_comment_item_company,
                            null);
                    TextView timeTextView = (TextView) itemView.findViewById(R.id.txt_time);
                    TextView replyTextView = (TextView) itemView.findViewById(R.id.txt_reply_info);
                    TextView companyNameView = (TextView)itemView.findViewById(R.id.txt_company_name);
                    // Every company reply gets the adapter-wide companyName rather than a
                    // per-reply name.
                    companyNameView.setText(companyName);
                    timeTextView.setText(info.getReplyTime());
                    replyTextView.setText(info.getReply());
                    replyTextView.setMaxLines(3);
                    holder.moreLayout.addView(itemView);
                }
            }
        }
    }

    /**
     * Child views of one row, filled once per inflated row in createViewHolder.
     */
    static class CompanyDetailCommentViewHolder {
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
    }
}
