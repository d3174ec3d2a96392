/*
 * Home feed adapter in which each row is a HomeListItem that creates and binds its own inner view.
 * That inner view is wrapped in a shared bottom layout with a type label, title, footer text and a
 * collect icon. The collect icon's state is read from a CollectManager. A tap on the icon passes
 * the item and the manager to onItemShown, then flips the icon's selected state locally.
 * createItem turns server entities into these items.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.api.entity.home.THomeItemEntity;
import com.lorvelia.api.entity.home.TItemInfoEntity;
import com.lorvelia.api.entity.home.TSubjectItem;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.CollectManager;
import com.lorvelia.steward.ui.home.ArticleListItem;
import com.lorvelia.steward.ui.home.DiaryListItem;
import com.lorvelia.steward.ui.home.HomeListItem;
import com.lorvelia.steward.ui.home.HomePicItem;
import com.lorvelia.steward.ui.home.HomeSubjectItem;

import java.util.List;

public class HomeItemAdapter extends BaseAdapter {
    private List<HomeListItem> items;
    private int padding = 0;
    private Context context;
    /**
     * One manager per adapter, created from the adapter's context and given to every item, both
     * for reading the collect state and for tap handling.
     */
    private CollectManager itemClickHelper;


    public HomeItemAdapter(Context context, List<HomeListItem> items) {
        this.context = context;
        this.items = items;
        padding = context.getResources().getDimensionPixelSize(R.dimen.main_margin_12);
        itemClickHelper = new CollectManager(context);
    }

    /**
     * Maps the entity type to a list item: 1 is a subject, 2 a picture set (THomeResultBuilder
     * splits the server's groups into one set an entry), 3 a diary, 4 an article list. Type 1 with an empty info list, or any other type, returns null, so callers
     * must drop null results.
     */
    public static HomeListItem createItem(THomeItemEntity<TItemInfoEntity> entity) {
        HomeListItem item = null;
        switch (entity.getType()) {
            case 1:
                if (entity.getInfoList().size() > 0)
                    item = new HomeSubjectItem((TSubjectItem) entity.getInfoList().get(0));
                break;
            case 2:
                item = new HomePicItem(entity.getInfoList());
                break;
            case 3:
                item = new DiaryListItem(entity.getInfoList());
                break;
            case 4:
                item = new ArticleListItem(entity.getInfoList());
                break;
            default:
        }
        return item;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        HomeViewHolder viewHolder = null;
        HomeListItem item = items.get(position);
        if (convertView == null) {
            viewHolder = new HomeViewHolder();
            // The inner view is created only when no recycled view is available. Reuse relies on
            // getItemViewType, so a recycled view is only ever handed to an item with the same
            // view type.
            view = View.inflate(context, R.layout.home_list_item_buttom_view, null);
            View innerView = item.createView(context, position);
            ((ViewGroup) view).addView(innerView, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            viewHolder.typeText = (TextView) view.findViewById(R.id.text_type);
            // The type label is set only when the view is created. View types 0 and 1 get colored
            // labels, and other types keep the layout's default text.
            switch (item.getViewType()) {
                case 0:
                    viewHolder.typeText.setTextColor(Color.parseColor("#ff9fb6"));
                    viewHolder.typeText.setText("专题");
                    break;
                case 1:
                    viewHolder.typeText.setTextColor(Color.parseColor("#66cdee"));
                    viewHolder.typeText.setText("套图");
                    break;
                default:
            }
            // The item's own holder object is kept in the shared holder and passed back to
            // bindView on every later bind.
            viewHolder.data = item.createViewHolder(context, innerView, position);
            viewHolder.collectIcon = (ImageView) view.findViewById(R.id.img_collect);
            viewHolder.timeText = (TextView) view.findViewById(R.id.txt_time);
            viewHolder.viewNumText = (TextView) view.findViewById(R.id.txt_view_num);
            view.setTag(viewHolder);
        } else {
            viewHolder = (HomeViewHolder) convertView.getTag();
            view = convertView;
        }
        // Binding runs on every call, for new and recycled views alike, so the data and the
        // collect state always match the current position.
        item.bindView(this, viewHolder.data, position);
        viewHolder.viewNumText.setText(item.getTitle());
        viewHolder.timeText.setText(item.getFooterText());
        // The icon shows as selected when the item reports isVisibleFor with the manager.
        viewHolder.collectIcon.setSelected(item.isVisibleFor(itemClickHelper));
        // The item is stored on the icon so that the one shared click listener can tell which row
        // was tapped.
        viewHolder.collectIcon.setTag(item);
        viewHolder.collectIcon.setOnClickListener(clickListener);
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Android requires every value from getItemViewType to be between 0 and 3, because the
        // count is 4.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            HomeListItem homeListItem = (HomeListItem) view.getTag();
            homeListItem.onItemShown(view, itemClickHelper);
            // The icon flips locally without reading the manager again; the next bind sets it from
            // isVisibleFor.
            view.setSelected(!view.isSelected());
        }
    };

    /**
     * data is whatever the item's createViewHolder returned; only that item type knows how to read
     * it.
     */
    private static class HomeViewHolder {
        private Object data;
        private TextView typeText;
        private TextView timeText;
        private ImageView collectIcon;
        private TextView viewNumText;
    }
}
