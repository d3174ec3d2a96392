/*
 * Shows a popup with a single download entry, half the screen wide and as tall as its layout. The
 * constructor inflates the layout and wires the click handler, then sizes the window. A tap
 * dismisses the popup and then calls onDownload on the listener given to setListener, if one was
 * set.
 */
package com.lorvelia.steward.ui.pic;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;

public class DownloadOptionPopup extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private TextView downloadOption;
    private DownloadOptionListener listener;

    public DownloadOptionPopup(Context context) {
        super(context);
        initView(context);

        // Shifting right by one halves the screen width in pixels, e.g. 1080 becomes 540.
        int width = context.getResources().getDisplayMetrics().widthPixels >> 1;

        setWidth(width);
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        setHeight(height);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));

    }

    private void initView(Context context) {

        contentView = View.inflate(context, R.layout.common_pic_option_popview, null);
        downloadOption = (TextView) contentView.findViewById(R.id.option_download);

        downloadOption.setOnClickListener(this);

        setContentView(contentView);
    }

    @Override public void onClick(View v) {
        // Dismissing before dispatching means the popup is already closed when the listener
        // reacts, for example by opening something else.
        dismiss();

        switch (v.getId()) {
            case R.id.option_download:
                if(listener!=null)     listener.onDownload();
                break;

            default:
                break;
        }
    }

    public void setListener(DownloadOptionListener listener) {
        this.listener = listener;
    }

    public interface DownloadOptionListener {
        void onDownload();
    }
}
