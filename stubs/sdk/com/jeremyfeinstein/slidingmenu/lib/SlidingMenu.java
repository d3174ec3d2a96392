/*
 * Stand-in: SlidingMenu. Attached to an activity it takes the activity's content above a menu
 * lying behind it; showing the menu slides the content aside (to the left when the menu is on the
 * right, mode 1; to the right for mode 0) so that the menu shows beside the strip of content left
 * at the edge (the behind offset). A tap on that strip slides the content back.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    private static final int LEFT = 0;

    /** Told when the menu has been shown. */
    public interface OnOpenedListener {
        void onOpened();
    }

    private final FrameLayout behind;
    private final FrameLayout above;
    private int mode = LEFT;
    private int behindOffset;
    private boolean menuShowing;
    private OnOpenedListener onOpenedListener;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                return menuShowing;
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (!menuShowing) {
                    return super.onTouchEvent(event);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    d();
                }
                return true;
            }
        };
        behind.setVisibility(INVISIBLE);
        addView(behind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** 0 = the menu lies on the left, 1 = on the right. */
    public void setMode(int mode) {
        this.mode = mode;
        placeMenu();
    }

    /** Which touches on the content may drag the menu out; only taps are handled here. */
    public void setTouchModeAbove(int touchMode) {
    }

    /** Width of the shadow at the content's edge; no shadow is drawn. */
    public void setShadowWidthRes(int resId) {
    }

    /** How much of the content stays in view while the menu shows. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        placeMenu();
    }

    /** How far the menu fades while it slides; it is shown without fading. */
    public void setFadeDegree(float degree) {
    }

    public void setMenu(int layoutResId) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, behind, true);
        placeMenu();
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        onOpenedListener = listener;
    }

    /** attachToActivity: moves the activity's content above the menu and puts this in its place. */
    public void a(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            above.addView(child);
        }
        content.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** toggle: shows the menu, or the content when the menu shows. */
    public void b() {
        if (menuShowing) {
            d();
        } else {
            menuShowing = true;
            behind.setVisibility(VISIBLE);
            slide();
            if (onOpenedListener != null) {
                onOpenedListener.onOpened();
            }
        }
    }

    /** showContent: slides the content back over the menu. */
    public void d() {
        menuShowing = false;
        behind.setVisibility(INVISIBLE);
        slide();
    }

    private void placeMenu() {
        for (int i = 0; i < behind.getChildCount(); i++) {
            LayoutParams params = (LayoutParams) behind.getChildAt(i).getLayoutParams();
            params.leftMargin = mode == LEFT ? 0 : behindOffset;
            params.rightMargin = mode == LEFT ? behindOffset : 0;
            behind.getChildAt(i).setLayoutParams(params);
        }
        slide();
    }

    private void slide() {
        int distance = menuShowing ? Math.max(0, getWidth() - behindOffset) : 0;
        above.setTranslationX(mode == LEFT ? distance : -distance);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        slide();
    }
}
