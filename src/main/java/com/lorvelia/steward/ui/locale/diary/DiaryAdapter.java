/*
 * Binds a RecyclerView whose row 0 is a header and whose later rows each show one TDiaryDetail, so
 * adapter positions are list indexes shifted by one. setDiaries supplies the data and
 * setOnDiaryActionListener supplies the OnDiaryActionListener that the rows call back into. That
 * listener fills the header, handles edit, delete and resend on diaries whose status is "-1", and
 * handles taps on the embedded list items. Header taps start route, company or list screens using
 * the locale held by the listener, which must then be a LocaleDiaryController.
 */
package com.lorvelia.steward.ui.locale.diary;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.lorvelia.api.entity.list.TList;
import com.lorvelia.api.entity.locale.TDiaryDetail;
import com.lorvelia.api.entity.locale.TPic;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.emoji.view.EmojiconTextView;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.custom.ImageGridLayout;
import com.lorvelia.steward.custom.TPicImageGrid;
import com.lorvelia.steward.entity.TPicAnimInfo;
import com.lorvelia.steward.ui.company.TFindCompanyDetailActivity;
import com.lorvelia.steward.ui.list.ListHelper;
import com.lorvelia.steward.ui.locale.LocaleDetailHelper;
import com.lorvelia.steward.ui.locale.LocalePicBrowserActivity;
import com.lorvelia.steward.ui.locale.TLocaleDetailActivity;
import com.lorvelia.steward.ui.locale.TLocaleRouteActivity;
import com.lorvelia.steward.util.DensityUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Besides being the adapter, it is the click handler for the three header layouts set up in
 * onCreateViewHolder.
 */
