/*
 * Builds its four children in code: every constructor runs build, which adds the back button,
 * title, confirm button and bottom line in that order and then calls setup to wire the back
 * button. The fields are set once in build and never replaced, so every setter below acts on the
 * same child views for the bar's whole life. The confirm button starts visible with no text, and
 * hideConfirmBtn and setConfirmBtnText switch it off and on again.
 */
package com.lorvelia.steward.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.util.DensityUtil;

/**
 * The title bar of the screens that hide the support action bar: a back button on the left that
 * finishes the host activity unless another listener is set, the title in the middle, a text
 * confirm button on the right and a thin line along the bottom.
 */
public class ActionBarLayout extends RelativeLayout {

    private ImageView backBtn;
    private TextView titleView;
    private TextView confirmBtn;
    private View bottomLine;

    public ActionBarLayout(Context context) {
        super(context);
        build(context);
    }

    public ActionBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    public ActionBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        build(context);
    }

    /**
     * Converts dp to pixels through DensityUtil with this view's resources; 48 here gives both the
     * bar's minimum height and the square size of the back button.
     */
    private int dp(int value) {
        return DensityUtil.dpToPx(value, getResources());
    }

    private void build(Context context) {
        // A minimum rather than a fixed height, so a taller layout_height given in XML still
        // applies.
        setMinimumHeight(dp(48));
        setBackgroundColor(getResources().getColor(R.color.white));

        backBtn = new ImageView(context);
        // CENTER keeps the icon at its own size inside the 48 by 48 dp touch area instead of
        // stretching it.
        backBtn.setScaleType(ImageView.ScaleType.CENTER);
        backBtn.setImageResource(R.drawable.abc_ic_ab_back_mtrl_am_darker);
        LayoutParams backParams = new LayoutParams(dp(48), dp(48));
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(backBtn, backParams);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centred on the whole bar, not on the space between the buttons, and its
        // width is not limited by them.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        confirmBtn = new TextView(context);
        // The screens' click handlers tell the confirm button by this id.
        confirmBtn.setId(R.id.barConfirm);
        confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        confirmBtn.setTextColor(getResources().getColor(R.color.main_color));
        confirmBtn.setGravity(Gravity.CENTER);
        confirmBtn.setPadding(dp(12), 0, dp(12), 0);
        // Same 48 dp height as the back button, and the 12 dp side padding widens the tap area
        // around the text.
        LayoutParams confirmParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        confirmParams.addRule(ALIGN_PARENT_RIGHT);
        confirmParams.addRule(CENTER_VERTICAL);
        addView(confirmBtn, confirmParams);

        bottomLine = new View(context);
        bottomLine.setBackgroundColor(getResources().getColor(R.color.main_line_color));
        // The 1 is in pixels, not dp, so the line is one pixel thick on every screen density.
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lineParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomLine, lineParams);

        // Runs last because the listener it sets needs backBtn to exist.
        setup();
    }

    /**
     * The back button finishes the activity the bar is shown in.
     */
    public void setup() {
        // Replaces any listener set earlier through setBackOnclickListener, so calling setup or
        // init afterwards brings back the finishing behaviour.
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a context that is itself an Activity is finished; if the bar was inflated
                // with a wrapping context, the click does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    /**
     * Same as setup; calling it again re-attaches the finishing listener.
     */
    public void init() {
        setup();
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleText(int titleId) {
        titleView.setText(titleId);
    }

    public void setConfirmBtnText(CharSequence text) {
        // Visibility is set first, so giving text after hideConfirmBtn brings the button back.
        confirmBtn.setVisibility(VISIBLE);
        confirmBtn.setText(text);
    }

    public void setConfirmBtnText(int textId) {
        // getText keeps any styling held in the string resource.
        setConfirmBtnText(getResources().getText(textId));
    }

    public void setConfirmOnclickListener(OnClickListener listener) {
        confirmBtn.setOnClickListener(listener);
    }

    public TextView getConfirmBtn() {
        return confirmBtn;
    }

    public void hideConfirmBtn() {
        // GONE, so the button neither shows nor takes clicks until setConfirmBtnText runs again.
        confirmBtn.setVisibility(GONE);
    }

    public void hideConfirmButton() {
        hideConfirmBtn();
    }

    /**
     * Replaces the default finishing listener; the host then has to close the screen itself if it
     * wants that.
     */
    public void setBackOnclickListener(OnClickListener listener) {
        backBtn.setOnClickListener(listener);
    }

    public void setBackImgSrc(int resId) {
        backBtn.setImageResource(resId);
    }

    public void setBackBtnBackground(int resId) {
        backBtn.setBackgroundResource(resId);
    }

    public void setBarBackgroundColor(int color) {
        // Replaces the white background set in build for the whole bar, buttons included.
        setBackgroundColor(color);
    }

    public void setBottomLineColor(int color) {
        bottomLine.setBackgroundColor(color);
    }
}
