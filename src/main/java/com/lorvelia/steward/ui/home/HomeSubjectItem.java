/*
 * Shows one topic article in the home list. createView inflates the layout, createViewHolder keeps
 * its views and shapes the image once, and bindView fills the image, title and summary from the
 * wrapped TSubjectItem. Tapping goes through onItemHidden, which opens the topic detail screen
 * with both the article id and the whole item. onItemShown adds the item to the topic store or
 * removes it, depending on the view's selected state.
 */
package com.lorvelia.steward.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.api.entity.home.TSubjectItem;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.CollectManager;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.custom.TDynamicHeightImageView;
import com.lorvelia.steward.db.SubjectDao;
import com.lorvelia.steward.ui.subject.TSubjectDetailActivity;
import com.umeng.analytics.MobclickAgent;

public class HomeSubjectItem implements HomeListItem  {

    private TSubjectItem subject;
    private SubjectDao favoriteDao;

    public HomeSubjectItem(TSubjectItem subject) {
        this.subject = subject;
        // The repository is fetched once per item and cast to SubjectDao. If the returned store is
        // of another type, the cast fails during construction.
        favoriteDao = (SubjectDao) CollectManager.getRepository(5);
    }

    @Override
    public Object createViewHolder(Context context, View contentView, int position) {
        SubjectViewHolder holder = new SubjectViewHolder();
        holder.imageView = (TDynamicHeightImageView) contentView.findViewById(R.id.img_subject);
        holder.titleView = (TextView) contentView.findViewById(R.id.txt_subject_title);
        holder.describeView = (TextView) contentView.findViewById(R.id.txt_subject_describe);
        // The ratio and CENTER_CROP depend only on the layout, so they are applied when the holder
        // is made and not on every bind.
        holder.imageView.setHeightRatio(0.5);
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return holder;
    }

    private Boolean selectedCache = null;

    @Override
    public View createView(Context context, int position) {
        return View.inflate(context, R.layout.home_list_item_subject_view, null);
    }

    @Override
    public void bindView(BaseAdapter adapter, Object holder, int position) {
        SubjectViewHolder subjectHolder = (SubjectViewHolder) holder;
        // Uses the same identity-hash guard as the picture item: binding the same item again is
        // skipped, and a recycled holder is refilled. The placeholder goes in first so the old
        // image is not seen while the new one loads.
        if (subjectHolder.boundHash != hashCode()) {
            subjectHolder.imageView.setImageDrawable(placeholder);
            ImageService imageService = AppServices.getInstance().getImageService(subjectHolder.imageView.getContext());
            imageService.display(subjectHolder.imageView, subject.getFilename());
            subjectHolder.titleView.setText(subject.getTitle());
            subjectHolder.describeView.setText(subject.getContent());
            subjectHolder.boundHash = hashCode();
        }
    }

    @Override
    public int getViewType() {
        // This 0, against 1 for HomePicItem, is what tells the two item kinds and their layouts
        // apart.
        return 0;
    }

    @Override
    public String getTitle() {
        // Supplies the topic's click field as the title text, not the article title.
        return subject.getClick();
    }

    @Override
    public boolean isVisibleFor(CollectManager manager) {
        return false;
    }

    @Override
    public void onItemShown(View itemView, CollectManager manager) {
        // A selected view removes the topic from the collection, and an unselected one adds it.
        // The selected state itself is left unchanged here.
        if (itemView.isSelected()) {
            favoriteDao.removeCollection(subject);
        } else {
            favoriteDao.addCollection(subject);
        }
    }

    @Override
    public String getFooterText() {
        return subject.getPuttime();
    }

    @Override
    public void onItemHidden(View view) {
        MobclickAgent.onEvent(view.getContext(), "home_subject_content");
        Intent intent = new Intent(view.getContext(), TSubjectDetailActivity.class);
        // The detail screen receives the id as its own extra as well as the full serialized item.
        intent.putExtra("subject_id", subject.getArticle_id());
        intent.putExtra("subject", subject);
        view.getContext().startActivity(intent);
    }

    private static class SubjectViewHolder {
        TextView titleView, describeView;
        TDynamicHeightImageView imageView;
        int boundHash;
    }
}
