/*
 * Shows the options popup for a picture viewer: collect, share and download for the current
 * picture, plus collect and share for its whole set when the popup is not in single mode. The
 * single flag picks the layout variant once, at construction, and hides the set row in single
 * mode. setCollected and setMultiCollected then switch the collect labels to the current state, so
 * they belong before each show. Any tap dismisses the popup and forwards to the one
 * MoreOptionListener callback matched by the view id.
 */
package com.lorvelia.steward.ui.pic;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;

/**
 * 图片详情界面右上角更多选项的popview
 *
 */
public class MoreOptionPopup extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private Context context;
    private TextView downloadOption;
    private TextView collectsOption;
    private TextView collectOption;
    private TextView shareOption;
    private TextView sharesOption;
    private MoreOptionListener listener;
    private boolean collected = false;
    private boolean multiCollected = false;
    /**
     * Assigned after initView returns, which works because initView reads the constructor
     * argument; setCollected reads this field, so it may only run after construction.
     */
    private boolean isSingle;
    private LinearLayout multiOptionLayout;

    public MoreOptionPopup(Context context,boolean isSingle) {
        super(context);
        initView(context,isSingle);
        this.context=context;
        this.isSingle=isSingle;
        // Half the screen width in pixels, e.g. 1080 gives 540.
        int width = context.getResources().getDisplayMetrics().widthPixels >> 1;
        setWidth(width);
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        setHeight(height);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private void initView(Context context,boolean isSingle) {

        contentView = View.inflate(context, R.layout.pic_more_option_popview, null);
        multiOptionLayout = (LinearLayout) contentView.findViewById(R.id.multi_pic_option);
        shareOption = (TextView) contentView.findViewById(R.id.option_share);
        sharesOption = (TextView) contentView.findViewById(R.id.option_shares);
        downloadOption = (TextView) contentView.findViewById(R.id.option_download);
        collectOption = (TextView) contentView.findViewById(R.id.option_collect);
        collectsOption = (TextView) contentView.findViewById(R.id.option_collects);
        // In single mode the set row is gone and the three per-picture entries get labels from
        // code; otherwise they keep the text from the layout.
        if(isSingle){
            multiOptionLayout.setVisibility(View.GONE);
            collectOption.setText("\u6536\u85cf");
            downloadOption.setText("\u4e0b\u8f7d");
            shareOption.setText("\u5206\u4eab");
        }else{
            multiOptionLayout.setVisibility(View.VISIBLE);
        }

        collectOption.setOnClickListener(this);
        collectsOption.setOnClickListener(this);
        downloadOption.setOnClickListener(this);
        shareOption.setOnClickListener(this);
        sharesOption.setOnClickListener(this);
        setContentView(contentView);
    }

    @Override public void onClick(View v) {

        dismiss();
        // The view id picks the callback; nothing is called if no listener was set.
        switch (v.getId()) {
            case R.id.option_download:
                if(listener!=null)     listener.onDownload();
                break;
            case R.id.option_collect:
                if(listener!=null)     listener.onCollect();
                break;
            case R.id.option_share:
                if(listener!=null)     listener.onShare();
                break;
            case R.id.option_collects:
                if(listener!=null)     listener.onCollectMulti();
                break;
            case R.id.option_shares:
                if(listener!=null)     listener.onShareMulti();
                break;

            default:
                break;
        }
    }

    public void setListener(MoreOptionListener listener) {
        this.listener = listener;
    }

    /**
     * Chooses one of four labels from both the collected state and the single flag, so the
     * set-mode label differs from the single-mode one.
     */
    public void setCollected(boolean collected) {
        this.collected = collected;
        if (collected) {
            if(isSingle){
                collectOption.setText("\u53d6\u6d88\u6536\u85cf");
            }else{
                collectOption.setText("\u53d6\u6d88\u6536\u85cf\u672c\u56fe");
            }
        } else {
            if(isSingle){
                collectOption.setText("\u6536\u85cf");
            }else{
                collectOption.setText("\u6536\u85cf\u672c\u56fe");
            }
        }
    }

    /**
     * Only the set-level entry changes; it is visible only when the popup was built with isSingle
     * false.
     */
    public void setMultiCollected(boolean multiCollected) {
        this.multiCollected = multiCollected;
        if (multiCollected) {
            collectsOption.setText("\u53d6\u6d88\u6536\u85cf\u672c\u5957");
        } else {
            collectsOption.setText("\u6536\u85cf\u672c\u5957");
        }
    }

    /**
     * One callback for each of the five option views, matched by id in onClick.
     */
    public interface MoreOptionListener {

        void onCollect();

        void onCollectMulti();

        void onShare();

        void onShareMulti();

        void onDownload();
    }
}
