/*
 * Backs a sticky-header list that mixes three kinds of TList rows, chosen by the row's product id.
 * Rows with "2147483646" are hidden and get a plain header. Rows with "2147483647" show a comment
 * with its header text. All other ids are product rows grouped under their product name.
 * inflateItem, createHolder, bindHolder and getHeaderView each test the id the same way, so the
 * layout, the holder fields that get filled and the binding always match for a given row.
 * getHeaderId turns the id into the header grouping key.
 */
package com.lorvelia.steward.adapter;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.api.entity.list.TList;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.application.TApplication;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.ui.pic.TCommBigPicActivity;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ProductCommentAdapter extends BaseListAdapter implements StickyListHeadersAdapter {

    private ImageService imageLoader;

    public ProductCommentAdapter(ImageService imageLoader, List<TList> data) {
        super(TApplication.getAppContext(), data);
        this.imageLoader = imageLoader;
    }

    @Override
    public void bindHolder(Object holder, int position) {
        // Bridges the untyped bindHolder of BaseListAdapter to the typed overload below.
        bindHolder((ProductHolder) holder, position);
    }

    public Object buildHolder(View view, int position) {
        return createHolder(view, position);
    }

    // Product id "2147483646" marks a hidden placeholder entry, "2147483647" a comment entry.
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        View view;

        // A new header view is inflated on every call, and the layout and text follow the row's
        // product id.
        if (((TList) getItem(position)).getProductId().equals("2147483646")) {
            view = getInflater().inflate(R.layout.list_select_list_temp_head, null);
        } else if (((TList) getItem(position)).getProductId().equals("2147483647")) {
            view = getInflater().inflate(R.layout.list_list_comment_head, null);
            TextView head = (TextView) view.findViewById(R.id.commentHead);
            head.setText(((TList) getItem(position)).getProductName());
        } else {
            view = getInflater().inflate(R.layout.list_select_list_head, null);
            TextView head = (TextView) view.findViewById(R.id.listHead);
            head.setText(((TList) getItem(position)).getProductName());

        }

        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with equal product ids share one sticky header. The id must be a decimal string in
        // int range, or parseInt throws NumberFormatException.
        return Integer.parseInt(((TList) getItem(position)).getProductId());
    }

    @Override
    public View inflateItem(LayoutInflater inflater, int position) {
        // Comment rows get their own layout, and hidden placeholders reuse the product layout.
        if (((TList) getItem(position)).getProductId().equals("2147483647")) {
            return inflater.inflate(R.layout.list_comment_list, null);
        } else {
            return inflater.inflate(R.layout.list_select_list, null);
        }
    }

    /**
     * Only the fields that belong to the row's kind are filled. Comment rows get the comment
     * views, placeholders only rootView, and products the list views, with the checkbox hidden and
     * the temp view shown.
     */
    public ProductHolder createHolder(View view, int position) {
        ProductHolder holder = new ProductHolder();
        if (((TList) getItem(position)).getProductId().equals("2147483647")) {
            holder.commentTempView = view.findViewById(R.id.commentTempView);
            holder.timeText = (TextView) view.findViewById(R.id.commentTime);
            holder.contentText = (TextView) view.findViewById(R.id.commentContent);
            holder.userNameText = (TextView) view.findViewById(R.id.commentUserName);
            holder.userIcon = (ImageView) view.findViewById(R.id.commentUserIcon);

        } else if (((TList) getItem(position)).getProductId().equals("2147483646")) {
            holder.rootView = view;
        } else {
            holder.checkBox = (ImageView) view.findViewById(R.id.listCheckBox);
            holder.tempView = view.findViewById(R.id.listTemp);
            holder.tempView.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
            holder.nameText = (TextView) view.findViewById(R.id.listName);
            holder.specText = (TextView) view.findViewById(R.id.listSpec);
            holder.priceText = (TextView) view.findViewById(R.id.listPrice);
            holder.lineView = view.findViewById(R.id.list_select_line);
            holder.rootView = view;
        }
        return holder;
    }

    public void bindHolder(ProductHolder holder, final int position) {

        if (((TList) getItem(position)).getProductId().equals("2147483646")) {
            holder.rootView.setVisibility(View.GONE);
        } else if (((TList) getItem(position)).getProductId().equals("2147483647")) {

            String content = "";

            // A comment with status "-1" has its content replaced in the data item itself by a
            // fixed deleted notice, so the change stays for later binds.
            if (((TList) getItem(position)).getCommentList().getStatus().equals("-1")) {
                ((TList) getItem(position)).getCommentList().setContent("该评论已被主人删除");
            }

            // Comment type "4" is a reply. The text is prefixed with the parent commenter's name
            // in a gray font tag, which Html.fromHtml below turns into styled text.
            if (((TList) getItem(position)).getCommentList().getCommentType().equals("4")) {
                holder.commentTempView.setVisibility(View.VISIBLE);
                content = "回复 <font color=#666666>" + ((TList) getItem(position)).getCommentList().getParentCommentUserName() + "</font>" + " : " + ((TList) getItem(position)).getCommentList().getContent();
            } else {
                holder.commentTempView.setVisibility(View.GONE);
                content = ((TList) getItem(position)).getCommentList().getContent();
            }

            holder.timeText.setText(((TList) getItem(position)).getCommentList().getcTime());
            holder.contentText.setText(Html.fromHtml(content));
            holder.userNameText.setText(((TList) getItem(position)).getCommentList().getCommentUserName());
            // The default icon is set first, so a recycled row does not show the previous user's
            // photo while the new one loads.
            holder.userIcon.setImageResource(R.drawable.icon_head_photo_default);
            imageLoader.displayWithStyle(holder.userIcon, ((TList) getItem(position)).getCommentList().getCommentUserIcon(), 360);
            holder.userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the big-picture screen with a one-element list holding only this
                    // user's icon URL, starting at index 0.
                    List<CharSequence> commentPhotos = new ArrayList<>();
                    commentPhotos.add(((TList) getItem(position)).getCommentList().getCommentUserIcon());
                    Intent intent = new Intent(v.getContext(), TCommBigPicActivity.class);
                    intent.putCharSequenceArrayListExtra("imageUrls", (ArrayList<CharSequence>) commentPhotos);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("index", 0);
                    v.getContext().startActivity(intent);
                }
            });


        } else {
            holder.lineView.setVisibility(View.VISIBLE);
            // The divider stays visible only when this row continues the product of the item
            // just before it in the list.
            if (position == 0 || !((TList) getItem(position - 1)).getProductId().equals(((TList) getItem(position)).getProductId())) {
                holder.lineView.setVisibility(View.INVISIBLE);
            }
            holder.rootView.setVisibility(View.VISIBLE);
            holder.specText.setText(((TList) getItem(position)).getBrand() + " " + ((TList) getItem(position)).getSpec());
            holder.nameText.setText(((TList) getItem(position)).getName());
            // The price is prefixed with the yuan sign and a space.
            holder.priceText.setText("￥ " + ((TList) getItem(position)).getPrice());
        }


    }

    /**
     * One holder type for all three row kinds. Each kind leaves the fields for the other kinds
     * null.
     */
    public static class ProductHolder {
        View rootView;
        ImageView checkBox;
        TextView nameText;
        TextView specText;
        TextView priceText;
        View tempView;
        View lineView;
        View commentTempView;
        TextView timeText;
        TextView contentText;
        TextView userNameText;
        ImageView userIcon;
    }


}
