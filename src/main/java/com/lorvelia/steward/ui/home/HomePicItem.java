/*
 * Shows one multi-picture entry in the home list. The adapter inflates the layout with createView,
 * keeps its views in a holder from createViewHolder, and then calls bindView to fill up to three
 * center-cropped images and a title. Only the first element of the list given to the constructor
 * is used. Tapping any of the three images runs onItemHidden, which opens the full-screen picture
 * viewer. onItemShown saves or deletes the entry in the picture store, depending on whether the
 * given view is selected.
 */
package com.lorvelia.steward.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.api.entity.home.TMultiPicItem;
import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.CollectManager;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.custom.TDynamicHeightImageView;
import com.lorvelia.steward.db.PicDao;
import com.lorvelia.steward.ui.pic.TBigMultiNetPicActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HomePicItem implements HomeListItem {

    private PicDao favoriteDao;
    private List<TMultiPicItem> picItems;
    private TMultiPicItem picItem;

    /**
     * The list must hold at least one element, because element 0 is read right away. The unchecked
     * cast assumes the list holds TMultiPicItem objects, and elements after the first are ignored.
     */
    public HomePicItem(List<? super TMultiPicItem> items) {
        picItems = (List<TMultiPicItem>) items;
        picItem=picItems.get(0);
        favoriteDao = (PicDao) CollectManager.getRepository(2);
    }

    @Override
    public Object createViewHolder(Context context, View itemView, int position) {
        PicViewHolder holder = new PicViewHolder();
        holder.mainImage = (TDynamicHeightImageView) itemView.findViewById(R.id.img_pic);
        holder.leftImage = (TDynamicHeightImageView) itemView.findViewById(R.id.img_pic_left);
        holder.rightImage = (TDynamicHeightImageView) itemView.findViewById(R.id.img_pic_right);
        holder.titleView = (TextView) itemView.findViewById(R.id.txt_pic_title);

        // Height ratio and scale type are set once per view here, so bindView only has to swap
        // content. CENTER_CROP scales each picture to fill its view and crops the overflow.
        holder.mainImage.setHeightRatio(1);
        holder.rightImage.setHeightRatio(1);
        holder.leftImage.setHeightRatio(1);

        holder.mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.rightImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.leftImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return holder;
    }

    @Override
    public View createView(Context context, int position) {
        return View.inflate(context, R.layout.home_list_item_pic_view, null);
    }

    @Override
    public void bindView(BaseAdapter adapter, Object holder, int position) {
        PicViewHolder pHolder = (PicViewHolder) holder;
        // The holder remembers the identity hash of the item last bound to it. Binding the same
        // item again skips reloading the images, while a holder recycled from another item fails
        // this check and is filled in full.
        if (pHolder.boundHash != hashCode()) {
            ImageService imageService = AppServices.getInstance().getImageService(pHolder.mainImage.getContext());
            List<TSinglePic> info = picItem.getInfo();
            // Placeholders are set first so a recycled view never shows the previous item's
            // pictures while the new ones load. Any slot without a picture keeps its placeholder.
            pHolder.mainImage.setImageDrawable(placeholder);
            pHolder.leftImage.setImageDrawable(placeholder);
            pHolder.rightImage.setImageDrawable(placeholder);

            pHolder.mainImage.setOnClickListener(itemClickListener);
            pHolder.leftImage.setOnClickListener(itemClickListener);
            pHolder.rightImage.setOnClickListener(itemClickListener);
            // Pictures fill the main, left and right slots in that order. With two pictures, the
            // main and left images load and the right keeps its placeholder; null or empty info
            // leaves all three as placeholders.
            if (info != null) {
                if (info.size() > 0) {
                    imageService.display(pHolder.mainImage, info.get(0).getFilename());
                    if (info.size() > 1) {
                        imageService.display(pHolder.leftImage, info.get(1).getFilename());
                        if (info.size() > 2) {
                            imageService.display(pHolder.rightImage, info.get(2).getFilename());
                        }
                    }
                }
            }
            pHolder.titleView.setText(picItem.getTitle());
            pHolder.boundHash = hashCode();
        }
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public String getTitle() {
        // Returns the first picture's like count as text, so a like count of 37 gives "37". With
        // no pictures it returns an empty string.
        List<TSinglePic> info = picItem.getInfo();
        if (info == null || info.isEmpty()) {
            return "";
        }
        return String.valueOf(info.get(0).getLikenum());
    }

    @Override
    public boolean isVisibleFor(CollectManager manager) {
        return false;
    }

    @Override
    public void onItemShown(View view, CollectManager manager) {
        // A selected view leads to deletion from the picture store, and an unselected one to
        // save-or-update. The view's selected state is only read here, never changed.
        if(view.isSelected()){
            favoriteDao.deleteByOldcid(picItem);
        }else{
            favoriteDao.saveOrUpdatePic(picItem);
        }
    }

    @Override
    public String getFooterText() {
        return picItem.getEditTime();
    }

    @Override
    public void onItemHidden(View view) {
        MobclickAgent.onEvent(view.getContext(),"home_pic_content");
        Intent intent = new Intent(view.getContext(), TBigMultiNetPicActivity.class);
        intent.putExtra("multiPic", picItem);
        // If the clicked view's tag is a String, it is parsed as the index to open, so a tag of
        // "2" opens at index 2. A non-numeric String makes Integer.valueOf throw, and any other
        // tag sends no position at all.
        if (view.getTag() instanceof String) {
            intent.putExtra("position", Integer.valueOf(view.getTag().toString()));
        }
        view.getContext().startActivity(intent);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists by the
     * first bindView. It sends every image click to onItemHidden.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onItemHidden(v);
        }
    };

    private static class PicViewHolder {
        TDynamicHeightImageView leftImage, rightImage, mainImage;
        TextView titleView;
        int boundHash;
    }
}
