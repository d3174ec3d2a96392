/*
 * Shows pictures in a pager and appends one extra last page holding three share buttons. getCount
 * adds that page whenever there is at least one picture. instantiateItem builds it for the final
 * position and hands every other position to BasePicPagerAdapter, and getPic returns a blank
 * TSinglePic for it. Share taps reach the ShareListener through a one-second debounce shared by
 * the three buttons.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.assistant.activity.R;

import java.util.List;

public class PicPagerAdapter extends BasePicPagerAdapter {

    private ShareListener listener;
    /**
     * All three buttons share this time: a tap is accepted only if more than clickInterval ms have
     * passed since the last accepted tap. With the 1000 ms interval, taps at 0, 500 and 1200 ms
     * fire at 0 and 1200. The dropped 500 ms tap does not reset the timer. The field starts at 0,
     * so the first tap always passes.
     */
    private long lastClickTime;
    private int clickInterval;

    @Override
    public Object getItem(int position) {
        return getPic(position);
    }

    public interface ShareListener {

        void onWechatCircleClick();
    
        void onWechatClick();
    
        void onQqClick();
    }

    public PicPagerAdapter(Context context, List data) {
        super(context, data);
        clickInterval = 1000;
    }

    public void setOnTapListener(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getCount is either 0 or at least 2, so the count check holds whenever any page exists.
        // With one picture, position 1 is the share page.
        if (position == getCount() - 1 && getCount() > 1) {
            View pic = View.inflate(context, R.layout.pic_share_view, null);
            ImageView wxcircle = (ImageView)pic.findViewById(R.id.img_share_wxcircle);
            ImageView wechat = (ImageView)pic.findViewById(R.id.img_share_wechat);
            ImageView qq = (ImageView)pic.findViewById(R.id.img_share_qq);

            wxcircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(System.currentTimeMillis()-lastClickTime>clickInterval){
                        if (listener != null) {
                            listener.onWechatCircleClick();
                        }
                        // The time is recorded even when no listener is set, so the debounce
                        // applies either way.
                        lastClickTime=System.currentTimeMillis();
                    }
                }
            });

            wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(System.currentTimeMillis()-lastClickTime>clickInterval){
                        if (listener != null) {
                            listener.onWechatClick();
                        }
                        lastClickTime=System.currentTimeMillis();
                    }
                }
            });

            qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(System.currentTimeMillis()-lastClickTime>clickInterval){
                        if (listener != null) {
                            listener.onQqClick();
                        }
                        lastClickTime=System.currentTimeMillis();
                    }
                }
            });

            // PagerAdapter requires instantiateItem to add the page to the container itself. The
            // view is returned as the page's key.
            container.addView(pic);
            return pic;
        } else {
            return super.instantiateItem(container, position);
        }
    }

    @Override
    public int getCount() {
        // Zero pictures give zero pages, so the share page never appears on its own. n pictures
        // give n + 1 pages.
        return super.getCount() == 0 ? 0 : super.getCount() + 1;
    }

    public TSinglePic getPic(int position) {
        // The last position has no picture behind it, so a blank TSinglePic is returned instead of
        // reading past the base data.
        return position == getCount() - 1 ? new TSinglePic() : (TSinglePic)super.getItem(position);
    }
}
