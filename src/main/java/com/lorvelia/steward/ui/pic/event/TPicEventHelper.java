/*
 * Finds the on-screen view of an image named by a TPicEvent, scrolls the list that holds it so the
 * image comes into view, and passes a TPicAnimInfo built from that view to the event's
 * OnPicScrollListener. doEvent and both localeDetailcaculateImagePosition overloads act only when
 * the event's type equals the type passed in. doEvent finds the view in a StaggeredGridView by its
 * "pic"+index tag. The two overloads instead read it from an ImageView array at the event's index,
 * then compare its screen position against the given list top and bottom.
 */
package com.lorvelia.steward.ui.pic.event;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvelia.api.entity.locale.TPic;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.custom.sgv.StaggeredGridView;
import com.lorvelia.steward.entity.TPicAnimInfo;
import com.lorvelia.steward.ui.locale.diary.DiaryAdapter;
import com.lorvelia.steward.ui.locale.LocaleDetailHelper;
import com.lorvelia.steward.util.AppUtils;

import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 计算图片的事件
 */

public class TPicEventHelper {


    public static void albumScroll(TPicEvent picEvent, int type,Map<Integer,ImageView> imageViewMap,TPic data) {

    }

    /**
     * Looks for a child tagged "pic" plus the event index. If none is found, it scrolls once by
     * 80% of the grid's measured height and looks again, so a 1000 px grid moves 800 px. If the
     * view is still missing after that one scroll, no listener is called.
     */
    public static void doEvent(TPicEvent picEvent, int type, StaggeredGridView contentList, int firstVisible) {
        if (picEvent.getType() == type) {
            int index = picEvent.getIndex();
            View view = contentList.findViewWithTag("pic" + picEvent.getIndex());
            if (null == view) {
                // An index past the first visible item scrolls by a positive amount, down toward
                // it. Any other index scrolls by a negative amount.
                if (index > firstVisible) {
                    contentList.scrollBy(0, (int) (contentList.getMeasuredHeight() * 0.8));

                } else {
                    contentList.scrollBy(0, -(int) (contentList.getMeasuredHeight() * 0.8));
                }
                view = contentList.findViewWithTag("pic" + picEvent.getIndex());
            }

            if (null != view) {
                // The anim info holds the view's screen bounds and its width-to-height ratio, read
                // from the view as it is laid out after any scroll above.
                TPicAnimInfo topicAnimInfo = new TPicAnimInfo(view.getContext());
                int[] plocation = AppUtils.getViewScreenBounds(view);
                topicAnimInfo.setLocations(plocation);
                int width = view.getWidth();
                int height = view.getHeight();
                topicAnimInfo.setPicRatio(width, height);
                if (null != topicAnimInfo) {
                    picEvent.getOnPicScrollListener().onAnimInfo(topicAnimInfo);
                }
            }

        }
    }

    /**
     * imageViews[picEvent.getIndex()] must exist, or an ArrayIndexOutOfBoundsException is thrown.
     * When the image's bottom edge (y + height) is past listBottom, the list scrolls forward by
     * one image height. For example, y = 900, height = 200 and listBottom = 1000 give 1100 > 1000,
     * so it scrolls 200. When the top edge is above listTop, it scrolls back by the same amount.
     * The adapter is then notified before the anim info is built.
     */
    public static void localeDetailcaculateImagePosition(TPicEvent picEvent, int type, final ImageView[] imageViews, TPic data, int listTop, int listBottom, StickyListHeadersListView contentList, BaseAdapter detailAdapter) {
        if (picEvent.getType() == type) {
            Log.i("osmd","呵呵：");
            View view = imageViews[picEvent.getIndex()];
            int[] viewLocation = AppUtils.getViewScreenBounds(view);
            int y = viewLocation[1];
            int height = view.getHeight();
            // The bottom test wins. An image taller than the space between listTop and listBottom
            // only ever scrolls forward.
            if ((height + y) > listBottom) {
                contentList.smoothScrollBy(height, 0);
            } else if (y < listTop) {
                contentList.smoothScrollBy(-height, 0);
            }
            detailAdapter.notifyDataSetChanged();
            TPicAnimInfo topicAnimInfo = LocaleDetailHelper.buildPicAnimInfo(view, data);
            if (null != topicAnimInfo) {
                picEvent.getOnPicScrollListener().onAnimInfo(topicAnimInfo);
            }

        }
    }

    /**
     * Same bounds test as the StickyListHeadersListView overload, but it scrolls the RecyclerView
     * vertically with scrollBy and does not notify the adapter. Here height already holds the
     * bottom edge (y plus the view's height). For example, y = 50 with listTop = 100 scrolls up by
     * the view's height.
     */
    public static void localeDetailcaculateImagePosition(TPicEvent picEvent, int type, final ImageView[] imageViews, TPic data, int listTop, int listBottom, RecyclerView contentList, DiaryAdapter detailAdapter) {
        if (picEvent.getType() == type) {
            int index = picEvent.getIndex();
            View view = imageViews[index];
            int[] viewLocation = AppUtils.getViewScreenBounds(view);
            int y = viewLocation[1];
            int height = y+view.getHeight();
            // Logs the computed bottom edge, the raw height, the list bounds, the top edge, the
            // index and the view's R.id.tag tag, to help trace which image was measured.
            Log.i("osmd","呵呵：bottom "+height+" "+view.getHeight()+" screenBottom "+listBottom+" top "+y+" :index"+index+" "+imageViews[index].getTag(R.id.tag));
            if (height > listBottom) {
                contentList.scrollBy(0, view.getHeight());
            } else if (y < listTop) {
                contentList.scrollBy(0, -view.getHeight());
            }
            TPicAnimInfo topicAnimInfo = LocaleDetailHelper.buildPicAnimInfo(view, data);
            if (null != topicAnimInfo) {
                picEvent.getOnPicScrollListener().onAnimInfo(topicAnimInfo);
            }

        }
    }
}
