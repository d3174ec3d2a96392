/*
 * Stand-in: Android-PullToRefresh's PullToRefreshBase. A vertical layout of a header, the
 * refreshable view and a footer. Pulling down at the top (or up at the end, as the mode allows)
 * shows the header (footer); let go past its height and the view starts refreshing and tells the
 * listener, until onRefreshComplete. setRefreshing(true) starts a refresh from the top and tells
 * the listener as a pull does, once the header is shown.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private static final float FRICTION = 2f;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH,
        /** a mode of the obfuscated build the callers give no hint of: it pulls nowhere */
        g;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told which way the view was pulled. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int indicatorHeight;
    private final int touchSlop;

    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    private float downY;
    private Mode dragMode;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = indicator(context);
        footer = indicator(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    private static TextView indicator(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setVisibility(GONE);
        return view;
    }

    /** Makes the view that is scrolled and refreshed. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first item at the top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its last item at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    /** The direction of the latest refresh: PULL_FROM_START or PULL_FROM_END. */
    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    /**
     * Starts a refresh from the top, unless one is running, and tells the listener once the
     * header is shown (posted, as the library does when its header has scrolled in).
     */
    public final void setRefreshing(boolean doScroll) {
        if (!refreshing) {
            startRefreshing(Mode.PULL_FROM_START, false);
            post(new Runnable() {
                @Override
                public void run() {
                    if (refreshing) {
                        notifyRefresh(Mode.PULL_FROM_START);
                    }
                }
            });
        }
    }

    /**
     * Obfuscated name, called by the callers just before they load the first page themselves:
     * shows the top refresh indicator without telling the listener.
     */
    public final void g() {
        if (!refreshing) {
            startRefreshing(Mode.PULL_FROM_START, false);
        }
    }

    /** Ends the refresh and hides the header and footer. */
    public final void onRefreshComplete() {
        refreshing = false;
        hide(header);
        hide(footer);
    }

    /** Ends the refresh started for a page load ("1" = from the top, "0" = the next page). */
    public final void BackRefresh(String page) {
        onRefreshComplete();
    }

    /** Shows a line of text in the footer, e.g. that everything is loaded. */
    public final void t(String text) {
        footer.setText(text);
        footer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        footer.setVisibility(VISIBLE);
        footer.requestLayout();
    }

    private void startRefreshing(Mode direction, boolean notify) {
        refreshing = true;
        currentMode = direction;
        TextView indicator = direction == Mode.PULL_FROM_START ? header : footer;
        indicator.setText(direction == Mode.PULL_FROM_START ? "正在刷新..." : "正在加载...");
        show(indicator, indicatorHeight);
        if (notify) {
            notifyRefresh(direction);
        }
    }

    private void notifyRefresh(Mode direction) {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
        if (onRefreshListener2 != null) {
            if (direction == Mode.PULL_FROM_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private static void show(TextView indicator, int height) {
        indicator.getLayoutParams().height = height;
        indicator.setVisibility(VISIBLE);
        indicator.requestLayout();
    }

    private static void hide(TextView indicator) {
        indicator.getLayoutParams().height = 0;
        indicator.setVisibility(GONE);
        indicator.requestLayout();
    }

    private Mode pullDirection(float dy) {
        if (refreshing || Math.abs(dy) <= touchSlop) {
            return null;
        }
        if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
            return Mode.PULL_FROM_START;
        }
        if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            return Mode.PULL_FROM_END;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragMode = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == null) {
                    dragMode = pullDirection(event.getY() - downY);
                }
                break;
            default:
                break;
        }
        return dragMode != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragMode = null;
                return !refreshing && (mode.permitsPullFromStart() || mode.permitsPullFromEnd());
            case MotionEvent.ACTION_MOVE:
                if (dragMode == null) {
                    dragMode = pullDirection(event.getY() - downY);
                }
                if (dragMode != null) {
                    int distance = (int) (Math.abs(event.getY() - downY) / FRICTION);
                    boolean fromStart = dragMode == Mode.PULL_FROM_START;
                    TextView indicator = fromStart ? header : footer;
                    if (distance >= indicatorHeight) {
                        indicator.setText(fromStart ? "松开刷新" : "松开加载更多");
                    } else {
                        indicator.setText(fromStart ? "下拉刷新" : "上拉加载更多");
                    }
                    show(indicator, distance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragMode != null) {
                    int distance = (int) (Math.abs(event.getY() - downY) / FRICTION);
                    Mode direction = dragMode;
                    dragMode = null;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && distance >= indicatorHeight) {
                        startRefreshing(direction, true);
                    } else {
                        hide(direction == Mode.PULL_FROM_START ? header : footer);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