public class DiaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Diary rows map to this list at index position - 1, and it may be null while the adapter
     * still shows the header.
     */
    private List<TDiaryDetail> diaries;
    private OnDiaryActionListener listener;
    private Context context;
    /**
     * Copied from the listener in setDiaries.
     */
    private boolean headerVisible;


    public DiaryAdapter(Context context) {
        this.context = context;
        // Ids come from positions (see getItemId), so an id follows a slot in the list rather than
        // a particular diary.
        setHasStableIds(true);
    }

    // Position 0 is the header, diary items start at position 1.
    @Override
    public long getItemId(int position) {
        // For example, the header at position 0 gets -1 and position 3 gets id 2, the same number
        // as the diary index it shows.
        return position - 1;
    }

    /**
     * Type 0 is the header and type 1 is a diary row; onCreateViewHolder and onBindViewHolder
     * branch on these values.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * The header flag is refreshed only if a listener is already set, so setOnDiaryActionListener
     * should be called before this.
     */
    public void setDiaries(List<TDiaryDetail> diaries) {
        this.diaries = diaries;
        if (listener != null) {
            headerVisible = listener.isHeaderVisible();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            HeaderViewHolder h = new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.locale_detail_list_header, parent, false));
            holder = h;
            // The adapter itself receives these clicks, and its onClick tells them apart by view
            // id.
            h.communityLayout.setOnClickListener(this);
            h.companyLayout.setOnClickListener(this);
            h.listLayout.setOnClickListener(this);
            if (listener != null) {
                // The listener gets the header here when it is created and again on each bind.
                listener.onHeaderBound(h);
            }
        } else {
            holder = new DiaryViewHolder(LayoutInflater.from(context).inflate(R.layout.locale_detaile_diray_item_new, parent, false));
        }
        return holder;
    }

    /**
     * Diary holders are filled from diaries, and the header holder is handed to the listener;
     * without a listener the header is left as inflated.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        // Converts the adapter position into a list index, for example position 3 reads
        // diaries.get(2); the header never uses it.
        final int index = position - 1;
        if (viewholder instanceof DiaryViewHolder) {
            DiaryViewHolder holder = (DiaryViewHolder) viewholder;
            // diaries must be non-null here, which holds because getItemCount only reports diary
            // rows when the list has entries.
            final TDiaryDetail detail = diaries.get(index);

            if (detail.getJianliID() > 0) {
                holder.jianliTag.setText("监理日记");
                holder.jianliTag.setVisibility(View.VISIBLE);
            } else {
                holder.jianliTag.setVisibility(View.GONE);
            }

            holder.contentText.setText(detail.getContent() + "");
            // A count of zero or less shows blank text instead of "0", and the comment count
            // likewise blanks only at exactly zero.
            holder.likeNumText.setText(detail.getLikeNumber() <= 0 ? "" : detail.getLikeNumber() + "");
            holder.commentNumText.setText(detail.getCommentNumber() == 0 ? "" : detail.getCommentNumber() + " ");
            if (detail.getSubTagName() == null || TextUtils.isEmpty(detail.getSubTagName())) {
                holder.tagText.setVisibility(View.GONE);
            } else {
                holder.tagText.setText(detail.getSubTagName() + "");
                holder.tagText.setVisibility(View.VISIBLE);
            }

            // The image count is compared as the string "0"; any other value, including null,
            // shows the grid.
            if ("0".equals(detail.getImageNumber())) {
                holder.imageGrid.setVisibility(View.GONE);
            } else {
                holder.imageGrid.setVisibility(View.VISIBLE);
                holder.imageGrid.setDatas(detail.getImgs());
                // A new listener is set on every bind so that a recycled grid never opens the
                // pictures of its previous diary.
                holder.imageGrid.setImageClick(new ImageGridLayout.OnImageClickListener() {
                    @Override
                    public void onImageClick(List<TPic> pics, int pos, ImageView currentImage, ImageView[] preImages) {
                        // This cast needs the adapter's context to be a TLocaleDetailActivity; the
                        // pictures and preview views are stored on it before the browser opens.
                        TLocaleDetailActivity activity = (TLocaleDetailActivity) context;
                        activity.tpics = pics;
                        activity.scaleImageView = preImages;
                        openBigPic(pics, pos, currentImage);
                    }
                });
            }


            // "1" picks the liked icon. getIsZan must not return null because equals is called on
            // it.
            if (detail.getIsZan().equals("1")) {
                Drawable nav_like = context.getResources().getDrawable(R.drawable.icon_diary_liked);
                // setCompoundDrawables draws with the bounds the drawable already has, so they are
                // set to its minimum size first.
                nav_like.setBounds(0, 0, nav_like.getMinimumWidth(), nav_like.getMinimumHeight());
                holder.likeNumText.setCompoundDrawables(nav_like, null, null, null);
            } else {
                Drawable nav_like = context.getResources().getDrawable(R.drawable.icon_diary_collect);
                nav_like.setBounds(0, 0, nav_like.getMinimumWidth(), nav_like.getMinimumHeight());
                holder.likeNumText.setCompoundDrawables(nav_like, null, null, null);
            }

            // getLists must return a non-null list; an empty one hides the layout.
            if (detail != null && detail.getLists().size() > 0) {
                holder.listLayout.setVisibility(View.VISIBLE);
                fillLists(holder.listLayout, detail);
            } else {
                holder.listLayout.setVisibility(View.GONE);
            }

            fillLists(holder.listLayout, diaries.get(index));

            // Status "-1" shows delete, resend and edit, "-2" shows the sending state, and any
            // other value, null included, shows the normal menu.
            if (detail.getStatus() != null && detail.getStatus().equals("-1")) {

                holder.normalMenu.setVisibility(View.GONE);
                holder.sendingLayout.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.resendButton.setVisibility(View.VISIBLE);
                holder.editButton.setVisibility(View.VISIBLE);
                holder.sendFailedText.setText("发送失败");
                holder.editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onEdit(detail);
                    }
                });

                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDelete(detail);
                    }
                });

                holder.resendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resend receives the list index, not the adapter position, so position 4
                        // reports index 3.
                        listener.onResend(index);
                    }
                });

            } else if (detail.getStatus() != null && detail.getStatus().equals("-2")) {
                // In the sending state the three buttons are INVISIBLE rather than GONE, so they
                // keep their space in the layout.
                holder.normalMenu.setVisibility(View.GONE);
                holder.sendingLayout.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.INVISIBLE);
                holder.resendButton.setVisibility(View.INVISIBLE);
                holder.editButton.setVisibility(View.INVISIBLE);
                holder.sendFailedText.setText("发送中");
            } else {
                // The normal state resets both menus because a recycled holder may still show a
                // failed or sending layout.
                holder.normalMenu.setVisibility(View.VISIBLE);
                holder.sendingLayout.setVisibility(View.GONE);
            }
            // For status "-1" this sets the same visibility again and replaces the three click
            // listeners with ones that also log; for other statuses it changes nothing.
            bindSendActions(diaries.get(index), (DiaryViewHolder) viewholder, index);
        } else {
            if (listener != null) {
                HeaderViewHolder h = (HeaderViewHolder) viewholder;
                // The listener decides the size of the header's empty Space through the
                // LayoutParams it returns.
                h.emptySpace.setLayoutParams(listener.getHeaderLayoutParams());
                listener.onHeaderBound(h);
            }
        }
    }

    /**
     * Acts only on status "-1"; position is the list index passed on to onResend, and the click
     * handlers use listener without a null check.
     */
    public void bindSendActions(final TDiaryDetail detail, DiaryViewHolder holder, final int position) {
        if (detail.getStatus() != null && detail.getStatus().equals("-1")) {

            holder.normalMenu.setVisibility(View.GONE);
            holder.sendingLayout.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.resendButton.setVisibility(View.VISIBLE);
            holder.editButton.setVisibility(View.VISIBLE);
            holder.sendFailedText.setText("发送失败");
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("osmd", "编辑");
                    listener.onEdit(detail);
                }
            });

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("osmd", "删除");
                    listener.onDelete(detail);
                }
            });

            holder.resendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("osmd", "重新发送");
                    listener.onResend(position);
                }
            });

        }
    }


    @Override
    public int getItemCount() {
        // A null or empty list still yields one row so the header shows, and 3 diaries give 4
        // rows.
        if (diaries == null || diaries.size() == 0) {
            return 1;
        }
        return diaries.size() + 1;
    }

    /**
     * Opens LocalePicBrowserActivity at the tapped picture, with animation info built from the
     * tapped ImageView and that picture.
     */
    public void openBigPic(List<TPic> tPics, int currentPosition, ImageView preImage) {
        TPicAnimInfo info = LocaleDetailHelper.buildPicAnimInfo(preImage, tPics.get(currentPosition));
        Intent intent = new Intent(context, LocalePicBrowserActivity.class);
        intent.putExtra("index", currentPosition);
        // The cast needs the List implementation to be Serializable; otherwise it throws
        // ClassCastException.
        intent.putExtra("pics", (Serializable) tPics);
        intent.putExtra("anim", info);
        context.startActivity(intent);
    }

    /**
     * Handles the header layouts registered in onCreateViewHolder, and casting listener requires
     * it to be a LocaleDiaryController.
     */
    @Override
    public void onClick(View v) {
        LocaleDiaryController controller = (LocaleDiaryController) listener;
        switch (v.getId()) {
            case R.id.communityLayout:
                // Without a latitude there is nothing to route to, so the tap does nothing and is
                // not tracked.
                if (!TextUtils.isEmpty(controller.locale.getLatitude())) {
                    controller.localeTracker.onCommunityClick();
                    Intent intent2 = new Intent(context, TLocaleRouteActivity.class);
                    intent2.putExtra("title", controller.locale.getCommunityName());
                    intent2.putExtra("content", controller.locale.getCommunityName());
                    intent2.putExtra("lat", controller.locale.getLatitude());
                    intent2.putExtra("lon", controller.locale.getLongitude());
                    context.startActivity(intent2);
                }
                break;
            // Records the tap on the tracker, then opens the company detail screen for the
            // locale's company id.
            case R.id.companylayout:
                controller.localeTracker.onCompanyClick();
                Intent intent3 = new Intent(context, TFindCompanyDetailActivity.class);
                intent3.putExtra("companyId", controller.locale.getCompanyId());
                context.startActivity(intent3);
                break;
            case R.id.mlistLayout:
                String ownerId = controller.locale.getOwnerId();
                String userId = AppServices.getInstance().getSessionStore(context).getUserId();
                // The last argument is "1" when the locale's owner is the signed-in user and "0"
                // otherwise. ownerId must be non-null because equals is called on it.
                ListHelper.openAllList(context, controller.locale.getId(), controller.locale.getOwnerId(), ownerId.equals(userId) ? "1" : "0");
                break;
            default:
                break;
        }
    }

    /**
     * Callbacks the adapter needs from its host: header binding and sizing, diary actions, and the
     * header visibility flag read in setDiaries.
     */
    public interface OnDiaryActionListener {
        void onHeaderBound(HeaderViewHolder holder);

        LinearLayout.LayoutParams getHeaderLayoutParams();

        /**
         * Called with no arguments for a tap on any list item of any diary.
         */
        void onListClick();

        /**
         * Receives the index into the diaries list, not the adapter position.
         */
        void onResend(int position);

        void onDelete(TDiaryDetail detail);

        void onEdit(TDiaryDetail detail);

        /**
         * Read only in setDiaries.
         */
        boolean isHeaderVisible();

    }

    /**
     * Set this before setDiaries and before rows are bound, since several click paths use listener
     * without a null check.
     */
    public void setOnDiaryActionListener(OnDiaryActionListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the item views of linearLayout from data's lists, one inflated diary_list_item view
     * per entry.
     */
    public void fillLists(LinearLayout linearLayout, TDiaryDetail data) {
        // Cleared first because recycled rows still hold the views from their previous diary.
        linearLayout.removeAllViews();
        List<TList> lis = data.getLists();

        LayoutInflater inflater = LayoutInflater.from(context);

        for (int i = 0; i < lis.size(); i++) {

            View view = inflater.inflate(R.layout.diary_list_item, null);
            // The first item keeps its default params, and each later one gets a full-width row
            // with a 10dp top margin converted to pixels.
            if (i > 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = DensityUtil.dpToPx(10, context.getResources());
                view.setLayoutParams(layoutParams);
            }
            view.setBackgroundResource(R.drawable.rect_corner_translate_withe);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView mTxt_brand = (TextView) view.findViewById(R.id.txt_brand);
            TextView mTxt_price = (TextView) view.findViewById(R.id.txt_price);
            view.setClickable(true);

            name.setText(lis.get(i).getName());
            // Brand and spec share one bracketed label, for example "(Acme 60x60)".
            mTxt_brand.setText("(" + lis.get(i).getBrand() + " " + lis.get(i).getSpec() + ")");
            mTxt_price.setText("￥ " + lis.get(i).getPrice());
            // Every item but the last shows its divider line, so 3 items show lines under the
            // first two only.
            if (i != lis.size() - 1) {

                view.findViewById(R.id.line).setVisibility(View.VISIBLE);
            }
            linearLayout.addView(view);

            // Each item view calls the listener when tapped, and clicks on its children go to the
            // same handler.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onListClick();
                }
            });
        }
    }

    /**
     * Looks up the views of one diary row once, so that onBindViewHolder can set them again each
     * time the holder is reused.
     */
    static class DiaryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private EmojiconTextView contentText;
        private TextView likeNumText;
        private TextView commentNumText;
        private TextView tagText;
        private LinearLayout listLayout;
        private TPicImageGrid imageGrid;

        private TextView jianliTag;


        private TextView deleteButton;
        private TextView resendButton;
        private TextView editButton;
        private TextView sendFailedText;
        private LinearLayout normalMenu;
        private LinearLayout sendingLayout;

        private TextView rejectText;

        /**
         * Each lookup casts to the type used in binding, so the item layout must give these ids
         * those view types.
         */
        public DiaryViewHolder(View itemView) {
            super(itemView);
            commentNumText = (TextView) itemView.findViewById(R.id.txt_comment_num);
            likeNumText = (TextView) itemView.findViewById(R.id.txt_like_num);
            rejectText = (TextView) itemView.findViewById(R.id.bohui);
            contentText = (EmojiconTextView) itemView.findViewById(R.id.txt_content);
            tagText = (TextView) itemView.findViewById(R.id.tag);
            jianliTag = (TextView) itemView.findViewById(R.id.jianlitag);
            deleteButton = (TextView) itemView.findViewById(R.id.txt_diary_delete);
            editButton = (TextView) itemView.findViewById(R.id.txt_diary_edt);
            resendButton = (TextView) itemView.findViewById(R.id.txt_diary_resend);
            sendFailedText = (TextView) itemView.findViewById(R.id.txt_sendfaild);
            listLayout = (LinearLayout) itemView.findViewById(R.id.listlayout);
            imageGrid = (TPicImageGrid) itemView.findViewById(R.id.imglayout);
            normalMenu = (LinearLayout) itemView.findViewById(R.id.normal_menue);
            sendingLayout = (LinearLayout) itemView.findViewById(R.id.sendinglayout);


        }


        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Its public fields let the listener, which receives this holder in onHeaderBound, reach the
     * header texts and layouts directly.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Space emptySpace;
        public TextView communityText, listText;
        public TextView companyText;
        public LinearLayout communityLayout, listLayout;
        public LinearLayout companyLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            emptySpace = (Space) itemView.findViewById(R.id.emptyview);
            communityText = (TextView) itemView.findViewById(R.id.community);
            companyText = (TextView) itemView.findViewById(R.id.company);
            listText = (TextView) itemView.findViewById(R.id.list);
            communityLayout = (LinearLayout) itemView.findViewById(R.id.communityLayout);
            companyLayout = (LinearLayout) itemView.findViewById(R.id.companylayout);
            listLayout = (LinearLayout) itemView.findViewById(R.id.mlistLayout);
            // The list entry starts hidden each time a header is created.
            listLayout.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {

        }
    }

}
