/*
 * Extends ListView with pull-to-refresh at the top and automatic next-page loading at the bottom.
 * Both are reported through one OnRefreshListener callback, with REFRESH or LOAD_MORE as the
 * argument. A header view is hidden by a negative top padding equal to its measured height and is
 * revealed as the finger drags down. onTouchEvent drives a small state machine (done, pull down,
 * release, refreshing), and updateHeader redraws the header for each state. onScroll records the
 * visible range that both the touch code and onScrollStateChanged read. Callers must call
 * onRefreshComplete after a refresh and setUp_state(1) after a page load to re-arm each trigger.
 */
package com.lorvelia.assistant.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;

import java.util.Date;

/**
 下拉刷新、滚动到底部加载下一页的ListView
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener
{
	public LinearLayout footerView;
	public TextView footerLoadText;
	public TextView tipsTextView;
	/**
	 * Measured once in initView; headerHeight is also the drag distance, after the divide by 3,
	 * needed to reach the release state.
	 */
	private int headerHeight,headerWidth;
	/**
	 * Holds one of the STATE_ constants; it starts at DEFAULT_STATE, which equals STATE_DONE.
	 */
	private int state;
	/**
	 * Pull handling in onTouchEvent runs only when this is true, and only setonRefreshListener
	 * sets it.
	 */
	private boolean refreshEnabled;
	/**
	 * True once a start Y has been taken for the current gesture, so a drag begun lower in the
	 * list starts counting only once the first item is visible; cleared on ACTION_UP.
	 */
	private boolean touchRecorded;
	/**
	 * Set on entering the release state so that a later return to pull down plays the arrow's
	 * rotate-back animation once.
	 */
	private boolean arrowFlipped;
	private int firstVisibleItem;
	private int visibleItemCount;
	private RotateAnimation rotateUpAnimation;
	private RotateAnimation rotateDownAnimation;
	private ProgressBar progressBar;
	private ImageView arrowImageView;
	private int startY;
	private TextView lastUpdatedTextView;
	private OnRefreshListener refreshListener;
	private LayoutInflater inflater;
	private LinearLayout headerView;
	private static final String TAG = "listview";
	public static final int REFRESH = 111;
	private static final int STATE_RELEASE = 0;
	private static final int STATE_PULL_DOWN = 1;
	private static final int STATE_REFRESHING = 2;
	private static final int STATE_DONE = 3;
	private static final int STATE_LOADING = 4;
	
	private static final int DEFAULT_STATE= 3;
	/**
	 * 当前listview是否能加载下一页
	 */
	private int upState=1;
	/**
	 * 加载下一页
	 */
	public static final int LOAD_MORE=110;
	

	public MyListView(Context context)
	{
		super(context);
		initView(context);
	}

	public MyListView(Context context, AttributeSet attrs)
	{

		super(context, attrs);
		initView(context);
	}

	public int getUp_state() {
		return upState;
	}

	public void setUp_state(int up_state) {
		this.upState = up_state;
	}

	private void initView(Context context)
	{
		//底部显示“正在载入中”TextView的布局初始化
		footerView=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.list_footer,null);
		// The footer is given a fixed height of 90 pixels.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, 90);
		footerView.setLayoutParams(params);
		footerLoadText=(TextView)footerView.findViewById(R.id.loadtext);
		addFooterView(footerView);
		//此句代码是有效地防止滚动条闪烁
		setCacheColorHint(context.getResources().getColor(R.color.transparent));
		inflater = LayoutInflater.from(context);
		headerView = (LinearLayout) inflater.inflate(R.layout.head,null);
		arrowImageView = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
		arrowImageView.setMinimumWidth(70);
		arrowImageView.setMinimumHeight(50);
		progressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);
		// The header is not laid out yet, so it is measured by hand here; without this its
		// measured height would still be 0 and the padding below would not hide it.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();
		// A top padding of minus its own height moves the header fully out of view; for example, a
		// 60 px header gets padding -60.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		Log.v("size", "width:" + headerWidth + " height:" + headerHeight);
		addHeaderView(headerView, null, false);
		setOnScrollListener(this);
		//动画效果
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setInterpolator(new LinearInterpolator());
		rotateUpAnimation.setDuration(250);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,RotateAnimation.RELATIVE_TO_SELF, 0.5f,RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setInterpolator(new LinearInterpolator());
		rotateDownAnimation.setDuration(200);
		rotateDownAnimation.setFillAfter(true);
		state = DEFAULT_STATE;
		refreshEnabled = false;
	}
	//滚动时记录当前可见项
	@Override
	public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int arg3)
	{

		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
	}
	//滚动到底部时加载下一页
	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState)
	{
		Log.i("out",":"+getCount()+"--"+(firstVisibleItem+visibleItemCount)+"---"+upState);
		// The count includes the header and footer, so with 20 data rows getCount is 22 and the
		// load fires once the footer is on screen; it is checked on every scroll-state change.
		if ((firstVisibleItem+visibleItemCount)==this.getCount() && upState ==1){
			upState = 0;
			notifyRefresh(LOAD_MORE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (refreshEnabled)
		{
			switch (ev.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				// 按下时，判断是否为第一条。设置起始值
				if (firstVisibleItem == 0 && !touchRecorded)
				{
					touchRecorded = true;
					startY = (int) ev.getY();
					Log.v(TAG, "在down时候记录当前位置‘");
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// thisY - startY is the finger's downward travel; every use divides it by 3, so
				// the header moves at a third of finger speed.
				int thisY = (int) ev.getY();
				if (!touchRecorded && firstVisibleItem == 0)
				{
					// 如果没有按下或按下时不是在第一条
					Log.v(TAG, "在move时候记录下位置");
					touchRecorded = true;
					startY = thisY;
				}
				// The state blocks below run in sequence on the same event, so a change made in
				// one is seen by the next; for example, done becomes pull down and gets its
				// padding in the same move.
				if (state != STATE_REFRESHING && touchRecorded && state != STATE_LOADING)
				{
					// 松开刷新
					if (state == STATE_RELEASE)
					{
						// Keeps the list pinned on its first row while the header is being
						// dragged.
						setSelection(0);
						// 由松开刷新状态转变到下拉刷新状态
						int isKeep = (thisY - startY) / 3;
						// With headerHeight 60, a travel of 150 gives 50 < 60 and goes back to
						// pull down; zero or upward travel collapses to done.
						if (isKeep < headerHeight && (thisY - startY) > 0)
						{
							state = STATE_PULL_DOWN;
							updateHeader();
							Log.v(TAG, "由松开刷新状态转变到下拉刷新状态");
						}
						else if (thisY - startY <= 0)
						{
							// 由松开刷新状态转变到done状态
							state = STATE_DONE;
							updateHeader();
							Log.v(TAG, "由松开刷新状态转变到done状态");
						}
					}
					// 下拉刷新
					if (state == STATE_PULL_DOWN)
					{
						setSelection(0);
						// 下拉到可以进入RELEASE_To_REFRESH的状态
						if ((thisY - startY) / 3 >= headerHeight)
						{
							state = STATE_RELEASE;
							arrowFlipped = true;
							updateHeader();
							Log.v(TAG, "由done或者下拉刷新状态转变到松开刷新");
						}
						else if (thisY - startY <= 0)
						{
							// 上推到顶了
							state = STATE_DONE;
							updateHeader();
							Log.v(TAG, "由DOne或者下拉刷新状态转变到done状态");
						}
					}
					// done状态下
					if (state == STATE_DONE)
					{
						if (thisY - startY > 0)
						{
							state = STATE_PULL_DOWN;
							updateHeader();
						}
					}
					// 更新headView的size
					if (state == STATE_PULL_DOWN)
					{
						// Padding grows from -headerHeight toward 0: a travel of 90 with height 60
						// gives -60 + 30 = -30, so half the header shows.
						MyListView.this.headerView.setPadding(0, -1
								* headerHeight + (thisY - startY) / 3, 0, 0);
					}
					// 更新headView的paddingTop
					if (state == STATE_RELEASE)
					{
						// Past the threshold the padding turns positive and adds space above the
						// header: a travel of 210 gives 70 - 60 = 10.
						MyListView.this.headerView.setPadding(0, (thisY - startY) / 3
								- headerHeight, 0, 0);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// A release during a refresh leaves the header open; only onRefreshComplete closes
				// it.
				if (state != STATE_REFRESHING && state != STATE_LOADING)
				{
					// 什么都不做
					if (state == STATE_DONE)
					{
					}
					// 回到done状态
					if (state == STATE_PULL_DOWN)
					{
						state = STATE_DONE;
						updateHeader();
						Log.v(TAG, "由下拉刷新状态，到done状态");
					}
					// 刷新操作
					if (state == STATE_RELEASE)
					{
						// The state is set before notifying, so a listener that calls
						// onRefreshComplete at once still ends in done.
						state = STATE_REFRESHING;
						updateHeader();
						notifyRefresh(REFRESH);
						Log.v(TAG, "由松开刷新状态，到done状态");
					}
				}
				// Clearing these makes each gesture record its own start point.
				touchRecorded = false;
				arrowFlipped = false;
				break;
			}
		}
		// Every event is passed on, so normal list scrolling keeps working during a pull.
		return super.onTouchEvent(ev);
	}
	private void updateHeader()
	{
		switch (state)
		{
		// 松开刷新
		case STATE_RELEASE:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(rotateUpAnimation);
			tipsTextView.setText("松开刷新");
			Log.v(TAG, "当前状态，松开刷新");
			break;
		// 下拉刷新
		case STATE_PULL_DOWN:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			// 由松开刷新状态转变过来
			if (arrowFlipped)
			{
				arrowFlipped = false;
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(rotateDownAnimation);
				tipsTextView.setText("下拉刷新");
			}
			else
			{
				tipsTextView.setText("下拉刷新");
			}
			Log.v(TAG, "当前状态，下拉刷新");
			break;
		// 刷新中
		case STATE_REFRESHING:
			// Zero padding shows the whole header while the refresh runs.
			headerView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextView.setText("正在刷新...");
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			Log.v(TAG, "当前状态,正在刷新...");
			break;
		// 回复done
		case STATE_DONE:
			// Restores the hiding padding set in initView.
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.setImageResource(R.drawable.head_arrow);
			tipsTextView.setText("下拉刷新");
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			Log.v(TAG, "当前状态，done");
			break;
		}
	}

	//自定义了接口，方便在Activity中定义刷新所执行的方法setOnRefreshListener
	public void setonRefreshListener(OnRefreshListener refreshListener)
	{
		this.refreshListener = refreshListener;
		// Also turns on pull handling. Without a listener the bottom-load trigger still runs, but
		// its notify does nothing.
		refreshEnabled = true;
	}

	public interface OnRefreshListener
	{
		public void onRefresh(int up_state);
	}

	public void onRefreshComplete()
	{
		state = STATE_DONE;
		// State must be done before updateHeader, so the header collapses after the timestamp is
		// updated.
		lastUpdatedTextView.setText("最近更新:" + new Date().toLocaleString());
		updateHeader();
	}

	//执行刷新的公共函数（配合着跟onrefresher接口使用）
	private void notifyRefresh(int up_state)
	{
		if (refreshListener != null)
		{
			refreshListener.onRefresh(up_state);
		}
	}

	//headview的自适应大小
	private void measureView(View child)
	{
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null)
		{
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 has mode UNSPECIFIED, so the width is left unconstrained.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed layout height is measured exactly; otherwise the height is left unspecified so
		// the header reports its content height.
		if (lpHeight > 0)
		{
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,MeasureSpec.EXACTLY);
		}
		else
		{
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public void setAdapter(BaseAdapter adapter) 
	{
		// Only calls whose argument is statically a BaseAdapter reach this overload; it stamps the
		// last-updated text before handing the adapter to ListView.
		lastUpdatedTextView.setText("最近更新:" + new Date().toLocaleString());
		super.setAdapter(adapter);
	}
}
