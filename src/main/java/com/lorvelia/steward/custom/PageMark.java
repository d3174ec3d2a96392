/*
 * Measures itself one dot tall plus padding and draws the dots centred horizontally. The page
 * count is read from the pager's adapter on every draw, and the current item is folded into that
 * count with a modulo, so with 3 real pages item 7 lights dot 1. setViewPager makes this view the
 * pager's listener through the pager's setOnPageChangeListener, so other code gets page events
 * through this view's own setter. Only onPageSelected redraws; the other events are just
 * forwarded.
 */
package com.lorvelia.steward.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.adapter.InfinitePagerAdapter;
import com.lorvelia.steward.util.DensityUtil;

/**
 * A row of dots under a ViewPager, one per page, the current one highlighted; an endless pager
 * shows one dot per real page. It listens to the pager itself and passes every page event on to
 * the listener set with setOnPageChangeListener.
 */
public class PageMark extends View implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private int markMargin;
    private final float radius;
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageMark(Context context) {
        this(context, null);
    }

    public PageMark(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageMark(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        markMargin = DensityUtil.dpToPx(8, getResources());
        normalPaint.setColor(getResources().getColor(R.color.main_line_color));
        selectedPaint.setColor(getResources().getColor(R.color.main_color));
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The pager's setOnPageChangeListener holds one listener, so one set on the pager earlier
        // is replaced by this view.
        viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    /**
     * The space between two dots, in pixels.
     */
    public void setMarkMargin(int markMargin) {
        this.markMargin = markMargin;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    private int getPageCount() {
        // With no pager set yet or no adapter there are no dots.
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return 0;
        }
        // For an InfinitePagerAdapter getRealCount is used instead of getCount, so one dot stands
        // for each real page.
        if (adapter instanceof InfinitePagerAdapter) {
            return ((InfinitePagerAdapter) adapter).getRealCount();
        }
        return adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height is computed, the dot diameter plus vertical padding, passed through
        // resolveSize against the parent's spec; the width takes what the parent offers.
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        // Zero or one page shows no dots at all.
        if (count <= 1) {
            return;
        }
        // The modulo maps an endless pager's position back onto a dot; for a plain adapter the
        // item is already below count and stays as it is.
        int current = viewPager.getCurrentItem() % count;
        float step = radius * 2 + markMargin;
        // The row is count diameters plus count - 1 gaps wide, and adding radius moves from its
        // left edge to the first centre. 3 dots of radius 6 px with 16 px gaps span 68 px; in a
        // 200 px wide view the centres fall at 72, 100 and 128.
        float startX = (getWidth() - (count * radius * 2 + (count - 1) * markMargin)) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, y, radius, i == current ? selectedPaint : normalPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Redraws before forwarding, so the highlighted dot follows the selected page.
        invalidate();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
