/*
 * Popup menu offering five text options. Each click first dismisses the popup and then calls the
 * matching method on the current listener. The content is inflated once in the constructor; the
 * width comes from a dimension resource and the height wraps the content. The listener may be set
 * at any time or left unset, and with no listener a click only closes the popup.
 */
package com.lorvelia.steward.ui.projectmanager.decoraterequire;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;

/**
 * 添加 选项 PopupWindow
 */
public class DecorateOptionPopup extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private TextView protectRightView;
    private TextView orderCheckView;
    private TextView showDetailView;
    private TextView findRequireView;
    private TextView createRequireView;
    private OptionListener listener;

    /**
     * Callback set by the owner, with one method per option; each click calls at most one of them.
     */
    public interface OptionListener {
        void onProtectRightSelected();     //保护权益
        void onOrderCheckSelected();       //订单核验
        void onShowDetailSelected();       //查看详情
        void onFindRequireSelected();      //查找需求
        void onCreateRequireSelected();    //创建需求
    }

    public DecorateOptionPopup(Context context) {
        super(context);
        initView(context);
        setWidth(context.getResources().getDimensionPixelSize(R.dimen.option_view_width));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focus lets the popup take key input, so the back key closes it.
        setFocusable(true);
        // Outside touches close the popup only together with the non-null background set next;
        // color 0 is fully transparent.
        setOutsideTouchable(true);
        //点击空白处时，隐藏掉pop窗口
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setListener(OptionListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        // The layout is inflated with no parent, so its size comes from the setters in the
        // constructor.
        contentView = View.inflate(context, R.layout.decorate_option_popview, null);
        protectRightView = (TextView) contentView.findViewById(R.id.option_protect_right);
        orderCheckView = (TextView) contentView.findViewById(R.id.option_order_check);
        showDetailView = (TextView) contentView.findViewById(R.id.option_show_detail);
        findRequireView = (TextView) contentView.findViewById(R.id.option_find_require);
        createRequireView = (TextView) contentView.findViewById(R.id.option_create_require);
        protectRightView.setOnClickListener(this);
        orderCheckView.setOnClickListener(this);
        showDetailView.setOnClickListener(this);
        findRequireView.setOnClickListener(this);
        createRequireView.setOnClickListener(this);
        setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before the listener runs, so a listener that opens another screen
        // finds the popup already gone.
        dismiss();
        switch (v.getId()) {
            case R.id.option_protect_right:
                if (listener != null) {
                    listener.onProtectRightSelected();
                }
                break;

            case R.id.option_order_check:
                if (listener != null) {
                    listener.onOrderCheckSelected();
                }
                break;

            case R.id.option_show_detail:
                if (listener != null) {
                    listener.onShowDetailSelected();
                }
                break;

            case R.id.option_find_require:
                if (listener != null) {
                    listener.onFindRequireSelected();
                }
                break;

            case R.id.option_create_require:
                if (listener != null) {
                    listener.onCreateRequireSelected();
                }
                break;

            // Only the five option views have this click listener, so other ids are not expected
            // here.
            default:
                break;
        }
    }
}
