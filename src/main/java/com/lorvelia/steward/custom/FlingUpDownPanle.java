/*
 * A RelativeLayout whose child R.id.bottomlayout is a panel the user drags vertically between the
 * top padding and dragRange below it. Released, flung or tapped, it settles at one of those two
 * ends. ViewDragHelper handles capture, clamping and settling. onViewPositionChanged stores the
 * panel top and dragOffset, a 0-to-1 fraction that onLayout, onViewReleased and taps rely on. The
 * helper is created in onFinishInflate, so it exists before any touch reaches
 * onInterceptTouchEvent or onTouchEvent.
 */
package com.lorvelia.steward.custom;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.util.DensityUtil;

public class FlingUpDownPanle extends RelativeLayout {
    private ViewDragHelper dragHelper = null;
    private ViewGroup bottomLayout;
    private int  bottomLimit;
    private int touchSlop;
    private int dragRange;
    /**
     * Current top of the panel; onLayout places the panel here, so a drag survives relayout.
     */
    private int panelTop;
    /**
     * 0 with the panel at the top padding, 1 at paddingTop + dragRange.
     */
    private float dragOffset;
    private float maxFlingVelocity;
    private float minFlingVelocity;
    private float downX;
    private float downY;


    public FlingUpDownPanle(Context context) {
        super(context);
        initTouchConfig(context);
    }

    public FlingUpDownPanle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchConfig(context);
    }

    public FlingUpDownPanle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchConfig(context);
    }



    public void initDragHelper(){
        // A sensitivity of 0.8 scales the helper's touch slop by 1 / 0.8, so a drag must move 1.25
        // times the platform slop before it counts.
        dragHelper=ViewDragHelper.create(this,0.8f,new DragCallback());
        // A drag that starts at the top edge reaches onEdgeDragStarted, which captures the panel
        // even when the touch is not on it.
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_TOP);
        Log.i("osmd","dddddddddddd:");
    }

    public void initTouchConfig(Context context){
        ViewConfiguration config = ViewConfiguration.get(context);
        // The constructors run this before inflation, while bottomLayout is still null, so
        // bottomLimit keeps 0.
        if(bottomLayout!=null)
        bottomLimit=bottomLayout.getBottom();
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();


    };
    private class DragCallback extends ViewDragHelper.Callback{


        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (bottomLayout == null) { }
            // Only the panel can be dragged; other children are never captured.
            return child==bottomLayout;
        }



        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {

            final int topBound = getPaddingTop();
            // Keeps the panel between the top padding and dragRange below it, the same points a
            // fling or tap settles at.
            final int bottomBound = topBound + dragRange;
            Log.i("osmd",bottomBound+" "+topBound);
            // With paddingTop 0 and dragRange 700, a top of -50 becomes 0 and 800 becomes 700.
            final int newTop = Math.min(Math.max(top, topBound), bottomBound);
            Log.i("osmd",newTop+" newTop");
            Log.i("osme","onLayout");
            return newTop;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // onLayout always places the panel at left 0, so a horizontal offset lasts only until
            // the next layout.
            return left;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            dragHelper.captureChildView(bottomLayout, pointerId);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            panelTop = top;
            // Example: paddingTop 0, dragRange 700, panelTop 350 gives 0.5.
            dragOffset= (float) (panelTop - getPaddingTop()) / dragRange;
            bottomLayout.setPivotX(bottomLayout.getWidth());
            bottomLayout.setPivotY(bottomLayout.getHeight());
            Log.i("osme","onViewPositionChanged");
            // Needed because onLayout repositions the panel from panelTop.
            requestLayout();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            Log.i("osme","getViewVerticalDragRange");
           // A non-zero range lets the helper start a vertical drag over clickable children and
           // scales the settle duration.
           return dragRange;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int top = getPaddingTop();
            // A downward fling, or a release at rest past halfway, settles at the bottom; any
            // upward fling or a rest at or above halfway settles at the top. dragOffset 0.6 with
            // yvel 0 goes down.
            if (yvel > 0 || (yvel == 0 && dragOffset > 0.5f)) {
                top += dragRange;
            }
           // The settle animation runs through computeScroll.
           dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bottomLayout=(ViewGroup)findViewById(R.id.bottomlayout);
        initDragHelper();

    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        boolean shouldIntercept=false;
        // Up and cancel end any gesture and are never intercepted; other events go to the helper,
        // which intercepts once a drag begins.
        if ((action != MotionEvent.ACTION_CANCEL) && (action != MotionEvent.ACTION_UP) ) {
            Log.i("osmd","onitercepter");
            shouldIntercept=dragHelper.shouldInterceptTouchEvent(ev);

        } else {
            dragHelper.cancel();
            return false;
        }

        return shouldIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the helper first so drags and settles keep tracking.
        dragHelper.processTouchEvent(event);

        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();
        boolean isHeaderViewUnder=dragHelper.isViewUnder(bottomLayout,(int)x,(int)y);
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX=x;
                downY=y;
                break;
            case MotionEvent.ACTION_UP:
                final float dx = x - downX;
                final float dy = y - downY;
                int slop = dragHelper.getTouchSlop();
                // A tap is an up within the helper's slop of the down and over the panel: with
                // slop 16, a move of (10, 10) gives 200 < 256.
                if (dx * dx + dy * dy < slop * slop && isHeaderViewUnder) {
                    Log.i("osmd","mDragOffset:"+dragOffset);
                    // A panel at the very top slides to the bottom; from any other position it
                    // slides back to the top.
                    if(dragOffset==0) {
                        slideTo(1.0f);
                    }
                    else
                        slideTo(0.0f);
                }
                break;
        }
        // Returns true so this view keeps getting the rest of the gesture.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Lets the panel sink 100 dp past the bottom: height 1000, panel 400 and 100 dp = 300 px
        // give 900, so at the bottom the panel spans 900 to 1300 and shows 100 px.
        dragRange=getHeight()- bottomLayout.getHeight()+ DensityUtil.dipToPx(100,getResources());
        // Only the panel is positioned here, stretched from x 0 to right at its measured height.
        bottomLayout.layout(0,panelTop,right,panelTop+bottomLayout.getMeasuredHeight());

        Log.i("osme","onLayout "+dragRange);
    }

    @Override
    public void computeScroll() {
        // Advances a running settle each frame and asks for another frame until it ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    boolean slideTo(float slideOffset) {
        // 0 means the top padding and 1 means dragRange below it; returns false when the panel is
        // already there and no animation starts.
        int y = (int) (getPaddingTop() + slideOffset * dragRange);
        if (dragHelper.smoothSlideViewTo(bottomLayout, 0, y)) {
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }
        return false;
    }


}
