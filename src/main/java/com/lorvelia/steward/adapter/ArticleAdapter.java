/*
 * Lists articles, each row showing an icon, a title and a description from knowledge_list_item.
 * Rows are recycled through a holder that also remembers the layout's own padding. That way the
 * extra padding given to the first row can be undone when the same view is reused at another
 * position. Icons load through the shared image service, which also receives a 3dp value converted
 * to pixels.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.api.entity.knowledge.TArticle;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends BaseAdapter {

    private Context context;
    /**
     * Either the main_margin_12 dimension in pixels or 0. A value of 0 turns off the first-row
     * padding in getView.
     */
    private int padding;
    /**
     * Starts empty. The three-argument constructor replaces it with the caller's list object, so
     * later setArticles calls clear and refill that same list.
     */
    private List<TArticle> articles = new ArrayList<TArticle>();
    private LayoutInflater inflater;

    /**
     * Use this form when rows will arrive later through setArticles.
     */
    public ArticleAdapter(Context context, boolean isFullpadding) {
        if (isFullpadding) {
            padding = context.getResources().getDimensionPixelSize(R.dimen.main_margin_12);
        } else {
            padding = 0;
        }
        inflater=LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Keeps the given list by reference rather than copying it, so outside changes to it appear
     * after the next notifyDataSetChanged.
     */
    public ArticleAdapter(Context context, boolean isFullpadding, List<TArticle> articles) {
        if (isFullpadding) {
            padding = context.getResources().getDimensionPixelSize(R.dimen.main_margin_12);
        } else {
            padding = 0;
        }
        inflater=LayoutInflater.from(context);
        this.context = context;
        this.articles = articles;
    }

    /**
     * Returns the adapter's live list, not a copy.
     */
    public List<TArticle> getArticles() {
        return articles;
    }

    /**
     * A null argument is ignored and the current rows stay. Otherwise the contents are copied into
     * the held list, and the list view is told to redraw.
     */
    public void setArticles(List<TArticle> articles) {
        if(articles != null) {
            this.articles.clear();
            this.articles.addAll(articles);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return getArticle(position);
    }

    public TArticle getArticle(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay attached to an article when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleViewHolder viewHolder=null;
        if (convertView==null){
            viewHolder=new ArticleViewHolder();
            convertView=inflater.inflate(R.layout.knowledge_list_item,parent,false);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.desc);
            // The padding is read once, right after inflation and before any setPadding call, so
            // it holds the layout's original values for restoring later.
            viewHolder.paddingLeft = convertView.getPaddingLeft();
            viewHolder.paddingTop = convertView.getPaddingTop();
            viewHolder.paddingRight = convertView.getPaddingRight();
            viewHolder.paddingBottom = convertView.getPaddingBottom();
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ArticleViewHolder) convertView.getTag();
        }
        // Padding is set only on the first row, with 10 extra pixels on top; other rows get back the
        // layout's own padding. When isFullpadding is false the padding is 0 and this step is skipped.
        if (position == 0&&padding!=0) {
            // For example, with a 36px margin the first row gets 36, 46, 36, 36 for left, top,
            // right and bottom.
            convertView.setPadding(padding, padding + 10, padding, padding);
        } else {
            // This restore is needed because a recycled view that was once row 0 would otherwise
            // keep the enlarged padding.
            convertView.setPadding(viewHolder.paddingLeft, viewHolder.paddingTop, viewHolder.paddingRight, viewHolder.paddingBottom);
        }
        TArticle article = articles.get(position);
        viewHolder.title.setText(article.getTitle());
        viewHolder.desc.setText(article.getDescription());
        AppServices.getInstance().getImageService(context).displayImage(viewHolder.icon, article.getImgurl(), DensityUtil.dp2px(3, context.getResources()));
        return convertView;
    }

    /**
     * Caches the child views and the inflated padding per row view, stored in the view's tag.
     */
    private class ArticleViewHolder{
        ImageView icon;
        TextView title;
        TextView desc;
        int paddingLeft;
        int paddingTop;
        int paddingRight;
        int paddingBottom;
    }

}
