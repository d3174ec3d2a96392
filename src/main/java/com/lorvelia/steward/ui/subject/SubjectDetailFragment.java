/*
 * Shows one subject page: an image loaded from "page_url", the page number and total drawn with
 * digit images, and a description panel that can be dragged up and down. After the first layout
 * pass, the panel's bottom margin is set to its lowest position. When there is room, touches on
 * the panel then move that margin between two bounds. Tapping the image opens a full-screen viewer
 * through the hosting TSubjectDetailActivity, and tapping the free-design link opens a web page.
 */
package com.lorvelia.steward.ui.subject;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseFragment;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.ImageLoadCallback;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.custom.TNumView;
import com.lorvelia.steward.ui.web.TCommWebActivity;
import com.lorvelia.steward.util.PageUrls;

import java.io.Serializable;

public class SubjectDetailFragment extends TBaseFragment implements View.OnClickListener,View.OnTouchListener{
	private RelativeLayout txtLayout;
	private ImageView contentImage;
	private ImageService imageLoader2;
	/**
	 * txtLayoutHeight is a fixed 437dp converted to pixels and screenHeight is the display height
	 * in pixels; both feed minBottomMargin.
	 */
	private int txtLayoutHeight,screenHeight;
	private int pageNum;
	private RelativeLayout.LayoutParams txtLayoutParams;
	private LinearLayout bottomLayout;
	private float touchStartY;
	private int maxBottomMargin,minBottomMargin;
	private int touchDeltaY;
	private int startBottomMargin;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Obtained here so it exists before onViewCreated calls initViews, which uses it.
		imageLoader2=AppServices.getInstance().getImageService(getActivity());

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_subject_deail, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
	}
	private void initViews() {
		txtLayoutHeight=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 437, getResources().getDisplayMetrics());
		screenHeight=getResources().getDisplayMetrics().heightPixels;
		txtLayout=(RelativeLayout) findView(R.id.id_txt_layout);
		bottomLayout=(LinearLayout) findView(R.id.id_bottom_layout);
		contentImage = (ImageView) findView(R.id.img_content);
		// Measured heights are only known after layout, so the margin is computed just before the
		// first draw. The listener removes itself so it runs once, and returns false to cancel
		// that draw because the layout params are about to change.
		txtLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				txtLayout.getViewTreeObserver().removeOnPreDrawListener(this);
				adjustTxtLayout();
				return false;
			}
		});
		pageNum=getArguments().getInt("page_num");
		String pageTotal=getArguments().getString("page_total");
		String pageDis=getArguments().getString("page_dis");
		String pageUrl=getArguments().getString("page_url");
		TextView txtPageDis=(TextView) findView(R.id.txt_page_dis);
		TNumView numView=(TNumView) findView(R.id.id_num);
		TNumView totalView=(TNumView) findView(R.id.id_total);
		TextView txtZxbj=(TextView) findView(R.id.txt_free_design);
		txtZxbj.setOnClickListener(this);
		contentImage.setOnClickListener(this);
		// Ten drawables in digit order 0 to 9; the page number uses the big set and the total uses
		// the small set.
		numView.setNumResIds(new int[]{R.drawable.big_0,R.drawable.big_1,
				R.drawable.big_2,R.drawable.big_3,R.drawable.big_4,R.drawable.big_5,R.drawable.big_6,
				R.drawable.big_7,R.drawable.big_8,R.drawable.big_9});
		totalView.setNumResIds(new int[]{R.drawable.small_0,R.drawable.small_1,
				R.drawable.small_2,R.drawable.small_3,R.drawable.small_4,R.drawable.small_5,R.drawable.small_6,
				R.drawable.small_7,R.drawable.small_8,R.drawable.small_9});
		numView.setStrNum(pageNum+"");
		totalView.setStrNum(pageTotal);
		totalView.setNumMargin((int)getResources().getDimension(R.dimen.num_margin));//设置数字左右margin
		numView.setNumMargin((int)getResources().getDimension(R.dimen.num_margin));//设置数字左右margin
		txtPageDis.setText(pageDis);
		imageLoader2.displayWithCallback(contentImage, pageUrl, new ImageLoadCallback() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view) {

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
	}
	/**
	 * Example: a 1920px screen, with 437dp = 1311px at density 3 and a panel measured at 400px,
	 * gives minBottomMargin 209. With a 300px bottom layout, the panel can then be dragged between
	 * 209 and 300. If minBottomMargin is not below the bottom layout height, no touch listener is
	 * attached.
	 */
	private void adjustTxtLayout() {
		txtLayoutParams=(RelativeLayout.LayoutParams) txtLayout.getLayoutParams();
		maxBottomMargin=bottomLayout.getMeasuredHeight();
		minBottomMargin=screenHeight-txtLayoutHeight-txtLayout.getMeasuredHeight();
		txtLayoutParams.bottomMargin=minBottomMargin;
		applyLayoutParams(txtLayout);
		if (txtLayoutParams.bottomMargin<bottomLayout.getMeasuredHeight()) {
			txtLayout.setOnTouchListener(this);
		}
	}
	private void applyLayoutParams(View view) {
		view.setLayoutParams(txtLayoutParams);
		view.requestLayout();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_free_design:
			String fUrl=PageUrls.szZbUrl+"30032_1_2_395#from=app&type=inner";
			TCommWebActivity.start(getActivity(), fUrl, getString(R.string.service_free_design));
			break;
		case R.id.img_content:
			// Assumes the host is TSubjectDetailActivity. The full content list and a zero-based
			// position (page_num minus one, so page 3 becomes 2) are passed, and the result
			// returns to that activity under request code 88.
			TSubjectDetailActivity tSubjectDetailActivity=(TSubjectDetailActivity) getActivity();
			Intent intent=new Intent(getActivity(),TBigSubjectDetailActivity.class);
			intent.putExtra("contentList", (Serializable) tSubjectDetailActivity.getContent());
			intent.putExtra("currentPos", pageNum-1);
			tSubjectDetailActivity.startActivityForResult(intent,88);
			tSubjectDetailActivity.overridePendingTransition(R.anim.abc_popup_enter, R.anim.no_anim);
			break;

		default:
			break;
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true for every event keeps the gesture on this view after ACTION_DOWN, so the
		// MOVE events arrive.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartY=event.getRawY();
			startBottomMargin=txtLayoutParams.bottomMargin;
			break;
		case MotionEvent.ACTION_MOVE:
			float currentY = event.getRawY();
			// Raw screen Y is used because the view itself moves; the delta is positive when the
			// finger moves up, which raises the panel.
			touchDeltaY=(int)(touchStartY-currentY);
			if (touchDeltaY>0) {
				// Example: starting at 209 and moving up 50px gives 259, while moving up 150px
				// would give 359 and is clamped to 300. A downward move is clamped at
				// minBottomMargin instead.
				txtLayoutParams.bottomMargin=(startBottomMargin+touchDeltaY)>maxBottomMargin?maxBottomMargin:(startBottomMargin+touchDeltaY);
				applyLayoutParams(v);
			}else {
				txtLayoutParams.bottomMargin=(startBottomMargin+touchDeltaY)<minBottomMargin?minBottomMargin:(startBottomMargin+touchDeltaY);
				applyLayoutParams(v);
			}
			break;
		}
		return true;
	}

}
