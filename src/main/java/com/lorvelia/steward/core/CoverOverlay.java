/*
 * Shows full-screen guide overlays on top of an activity's content, each at most once. The overlay
 * type indexes the layout array and names a preference flag, "isNeedShow_" plus the type.
 * showCover checks that flag, inflates and adds the overlay, then clears the flag. Plain overlays
 * vanish on any click. The measured overlay sizes its shaded band and arrow from the screen width,
 * removes itself on a single tap, and opens the knowledge screen if the tap hits that button.
 */
package com.lorvelia.steward.core;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.ui.knowledge.TKnowledgeActivity;
import com.lorvelia.steward.util.PreferenceHelper;

/**
 * 首页等页面显示导航浮层
 */
public class CoverOverlay {

	// 数组下标即浮层类型
	private final static int[] coverLayouts = { R.layout.home_cover_frame_new_view,
			R.layout.cover_decorate_require_option_view };
	private Activity activity;

	public CoverOverlay(Activity activity) {
		this.activity = activity;
	}

	public void showCover(int coverType) {
        if (!shouldShowCover(coverType)) {
            return;
        }

		View view;
		switch (coverType) {
			case -1:
				view = createCoverView(coverType);
				break;
			default:
				// Tapping anywhere on the overlay removes it from the window content, and nothing
				// else happens.
				view = View.inflate(activity, coverLayouts[coverType], null);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((ViewGroup) v.getParent()).removeView(v);
					}
				});

				break;
		}

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// addContentView layers the overlay above the existing content instead of replacing it.
		activity.getWindow().addContentView(view, params);

		PreferenceHelper.putBoolean("isNeedShow_" + coverType, false);
	}

	private View createCoverView(int coverType) {
		View view = View.inflate(activity, coverLayouts[coverType], null);

		//设置灰色半透明层的高度
		View topView = view.findViewById(R.id.gay_top_view);

		Resources resources = activity.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();

		int screenWidth = dm.widthPixels;
		float mainCaseViewMarginTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 77, dm);

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
		// The band height is 60% of the screen width minus 77dp. On a 1080 px wide screen at
		// density 3 that is 648 - 231 = 417 px.
		layoutParams.height = (int) (screenWidth * 0.6f - mainCaseViewMarginTop);

		//设置绿色箭头marginTop值
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, dm);
		ImageView greenArrow = (ImageView) view.findViewById(R.id.img_top_cover);
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) greenArrow.getLayoutParams();
		// Places the arrow 54dp above the band's bottom edge: in the same example, 417 - 162 = 255
		// px.
		param.topMargin = layoutParams.height - px;

		//设置点击手势
		final GestureDetector detector = new GestureDetector(activity, new CoverTapListener(activity, view));

		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches are handed to the gesture detector, whose single-tap callback dismisses
				// the overlay.
				return detector.onTouchEvent(event);
			}
		});

		return view;
	}

	private static class CoverTapListener extends GestureDetector.SimpleOnGestureListener {

		private View coverView;
		private Activity activity;

		public CoverTapListener(Activity activity, View coverView) {
			super();
			this.coverView = coverView;
			this.activity = activity;
		}

		/**
		 * The overlay is removed first. Then the tap point, in overlay coordinates, is tested
		 * against the hit rectangle of the activity's knowledge button. Returning true marks the
		 * tap as consumed.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			((ViewGroup) coverView.getParent()).removeView(coverView);

			//判断点击是否在“知道用法”上
			Rect rect = new Rect();
			View knowledgeView = activity.findViewById(R.id.btn_knowledge);
			knowledgeView.getHitRect(rect);

			int x = (int) e.getX();
			int y = (int) e.getY();
			if (rect.contains(x, y)) {
				//跳转到"知道方法"
				TKnowledgeActivity.startActivity(coverView.getContext());
			}

			return true;
		}

	}

    private boolean shouldShowCover(int coverType) {
        // Defaults to true, so a type never shown before is displayed.
        boolean result = PreferenceHelper.getBoolean3("isNeedShow_" + coverType, true);
        return result;
    }

}
