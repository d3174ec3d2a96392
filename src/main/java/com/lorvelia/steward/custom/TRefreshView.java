/*
 * Pull-to-refresh container: a header inflated at construction sits above the content child, and
 * the group's own scroll offset starts at the header height so the header is hidden. When the
 * tracked scrollable child is at its top, a downward drag is intercepted and turned into damped
 * scrolling through a GestureDetector, moving the state from idle to pulling to
 * release-to-refresh. On release the header either springs back or animates to the refreshing
 * position and calls RefreshListener. The host must call checkEmpty after loading data; it swaps
 * between showView and the empty view and is the only path out of the refreshing state. The
 * Context must be an Activity, because layouts are inflated through its LayoutInflater.
 */
package com.lorvelia.steward.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.custom.sgv.GridAdapterBase;
import com.lorvelia.steward.custom.sgv.StaggeredGridView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class TRefreshView extends ViewGroup implements GestureDetector.OnGestureListener {
    private int direction = 0;
    /**
     * Expected top offset of the scrollable child's first row when that child counts as scrolled
     * to the top; canIntercept compares against it for AdapterView and StaggeredGridView.
     */
    private int paddingTop = 0;
    private AdapterView<?> adapterView;


    /**
     * Makes sure the header is hidden by scrolling only on the first layout, so later layouts keep
     * the current pull position.
     */
    private boolean firstLayout = true;

    private StaggeredGridView staggeredGridView;
    private ScrollView scrollView;
    private GestureDetector gestureDetector;
    private StickyListHeadersListView stickyListView;

    // 0 idle, 1 pulling, 2 release to refresh, 3 refreshing
    private int state = 0;

    private Scroller scroller;
    private FrameLayout headContainer;

    private View headView;

    /**
     * Raw screen Y of the last ACTION_DOWN; raw coordinates are used because this view's own
     * scrolling shifts its local coordinates.
     */
    private float lastY;
    private Animation rotateAnimation;

    private TextView refreshText;

    private int scrollDuration = 1000;
    private int scrollBackDuration = 500;
    private ChangeColorView colorView;

    /**
     * Always the most recently added child, set by the addView override; onMeasure and onLayout
     * place it below the header.
     */
    private View contentView;

    private View showView;
    private View emptyView;
    private Context context;

    /**
     * Tracks which of showView and emptyView is attached, so the swap methods act only on a real
     * change.
     */
    private boolean showingEmpty = false;

    private RefreshListener refreshListener;

    /**
     * When true, touches during refreshing are consumed by this view and never passed to the
     * content.
     */
    private boolean canHide = true;
    private ProgressBar loadingBar;

    private ImageView emptyImage;
    private TextView emptyText;

    public TRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public TRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TRefreshView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

        // The cast to Activity fails for any other Context, such as an application context.
        headView = ((Activity) context).getLayoutInflater().inflate(R.layout.refresh_head, null);
        emptyView = ((Activity) context).getLayoutInflater().inflate(R.layout.empty_view, null);
        emptyImage = (ImageView) emptyView.findViewById(R.id.empty_image);
        emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_rotate_refresh);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // Adding the header first makes it child 0 and lets the findViewById calls below find
        // views inside it; it also sets contentView until a later child replaces it.
        addView(headView);
        refreshText = (TextView) findViewById(R.id.text);
        headContainer = (FrameLayout) findViewById(R.id.refreshHeight);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(this);
        this.context = context;

        colorView = (ChangeColorView) findViewById(R.id.changeColor);
        loadingBar = (ProgressBar) findViewById(R.id.loadingAnimate);

        findScrollableChild();
    }


    public void setEmptyView(int emptyImgRes, String prompt) {
        emptyImage.setImageResource(emptyImgRes);
        emptyText.setText(prompt);
    }

    public void setEmptyViewRes(int emptyImgRes, int promptRes) {
        emptyImage.setImageResource(emptyImgRes);
        emptyText.setText(promptRes);
    }


    /**
     * True shows the loading spinner for the refreshing state; false brings back the color view
     * that tracks pull distance.
     */
    private void setAnimation(boolean isRotate) {
        if (isRotate) {
            colorView.setVisibility(GONE);
            loadingBar.setVisibility(VISIBLE);
        } else {
            loadingBar.setVisibility(GONE);
            colorView.setVisibility(VISIBLE);
        }
    }


    public final void setCanHide(boolean canHide) {
        this.canHide = canHide;
    }


    /**
     * Runs on release and when a refresh ends. From release-to-refresh it enters refreshing and
     * animates until the header container's top meets the view top. From idle or pulling it
     * animates back to a scrollY equal to the header height, hiding the header. In the refreshing
     * state it does nothing.
     */
    private void settleScroll() {
        int scrollY = getScrollY();
        if (state == 2) {//开始刷新
            state = 3;
            int distance = headContainer.getTop() - scrollY;
            // The duration scales with distance: a 300 px header and a 60 px distance give 1000 *
            // 60 / 300 = 200 ms. A zero header height falls back to 200 ms to avoid dividing by
            // zero.
            int duration = (headView.getHeight() == 0) ? 200 : scrollDuration * Math.abs(distance) / headView.getHeight();
            scroller.startScroll(0, scrollY, 0, distance, duration);

            invalidate();
            setAnimation(true);

            // The listener is called once per refresh, right after the state becomes 3.
            if (refreshListener != null) refreshListener.refresh();

            refreshText.setText("正在刷新...");
        } else if (state == 0 || state == 1) {//收回头部
            int distance = headView.getHeight() - scrollY;
            scroller.startScroll(0, scrollY, 0, distance, scrollBackDuration);

            invalidate();
            state = 0;
            setAnimation(false);
        }
    }

    public final void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public final void checkEmpty() {

        if (showView instanceof AdapterView) {
            // Any AdapterView is handled here, through its plain Adapter.
            Adapter adapter = ((AdapterView<?>) showView).getAdapter();
            // With list headers, the adapter's count includes them, so a count of 1 means only the
            // header row and no data.
            if (adapter instanceof HeaderViewListAdapter && ((HeaderViewListAdapter) adapter).getHeadersCount() > 0) {
                if (adapter == null || adapter.getCount() == 1) {
                    showEmptyView();
                } else {
                    showContentView();
                }
            } else {
                if (adapter == null || adapter.getCount() == 0) {
                    showEmptyView();
                } else {
                    showContentView();

                }
            }

        } else if (showView instanceof ScrollView) {
            scrollView = (ScrollView) showView;
            if (scrollView.getChildCount() == 0) {
                showEmptyView();
            } else {
                showContentView();
            }
        } else if (showView instanceof StaggeredGridView) {
            staggeredGridView = (StaggeredGridView) showView;
            GridAdapterBase adapter = staggeredGridView.getAdapter();
            if (adapter == null || adapter.getCount() == 0) {
                showEmptyView();
            } else {
                showContentView();
            }
        }
        // The state is reset to 0 first because settleScroll ignores state 3; settleScroll then
        // retracts the header.
        if (state == 3) {
            state = 0;
            settleScroll();
        }

    }


    /**
     * Besides remembering the view for empty swaps, this caches a typed reference that
     * canIntercept and startRefresh use to tell whether the content is at its top.
     */
    public final void setShowView(View showView) {
        this.showView = showView;


        if (showView instanceof AdapterView) {
            adapterView = (AdapterView<?>) showView;
        } else if (showView instanceof ScrollView) {
            scrollView = (ScrollView) showView;
        } else if (showView instanceof StickyListHeadersListView) {
            stickyListView = (StickyListHeadersListView) showView;
        } else if (showView instanceof StaggeredGridView) {
            staggeredGridView = (StaggeredGridView) showView;
        }
    }

    /**
     * emptyView is removed before being added so that a view which already has a parent is never
     * added, which ViewGroup rejects; the added view becomes contentView.
     */
    public final void showEmptyView() {
        if (!showingEmpty) {
            showingEmpty = true;
            removeView(showView);
            removeView(emptyView);
            addView(emptyView);
        }
    }

    public final void showContentView() {

        if (showingEmpty) {
            showingEmpty = false;
            removeView(emptyView);
            removeView(showView);
            addView(showView);
        }
    }

    public final void setOnRefreshLister(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * The other addView overloads route through this one, so contentView always ends up as the
     * last child added, including XML children and the swapped views.
     */
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        contentView = child;
        super.addView(child, index, params);
    }

    /**
     * Starts a refresh from code. It scrolls the content to its top, then places the header 15 dp
     * (30 px at density 2) past the container's top so the pull position is visible. It then runs
     * settleScroll from release-to-refresh to animate the header in and notify the listener.
     */
    public final void startRefresh() {
        if (adapterView != null) {
            adapterView.setSelection(0);
        } else if (staggeredGridView != null) {
            staggeredGridView.scrollToTop();
        }
        scrollTo(0, headContainer.getTop() - (int) (15 * getResources().getDisplayMetrics().density + 0.5f));
        state = 2;
        settleScroll();
    }

    @Override
    public void computeScroll() {
        // On each frame of a Scroller animation, this applies the new offset, updates the color
        // view, and invalidates to request the next frame until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            float heightFrom = headContainer.getHeight() / 3.0f;
            float heightDistance = headContainer.getHeight() - heightFrom;
            // The fraction is 0 when the header is pulled out by a third of the container height
            // and 1 at the full container height. Example: with a container of 90 and a header of
            // 150, scrollY 120 shows 30 px and gives (30 - 30) / 60 = 0, while scrollY 60 shows 90
            // px and gives 1.
            float heightFraction = (1.0f * (headView.getHeight() - getScrollY() - heightFrom)) / heightDistance;
            setAnimForTouch(heightFraction);
            invalidate();
        }
    }


    /**
     * Scans every child except the last for an AdapterView or a ScrollView.
     */
    private void findScrollableChild() {
        int count = getChildCount();

        for (int i = 0; i < count - 1; i++) {
            View v = getChildAt(i);
            if (v instanceof AdapterView<?>) {
                adapterView = (AdapterView<?>) v;
            }
            if (v instanceof ScrollView)
                scrollView = (ScrollView) v;
        }

        if (adapterView == null && scrollView == null) {

        }
    }


    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return super.getChildDrawingOrder(childCount, i);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    /**
     * Decides whether a drag should move the header instead of the content; diff is positive for a
     * downward finger move. During refreshing, the answer is canHide alone.
     */
    private boolean canIntercept(int diff) {
        if (state == 3) {
            if (canHide) return true;
            return false;
        }
        if (adapterView != null) {
            if (diff > 0) {

                View child = adapterView.getChildAt(0);

                // An empty list is treated as being at its top.
                if (child == null)
                    return true;
                if (adapterView.getFirstVisiblePosition() == 0 && child.getTop() == 0)
                    return true;
                int top = child.getTop();
                int padding = adapterView.getPaddingTop();
                // The list also counts as at its top when the first row's offset from the list
                // padding equals the configured paddingTop.
                if (adapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) == paddingTop) {
                    if (state == 3) {
                        int currentScrollY = getScrollY();
                        int containerHeight = headContainer.getHeight();
                        if (currentScrollY > (headView.getHeight() - containerHeight))
                            return true;
                    } else
                        return true;
                    return false;
                }
            } else if (diff < 0) {//上拉

                if (state == 3) {
                    int currentScrollY = getScrollY();
                    int bodyHeight = headView.getHeight();
                    if (currentScrollY < bodyHeight) {
                        return true;
                    }
                } else {
                    View lastChild = adapterView.getChildAt(adapterView.getChildCount() - 1);
                    if (lastChild != null) {
                        if (lastChild.getBottom() <= getHeight() && adapterView.getLastVisiblePosition() == adapterView.getCount() - 1) {
                        }
                    }

                }
            }
        } else if (scrollView != null) {

            View child = scrollView.getChildAt(0);
            if (diff > 0) {
                // Scroll views allow a downward pull at scroll position 0.
                if (scrollView.getScrollY() == 0)
                    return true;

            } else if (diff < 0) {

                // An upward drag is also taken once the bottom of the scroll view's content is
                // reached.
                if (child != null && child.getMeasuredHeight() <= getHeight() + scrollView.getScrollY())
                    return true;

            }
        } else if (stickyListView != null) {
            if (diff > 0) {
                if (stickyListView.getChildAt(0) == null) return true;
                int position = stickyListView.getFirstVisiblePosition();
                View firstVisibleChild = stickyListView.getListChildAt(position);
                if (firstVisibleChild != null && position == 0 && firstVisibleChild.getTop() == 0)
                    return true;
            }
        } else if (staggeredGridView != null) {
            if (diff > 0) {
                if (staggeredGridView.getChildAt(0) == null)
                    return true;
                int position = staggeredGridView.getCurrentFirstPosition();
                View firstVisibleChild = staggeredGridView.getChildAt(position);

                // Staggered grids count as at the top when the first child's top equals
                // paddingTop.
                if (firstVisibleChild != null && position == 0 && firstVisibleChild.getTop() == paddingTop) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        boolean intercept = false;
        float currentY = e.getRawY();

        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // lastY is set only on ACTION_DOWN, so diff is the total travel since the finger
                // went down.
                int diff = (int) (currentY - lastY);
                if (diff > 0)
                    direction = 0;
                if (diff < 0)
                    direction = 1;
                if (canIntercept(diff)) {
                    // The event is rewritten to ACTION_DOWN so the GestureDetector starts a new
                    // gesture here, since it needs a down event before it reports onScroll. The
                    // parent is then told not to intercept the rest of the gesture.
                    e.setAction(MotionEvent.ACTION_DOWN);
                    this.onTouchEvent(e);
                    ((ViewGroup) getParent()).requestDisallowInterceptTouchEvent(true);

                    intercept = true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                lastY = currentY;
                break;
        }
        return intercept;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = headView.getMeasuredWidth();
        int h = headView.getMeasuredHeight();
        headView.layout(0, 0, w, h);
        // Content starts below the header, so with scrollY equal to the header height the content
        // fills the view and the header sits above the top edge.
        contentView.layout(0, h, contentView.getMeasuredWidth(), h + contentView.getMeasuredHeight());
        if (firstLayout) {
            scrollTo(0, headView.getHeight());
            firstLayout = false;
        }
    }


    @Override
    public void onLongPress(MotionEvent e) {

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        headView.measure(widthMeasureSpec, heightMeasureSpec);
        emptyView.measure(widthMeasureSpec, heightMeasureSpec);
        // Content gets exactly this view's height so it fills the visible area once the header is
        // scrolled away.
        contentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);


    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // Resistance grows as the header is revealed: the ratio is 0.6 at the hidden position and
        // falls linearly toward 0 as scrollY drops. Example: a 200 px header at scrollY 100 gives
        // 0.3, so a 10 px downward move (distanceY -10) scrolls 3 px.
        float ratio = (float) (0.6 * (getScrollY() * 1.0f / headView.getHeight()));
        float dy = ratio * distanceY;
        // The offset is clamped at the header height, so dragging up never scrolls past the
        // hidden-header position into the content.
        boolean firstScrolling = getScrollY() + dy >= (headView.getHeight());
        scrollBy(0, (int) (firstScrolling ? (headView.getHeight() - getScrollY()) : dy));
        int headerHeight = headContainer.getTop();

        float heightFrom = headContainer.getHeight() / 3.0f;
        float heightDistance = headContainer.getHeight() - heightFrom;
        float heightFraction = (1.0f * (headView.getHeight() - getScrollY() - heightFrom)) / heightDistance;
        setAnimForTouch(heightFraction);
        // Crossing the header container's top switches between pulling and release-to-refresh and
        // updates the prompt text; state 3 is left untouched here.
        if (getScrollY() > headerHeight && state == 2) {
            state = 1;
            refreshText.setText("下拉可以刷新");
        }

        if (getScrollY() < headerHeight && state == 1) {
            state = 2;
            refreshText.setText("松开立即刷新");
        }
        if (state == 0) {

            state = 1;
            refreshText.setText("下拉可以刷新");
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning true consumes the gesture during refreshing, so the header stays in place.
        if (state == 3 && canHide)
            return true;
        if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            // Release or cancel always settles, whether or not the gesture moved the header.
            settleScroll();
            return true;
        }
        return gestureDetector.onTouchEvent(e);
    }

    public interface RefreshListener {
        void refresh();
    }

    private void setAnimForTouch(float p) {
        colorView.setAlphaPaint(p);
    }

}
