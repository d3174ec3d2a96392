/*
 * Wraps a horizontal LinearLayout whose two children, a small spinner and a text, are shown or
 * hidden together by showLoading. The constructor hides them at once, so the footer starts empty.
 * The container itself never changes visibility, so its 48 dp row stays in the list even while the
 * children are GONE.
 */
package com.lorvelia.steward.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvelia.steward.util.DensityUtil;

/**
 * The footer of a paged list: a small spinner with "正在加载..." while another page may come, and
 * nothing once the list has all its pages.
 */
public class LoadingFooter {

    private final LinearLayout view;

    public LoadingFooter(Context context) {
        int height = DensityUtil.dpToPx(48, context.getResources());
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER);
        // AbsListView.LayoutParams, because the view is added to a list as a footer row.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        ProgressBar spinner = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        view.addView(spinner);
        TextView text = new TextView(context);
        text.setText("正在加载...");
        // A quarter of the 48 dp height, that is 12 dp, separates the text from the spinner.
        text.setPadding(height / 4, 0, 0, 0);
        view.addView(text);
        showLoading(false);
    }

    public View getView() {
        return view;
    }

    public void showLoading(boolean loading) {
        for (int i = 0; i < view.getChildCount(); i++) {
            view.getChildAt(i).setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    public void setLoadingEnabled(boolean enabled) {
        // Same as showLoading.
        showLoading(enabled);
    }
}
