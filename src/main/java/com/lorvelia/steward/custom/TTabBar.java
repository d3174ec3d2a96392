/*
 * Builds a horizontal row of equal-width text tabs, one for each page of a ViewPager, and keeps
 * the selected tab in step with the pager. setViewPager clears old tabs, installs its own page
 * listener, creates a tab per adapter page (with a top icon when the adapter implements
 * TabIconProvider) and selects the pager's current page. Swipes reach selectTab through
 * pageListener, which also forwards them to the optional outside listener. Tab clicks select the
 * tab and jump the pager without smooth scrolling. In the attribute constructor, text size, color,
 * padding and tab background come from XML.
 */
package com.lorvelia.steward.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;

public class TTabBar extends LinearLayout {
    private ViewPager viewPager;
    /**
     * The outside listener must be set here, because setViewPager takes over the pager's single
     * listener slot.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Defaults are in sp/dp. Only the attribute constructor converts them to pixels; the
     * one-argument constructor keeps the raw numbers and uses black as textColor.
     */
    private int textSize = 14;  // sp
    private int tabPadding = 0; // dp
    private int drawablePadding = 3; // dp

    /**
     * -1 means no tab is selected.
     */
    private int selectedIndex = -1;

    /**
     * Every tab shares this: width 0 with weight 1 splits the bar's width equally.
     */
    private LayoutParams tabLayoutParams;

    // 样式配置
    private ColorStateList textColor;
    private int tabBackgroundRes;

    /**
     * obtainStyledAttributes returns values in this array's order, so index 0 is textSize and
     * index 1 is textColor.
     */
    private static final int[] textAttrs = new int[]{
            android.R.attr.textSize,
            android.R.attr.textColor
    };

    public TTabBar(Context context) {
        super(context);
        textColor = ColorStateList.valueOf(Color.BLACK);
        init(context);
    }

    public TTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        DisplayMetrics dm = getResources().getDisplayMetrics();

        // Example: at density 2, the default drawablePadding of 3 becomes 6 px; textSize is
        // converted with the sp scale instead.
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
        drawablePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, drawablePadding, dm);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, dm);

        // Field initializers leave textColor null, so black is the fallback when XML gives no
        // color.
        if (textColor == null) {
            textColor = ColorStateList.valueOf(Color.BLACK);
        }

        // Load system attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, textAttrs);

        textSize = a.getDimensionPixelSize(0, textSize);
        ColorStateList attrTextColor = a.getColorStateList(1);
        if (attrTextColor != null) {
            textColor = attrTextColor;
        }

        a.recycle();

        // Get custom attributes.
        a = context.obtainStyledAttributes(attrs, R.styleable.TTabBar);
        // Reads R.styleable.TTabBar by raw index (1 for the background, 0 for padding, 2 for
        // drawable padding), so these must follow that array's order; a missing background gives
        // 0, and setBackgroundResource(0) sets no background.
        tabBackgroundRes = a.getResourceId(1, 0);
        tabPadding = a.getDimensionPixelSize(0, tabPadding);
        drawablePadding = a.getDimensionPixelSize(2, drawablePadding);
        a.recycle();

        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        tabLayoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
    }

    private TextView createTab(CharSequence title, int tabIconResId) {

        TextView tabView = new TextView(getContext());
        tabView.setLayoutParams(tabLayoutParams);
        // Padding is set only at the top and bottom; the weight decides the width.
        tabView.setPadding(0, tabPadding, 0, tabPadding);
        tabView.setText(title);
        tabView.setTextColor(textColor);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tabView.setBackgroundResource(tabBackgroundRes);
        // An icon id of 0 sets no drawable, which is how addTitleTabs makes text-only tabs.
        tabView.setCompoundDrawablesWithIntrinsicBounds(0, tabIconResId, 0, 0);  // left top right bottom
        tabView.setCompoundDrawablePadding(drawablePadding);
        tabView.setOnClickListener(tabClickListener);
        tabView.setGravity(Gravity.CENTER);
        return tabView;
    }

    public void setViewPager(ViewPager viewPager) {

        if (viewPager == null) {
            return;
        }

        if (getChildCount() != 0) {
            removeAllViews();
        }
        // Reset before the tabs are rebuilt so that selectTab neither skips an index equal to the
        // old one nor clears a child that was removed.
        selectedIndex = -1;

        // Listen for page changes.
        viewPager.setOnPageChangeListener(pageListener);

        // Add a tab for each page adapted to a tab, using the page's title for the label.
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof TabIconProvider) { // Check for tab icons.
            addIconTabs(adapter);
        } else { // Use only text labels.
            addTitleTabs(adapter);
        }

        // Set selected tab and refresh.
        if (getChildCount() > 0) {
            selectTab(viewPager.getCurrentItem());
        }
        // Tab clicks use this field to move the pager.
        this.viewPager = viewPager;
    }

    /**
     * Adapter that supplies an icon resource for each tab.
     */
    public interface TabIconProvider {
        public int getTabIcon(int position);
    }

    private void addIconTabs(PagerAdapter adapter) {
        int tabCount = adapter.getCount();

        for (int i = 0; i < tabCount; i++) {
            CharSequence tabTitle = adapter.getPageTitle(i);
            View tabView = createTab(tabTitle, ((TabIconProvider) adapter).getTabIcon(i));
            addView(tabView);
        }
    }

    private void addTitleTabs(PagerAdapter adapter) {
        int tabCount = adapter.getCount();

        for (int i = 0; i < tabCount; i++) {
            CharSequence tabTitle = adapter.getPageTitle(i);
            View tabView = createTab(tabTitle, 0);
            addView(tabView);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        public void onPageSelected(int position) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
            selectTab(position);
        }

        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    private OnClickListener tabClickListener = new OnClickListener() {
        public void onClick(View v) {
            // The tab's position equals its child index, since tabs are the only children and are
            // added in page order.
            int index = indexOfChild(v);
            selectTab(index);
            // Clicks on the tab at index 2 are also sent to analytics under a fixed event name.
            if (index == 2) {
                AppServices.getInstance().getAnalytics()
                        .onEvent("diary_tab_best", getContext());
            }
            // false jumps straight to the page; the pager then calls onPageSelected, where
            // selectTab returns early because the index is already selected.
            viewPager.setCurrentItem(index, false);
        }
    };


    private void selectTab(int index) {
        if (index == selectedIndex) {
            return;
        }
        // The selected state drives the tabs' ColorStateList text color and any state-list
        // background.
        View v = getChildAt(index);
        v.setSelected(true);
        if (selectedIndex != -1) {
            getChildAt(selectedIndex).setSelected(false);
        }
        selectedIndex = index;
    }

}
