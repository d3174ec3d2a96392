/*
 * A ListView whose first header is a picture the user can stretch by pulling down at the top of
 * the list, where a long enough pull shows a spinning circle and calls OnRefreshListener.
 * onTouchEvent turns finger movement into a damped zoomRatio, the header bottom divided by
 * headerHeight, and resizes headerContainer. It then calls updateHeaderZoom, which fades, turns
 * and moves the RefreshCircle found in the header layout. On release, triggerRefreshIfReady
 * compares the ratio with maxZoomRatio before resetTouchState clears it, and animateHeaderBack
 * springs the header back through ElasticScroller, whose callbacks in scrollListener resize the
 * header on each step and settle the refresh state when it stops. refreshState goes from UNKNOWN
 * to READY on touch down, to REFRESHING on a full pull, and back to UNKNOWN through finishRefresh
 * or the end of the spring-back.
 */
package com.lorvelia.steward.custom;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.nineoldandroids.view.ViewHelper;
import com.lorvelia.assistant.activity.R;

public class PullToZoomListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * 刷新距离
     */
    private int refreshDistance;
    private FrameLayout headerContainer;
    private ImageView headerImage;
    /**
     * 头部的原始高度
     */
    private int headerHeight;
    /**
     * 屏幕的高度
     */
    private int screenHeight;
    /**
     * The zoom ratio a pull must reach to trigger a refresh, set in initViews to 1 +
     * refreshDistance / headerHeight; for example 200 px over a 648 px header gives about 1.31, so
     * the header must grow by 200 px.
     */
    private float maxZoomRatio;
    /**
     * Id of the pointer whose movement drives the zoom; -1 means no pointer is tracked, as after
     * resetTouchState.
     */
    int activePointerId = -1;
    /**
     * Y of the tracked pointer at the previous event, the start of the next move delta; -1 means
     * unset, and ACTION_MOVE then takes the current Y so the first move has zero delta.
     */
    float lastTouchY = -1;
    /**
     * Current header bottom divided by headerHeight, so 1.0 means unstretched; -1 between
     * gestures.
     */
    float zoomRatio = -1;
    /**
     * Upper bound for zoomRatio during a pull, screenHeight / headerHeight, so the stretched
     * header cannot become taller than the screen.
     */
    float maxZoomRatioLimit = -1;
    /**
     * 拖曳
     */
    private boolean isPulling;
    /**
     * 正在刷新
     */
    private static final int REFRESH_STATE_REFRESHING = 2;
    /**
     * 准备就绪
     */
    private static final int REFRESH_STATE_READY = 1;
    /**
     * 未就绪
     */
    private static final int REFRESH_STATE_UNKNOWN = 0;
    /**
     * Holds one of the REFRESH_STATE_ constants.
     */
    private int refreshState;
    private RefreshCircle refreshCircle;
    /**
     * Set when the finger lifts or the gesture is cancelled, and cleared on the next touch down;
     * it lets onScrollFinished end a refresh once the spring-back stops.
     */
    private boolean isReleased = false;
    /**
     * 弹性滚动时头部高度变化的回调
     *
     * @see Scroller
     */
    @SuppressWarnings("deprecation")
    private ElasticScroller.HeightChangeListener scrollListener = new ElasticScroller.HeightChangeListener() {

        // Applies each height reported by the scroller to the header, then recomputes zoomRatio
        // from the header's current bottom so the circle follows the spring-back.
        @Override
        public void onHeightChanged(Scroller elasticScroller, int oldHeight, int Height, int oldFinalHeight,
                      int newFinalHeight) {
            ViewGroup.LayoutParams layoutParams = headerContainer.getLayoutParams();
            layoutParams.height = Height;
            headerContainer.setLayoutParams(layoutParams);
            zoomRatio = (headerContainer.getBottom() * 1.0f / headerHeight);
            updateHeaderZoom();
        }

        // After a release, or with the header scrolled partly out of view, finishRefresh ends a
        // running refresh; a state still READY means the pull never reached maxZoomRatio, so the
        // circle is hidden and the state returns to UNKNOWN.
        @Override
        public void onScrollFinished(Scroller elasticScroller, int oldHeight, int Height,
                      int oldFinalHeight, int newFinalHeight) {
            if (isReleased || headerContainer.getBottom() < headerHeight) {
                finishRefresh();
            }

            if (refreshState == REFRESH_STATE_READY) {
                refreshCircle.resetCircle();
                refreshState = REFRESH_STATE_UNKNOWN;
            }
        }

    };

    /**
     * Ease-out curve f(x) = (x - 1)^5 + 1, fast at first and flat near the end, with f(0) = 0 and
     * f(1) = 1; x = 0.5 gives 1 - 0.03125 = 0.96875.
     */
    private static final Interpolator easeOutInterpolator = new Interpolator() {
        public float getInterpolation(float paramFloat) {
            float t = paramFloat - 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };
    /**
     * Drives the spring-back of the header height; it is created last in initViews because it
     * takes this view and scrollListener.
     */
    private ElasticScroller elasticScroller;
    private ImageView shadowView;
    /**
     * Listener given to setOnScrollListener; this view stays the real scroll listener and forwards
     * each callback here.
     */
    private OnScrollListener outerScrollListener;
    private OnRefreshListener refreshListener;

    public PullToZoomListView(Context context) {
        super(context);
        initViews(context);
    }

    public PullToZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PullToZoomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Starts a 500 ms spring-back from the current header bottom to headerHeight, for example from
     * 848 with a delta of -200 to 648; nothing starts when the header is partly scrolled off,
     * since bottom is then below headerHeight.
     */
    private void animateHeaderBack() {
        int bottom = headerContainer.getBottom();

        if (bottom >= headerHeight) {
            elasticScroller.startScroll(0, headerContainer.getBottom(), 0,
                    headerHeight - bottom, 500);
        }
    }

    /**
     * Needs an Activity context for the screen metrics. Sizes the header at 60% of the screen
     * width, so 1080 px wide gives 648 px, and stacks the image, a bottom-aligned shadow and the
     * inflated header layout in the container. Finally derives refreshDistance and maxZoomRatio
     * from headerHeight.
     */
    private void initViews(Context context) {

        //获取屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;

        // 这里回把头部容器， 头部图片 添加
        headerContainer = new FrameLayout(context);
        headerImage = new ImageView(context);
        int width = dm.widthPixels;
        int height = (int) (width * 0.6);
        setHeaderSize(width, height);

        shadowView = new ImageView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        shadowView.setLayoutParams(layoutParams);

        headerContainer.addView(headerImage);
        headerContainer.addView(shadowView);

        headerContainer.addView(View.inflate(context, R.layout.home_list_head_view, null),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.addHeaderView(headerContainer);
        // Registers this view as scroll listener through super, because the overridden
        // setOnScrollListener only stores an outer listener.
        super.setOnScrollListener(this);

        // Must come after the header layout is added, since the RefreshCircle constructor looks up
        // its views by id through this list.
        refreshCircle = new RefreshCircle(context);

        Resources resources = context.getResources();
        int circleRadius = resources.getDimensionPixelSize(android.support.v7.appcompat.R.dimen.abc_action_bar_default_height_material);
        float dp20 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, resources.getDisplayMetrics());
        // refreshDistance is the action bar height plus 20 dp: the lowest top margin of the circle
        // and the extra header height that triggers a refresh.
        circleRadius += (int) dp20;
        refreshDistance = circleRadius;

        maxZoomRatio = refreshDistance * 1.0f / headerHeight + 1.0f;

        elasticScroller = new ElasticScroller(this, easeOutInterpolator, scrollListener);
    }

    /**
     * When the tracked pointer lifts, tracking moves to another pointer (index 1 if the lifted one
     * was at index 0, else index 0), taking its Y so the next move does not jump.
     */
    private void handlePointerUp(MotionEvent ev) {
        int actionIndex = ev.getActionIndex();
        int pointerId = ev.getPointerId(actionIndex);

        if (pointerId == activePointerId) {
            final int newPointerIndex = (actionIndex == 0) ? 1 : 0;
            lastTouchY = ev.getY(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    /**
     * Sets every per-gesture value back to -1, the unset marker that onTouchEvent checks.
     */
    private void resetTouchState() {
        activePointerId = -1;
        lastTouchY = -1;
        maxZoomRatioLimit = -1;
        zoomRatio = -1;
    }

    public ImageView getHeaderView() {
        return headerImage;
    }

    @SuppressWarnings("deprecation")
    public int getHeaderHeight() {
        return headerHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // headerHeight is taken from the laid-out header only if setHeaderSize left it at zero.
        if (headerHeight == 0)
            headerHeight = headerContainer.getHeight();
    }

    /**
     * Gives the header image a parallax while the list scrolls up. offset is how much of the
     * header is off screen, and scrolling the image content by -0.65 * offset shifts it down, so
     * it seems to move at 35% of the list speed; offset 100 gives scrollTo(0, -65). Outside that
     * range the image scroll is reset only when it is not already zero.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        float offset = headerHeight - headerContainer.getBottom();

        if (offset > 0 && offset < headerHeight) {
            headerImage.scrollTo(0, -(int) (offset * 0.65));
        } else if (headerImage.getScrollY() != 0) {
            headerImage.scrollTo(0, 0);
        }

        if (null != outerScrollListener) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (null != outerScrollListener) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * While the header is fully in view, downward moves stretch it and are consumed; otherwise
     * events go on to ListView so the list scrolls normally. Every path except a consumed stretch
     * ends in super.onTouchEvent.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        boolean callSuper = true;

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                // A new touch stops any running spring-back and takes the current stretch as the
                // starting zoomRatio, so the header can be caught in mid-animation.
                if (!elasticScroller.isFinished()) {
                    elasticScroller.abortAnimation();
                }

                refreshCircle.clearCircleAnimation();

                lastTouchY = ev.getY();
                activePointerId = ev.getPointerId(0);
                maxZoomRatioLimit = screenHeight * 1.0f / headerHeight;
                zoomRatio = (headerContainer.getBottom() * 1.0f / headerHeight);
                isPulling = true;

                // A touch arms the pull only from UNKNOWN; a running refresh keeps its REFRESHING
                // state.
                if (refreshState == REFRESH_STATE_UNKNOWN) {
                    refreshState = REFRESH_STATE_READY;
                }

                isReleased = false;

                updateHeaderZoom();

                break;

            case MotionEvent.ACTION_MOVE:
                int pointerIndex = ev.findPointerIndex(activePointerId);

                // The tracked pointer is not in this event, for example when the gesture began
                // without an ACTION_DOWN reaching this view; tracking restarts from the action
                // pointer exactly as ACTION_DOWN does.
                if (pointerIndex == -1) {
                    if (!elasticScroller.isFinished()) {
                        elasticScroller.abortAnimation();
                    }

                    refreshCircle.clearCircleAnimation();

                    pointerIndex = ev.getActionIndex();
                    activePointerId = ev.getPointerId(pointerIndex);
                    maxZoomRatioLimit = screenHeight * 1.0f / headerHeight;
                    zoomRatio = (headerContainer.getBottom() * 1.0f / headerHeight);
                    isPulling = true;

                    if (refreshState == REFRESH_STATE_UNKNOWN) {
                        refreshState = REFRESH_STATE_READY;
                    }

                    isReleased = false;

                    updateHeaderZoom();
                } else {

                    if (lastTouchY == -1) {
                        lastTouchY = ev.getY(pointerIndex);
                    }

                    // Stretching happens only with the header fully in view; when part of it is
                    // scrolled off, only lastTouchY is updated and the list scrolls.
                    if (headerContainer.getBottom() >= headerHeight) {
                        ViewGroup.LayoutParams layoutParams = headerContainer.getLayoutParams();

                        // 拉伸量减半，产生阻尼效果
                        float newZoomRatio = ((ev.getY(pointerIndex) - lastTouchY + headerContainer.getBottom()) / headerHeight - zoomRatio) / 2 + zoomRatio;

                        // The stretch continues when the header is already stretched or the move
                        // goes down; an upward move from rest resets the header to headerHeight
                        // and lets the list scroll. Half the finger travel becomes stretch: with
                        // headerHeight 648, bottom 648, zoomRatio 1.0 and a 100 px move,
                        // newZoomRatio is about 1.077, a header about 50 px taller.
                        if (zoomRatio > 1.0 || newZoomRatio > zoomRatio) {
                            // Clamped between 1.0, never shorter than the original, and
                            // maxZoomRatioLimit.
                            zoomRatio = Math.min(Math.max(newZoomRatio, 1.0f), maxZoomRatioLimit);
                            layoutParams.height = (int) (headerHeight * zoomRatio);
                            if (layoutParams.height < screenHeight) {
                                headerContainer.setLayoutParams(layoutParams);
                            }

                            lastTouchY = ev.getY(pointerIndex);

                            // On the first stretch of a gesture, a copy of the event sent as
                            // ACTION_CANCEL makes ListView drop its own scroll or press handling;
                            // isPulling keeps this from repeating.
                            if (isPulling) {
                                isPulling = false;
                                MotionEvent outerEvent = MotionEvent.obtain(ev);
                                outerEvent.setAction(MotionEvent.ACTION_CANCEL);
                                super.onTouchEvent(outerEvent);
                            }

                            updateHeaderZoom();
                            // Consumed, so ListView never sees stretching moves.
                            return true;
                        }
                        layoutParams.height = headerHeight;
                        headerContainer.setLayoutParams(layoutParams);
                    } else {
                        lastTouchY = ev.getY(pointerIndex);
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // triggerRefreshIfReady must run before resetTouchState, which sets zoomRatio to
                // -1; the spring-back starts last, from the stretched height.
                isReleased = true;
                triggerRefreshIfReady();
                resetTouchState();
                animateHeaderBack();

                break;
            // A new finger takes over tracking, and its Y becomes the new reference.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = ev.getActionIndex();
                final float y = ev.getY(index);
                lastTouchY = y;
                activePointerId = ev.getPointerId(index);
            }
            break;
            case MotionEvent.ACTION_POINTER_UP:

                handlePointerUp(ev);

                // After handlePointerUp, lastTouchY is read again for the tracked pointer's index
                // in this event.
                final int index = ev.findPointerIndex(activePointerId);
                final float y = ev.getY(index);
                lastTouchY = y;
                break;
            default:
                break;
        }

        if (callSuper) {
            callSuper = super.onTouchEvent(ev);
        }

        return callSuper;
    }

    /**
     * Fires once per refresh: only outside REFRESHING and only when the released pull reached
     * maxZoomRatio; the circle starts spinning before the listener is called.
     */
    private void triggerRefreshIfReady() {
        //触发刷新
        if (!(refreshState == REFRESH_STATE_REFRESHING) && zoomRatio >= maxZoomRatio) {
            refreshState = REFRESH_STATE_REFRESHING;
            refreshCircle.startRotate();

            if (null != refreshListener) {
                refreshListener.onRefresh();
            }
        }
    }

    /**
     * While not refreshing, maps zoomRatio to the circle. Below maxZoomRatio, fraction =
     * (zoomRatio - 1) / (maxZoomRatio - 1) sets the alpha, a 0 to 180 degree turn, and a top
     * margin equal to the stretch in pixels; zoomRatio 1.155 with maxZoomRatio 1.31 and
     * headerHeight 648 gives fraction 0.5, 90 degrees and about 100 px. Past maxZoomRatio the
     * circle stays opaque at refreshDistance and turns beyond 180 degrees; at 1.0 or less nothing
     * changes.
     */
    @SuppressWarnings("deprecation")
    private void updateHeaderZoom() {
        if (!(refreshState == REFRESH_STATE_REFRESHING)) {
            if (zoomRatio < maxZoomRatio && zoomRatio > 1.0f) {
                float fraction = (zoomRatio - 1.0f) / (maxZoomRatio - 1.0f);
                refreshCircle.showWithAlpha(fraction);
                refreshCircle.setRotationFraction(fraction);

                int marginTop = (int) ((zoomRatio - 1.0f) * headerHeight);
                refreshCircle.setPosition(0, marginTop);
            } else if (zoomRatio > 1.0f) {
                float fraction = (zoomRatio - 1.0f) / (maxZoomRatio - 1.0f);
                refreshCircle.setRotationFraction(fraction);
                refreshCircle.setPosition(0, refreshDistance);
                refreshCircle.showWithAlpha(1.0f);
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Ends a refresh only when no spring-back is running and a refresh is in progress, and
     * otherwise does nothing; after a release, onScrollFinished also calls it when the spring-back
     * stops.
     */
    public void finishRefresh() {
        if (elasticScroller.isFinished() && refreshState == REFRESH_STATE_REFRESHING) {
            refreshState = REFRESH_STATE_UNKNOWN;
            refreshCircle.startCloseAnimation();
        }
    }

    /**
     * Sets the header container size and makes height the new headerHeight; new params are
     * AbsListView.LayoutParams because the container is a list header.
     */
    public void setHeaderSize(int width, int height) {

        ViewGroup.LayoutParams layoutParams = headerContainer.getLayoutParams();

        if (null == layoutParams) {
            layoutParams = new AbsListView.LayoutParams(width, height);
        }

        layoutParams.width = width;
        layoutParams.height = height;

        headerContainer.setLayoutParams(layoutParams);

        headerHeight = height;
    }

    /**
     * Stores the caller's listener instead of replacing this view as scroll listener; onScroll and
     * onScrollStateChanged forward to it.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        this.outerScrollListener = l;
    }

    public void setShadow(int drawableResId) {
        shadowView.setBackgroundResource(drawableResId);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }


    /**
     * Wraps the circle views from the header layout: circleView is moved and faded as a whole,
     * circleImage turns with the pull and spins during a refresh, and centerImage only fades.
     */
    private class RefreshCircle {
        private View circleView;
        private ImageView circleImage;
        private ImageView centerImage;
        private Animation rotateAnimation;

        @SuppressWarnings("deprecation")
        public RefreshCircle(Context context) {
            rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_rotate_refresh);
            // The loaded rotation runs at constant speed.
            rotateAnimation.setInterpolator(new LinearInterpolator());
            circleImage = (ImageView) findViewById(R.id.img_circle);
            circleView = findViewById(R.id.view_circle);
            centerImage = (ImageView) findViewById(R.id.img_circle_center);
        }

        //外层圈的坐标
        public void setPosition(int marginLeft, int marginTop) {
            // Places circleView through margins, so its parent must use
            // RelativeLayout.LayoutParams; new wrap-content params are made if it has none.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) circleView.getLayoutParams();

            if (null == layoutParams) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }

            layoutParams.topMargin = marginTop;
            layoutParams.leftMargin = marginLeft;

            circleView.setLayoutParams(layoutParams);
        }

        public void showWithAlpha(float alpha) {
            circleView.setVisibility(VISIBLE);
            ViewHelper.setAlpha(circleImage, alpha);
            ViewHelper.setAlpha(centerImage, alpha);
        }

        public void setRotationFraction(float fraction) {
            ViewHelper.setRotation(circleImage, 180 * fraction);
        }

        public void startRotate() {
            ViewHelper.setRotation(circleImage, 0);
            ViewHelper.setAlpha(circleImage, 1.0f);
            ViewHelper.setAlpha(centerImage, 1.0f);
            circleImage.startAnimation(rotateAnimation);
        }

        /**
         * Clears only circleView's animation, that is, a running close animation; the spin on
         * circleImage keeps going.
         */
        public void clearCircleAnimation() {
            circleView.clearAnimation();
        }

        public void resetCircle() {
            setPosition(0, 0);
            circleView.clearAnimation();
            circleImage.clearAnimation();
            circleView.setVisibility(GONE);
        }

        /**
         * Stops the spin, then slides the circle back up and fades it out.
         */
        public void startCloseAnimation() {
            circleImage.clearAnimation();
            Animation closeAnimation = createCloseAnimation();
            circleView.startAnimation(closeAnimation);
        }

        /**
         * Moves up by the current top margin while fading from 1 to 0 over 300 ms with
         * acceleration. When it ends the circle returns to the top and is hidden, so the next pull
         * starts from zero.
         */
        private Animation createCloseAnimation() {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) circleView.getLayoutParams();
            int top = layoutParams.topMargin;
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -top);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(animation);
            set.addAnimation(alphaAnimation);
            set.setDuration(300);
            set.setInterpolator(new AccelerateInterpolator());
            set.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setPosition(0, 0);
                    circleView.clearAnimation();
                    circleView.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            return set;
        }
    }

}
