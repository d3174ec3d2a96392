/*
 * A 150dp-wide popup offering collect, share, download and setConv actions. Each tap goes to the
 * matching OptionListener method. The caller can switch the collect label through setCollected and
 * show or hide the setConv row. It is focusable and touchable outside with a transparent
 * background, so a touch outside closes it.
 */
package com.lorvelia.steward.ui.locale;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.util.DensityUtil;

/**
 * “更多”选项弹出框
 */
public class MoreOptionPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private TextView collectView, shareView, downloadView,setConvView;
    private OptionListener listener;
    /**
     * Read only while initView runs; later changes go through setSetConvVisible.
     */
    public boolean showSetConv;

    public MoreOptionPopupWindow(Context context, OptionListener listener,boolean showSetConv) {
        super(context);
        this.context = context;
        // Both are assigned before initView because initView reads showSetConv and the click
        // handler needs the listener.
        this.listener=listener;
        this.showSetConv=showSetConv;
        initView();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        setWidth(DensityUtil.dpToPx(150, context.getResources()));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is what lets an outside touch close the popup; color 0 keeps it
        // transparent.
        setBackgroundDrawable(new ColorDrawable(0));

    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.locale_more_option_popview, null);
        collectView = (TextView) view.findViewById(R.id.option_collect);
        shareView = (TextView) view.findViewById(R.id.option_share);
        downloadView = (TextView) view.findViewById(R.id.option_download);
        setConvView = (TextView) view.findViewById(R.id.option_setconv);
        collectView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        downloadView.setOnClickListener(this);
        setConvView.setOnClickListener(this);
        setContentView(view);
        if(showSetConv){
            setConvView.setVisibility(View.VISIBLE);
        }else {
            // GONE rather than INVISIBLE, so the wrap-content height shrinks by one row.
            setConvView.setVisibility(View.GONE);
        }
    }

    /**
     * The label offers the opposite action: a collected diary shows the cancel text.
     */
    public void setCollected(boolean collected) {
        if (collected)
            collectView.setText("取消收藏");
        else
            collectView.setText("收藏日记");
    }

    @Override
    public void onClick(View view) {
        // The listener must not be null; a click from any other view is ignored.
        switch (view.getId()) {
            case R.id.option_share:
                listener.onShare();
                break;
            case R.id.option_collect:
                listener.onCollect();
                break;
            case R.id.option_download:
                listener.onDownload();
                break;
            case R.id.option_setconv:
                listener.onSetConv();
                break;
        }
    }

    public void setSetConvVisible(boolean visible){
        if(visible){
            setConvView.setVisibility(View.VISIBLE);
        }else {
            setConvView.setVisibility(View.GONE);
        }
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface OptionListener {
        void onCollect();

        void onShare();

        void onDownload();
        void onSetConv();
    }
}
