/*
 * Shows home-page articles as rows with an image, a title and a description. createView inflates
 * the row layout, createHolder looks up its three views once, and bindData fills them from a
 * TArticleItem. The image is loaded from its URL through the app's image service.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.api.entity.home.TArticleItem;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.ImageService;

import java.util.List;

public class HomeArticleAdapter extends BaseItemAdapter<HomeArticleAdapter.ArticleHolder, TArticleItem> {


    public HomeArticleAdapter(Context context, List<TArticleItem> items) {
        super(context, items);
    }

    @Override
    public ArticleHolder createHolder(View convertView, TArticleItem item, int position) {
        ArticleHolder holder = new ArticleHolder();
        holder.image = (ImageView) convertView.findViewById(R.id.img_article);
        holder.title = (TextView) convertView.findViewById(R.id.txt_article_title);
        holder.description = (TextView) convertView.findViewById(R.id.txt_article_description);
        return holder;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        View convertView = inflater.inflate(R.layout.home_list_item_article_item_view, null);
        // The layout is inflated without a parent, so its size is set here: full list width and a
        // height that fits the content.
        convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return convertView;
    }

    @Override
    public void bindData(ArticleHolder holder, TArticleItem item, int position) {
        // The image service is looked up on each bind, using the image view's context.
        ImageService imageService = AppServices.getInstance().getImageService(holder.image.getContext());
        imageService.display(holder.image, item.getImgurl());
        holder.title.setText(item.getTitle());
        holder.description.setText(item.getDescription());
    }

    static class ArticleHolder {
        /**
         * These fields are private but still reachable from the outer adapter, because Java lets
         * an enclosing class use a nested class's private members.
         */
        private ImageView image;
        private TextView title;
        private TextView description;
    }

}
