/*
 * Shows a bitmap that the user drags with one finger and zooms with two, by moving and resizing
 * the view's own frame rather than transforming the image. Touch events set touchMode: drags shift
 * the layout by the raw-coordinate change, and pinches grow or shrink the frame by borderRatio per
 * step around the pinch point. On release, fitImage refits the frame to the image's aspect ratio,
 * animateBounds pulls the width back between minScale and maxScale times baseWidth, and
 * centerImage snaps it to the screen. baseWidth is taken from the first layout after each new
 * bitmap.
 */
package com.lorvelia.assistant.activity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.lorvelia.util.ApiUrls;

public class PinchableImageView  extends ImageView {
	private Bitmap bitmap;
	private int imageWidth, imageHeight;
	/**
	 * The screen size used by centerImage; the attrs constructor reads it from ApiUrls, and the
	 * other constructor takes it as arguments.
	 */
	private int screenWidth;
	private int screenHeight;
	//滑动状态
	private int touchMode = 0;
	static final int TOUCH_DRAG = 1;
	static final int TOUCH_ZOOM = 2;
	//焦点偏移，用于缩放
	private float pivotX = 0.5f, pivotY = 0.5f;
	
	//默认缩放边框为6%
	private float borderRatio = 0.06f;
	//最大是initwidth的2倍
	private float maxScale = 2f;
	//最小是initwidth的1倍
	private float minScale = 1f;
	//初始显示宽度，用于限制缩放范围
	private int baseWidth = 0;
	private float lastDistance;
	private float currentDistance;
	
	private TranslateAnimation translateAnimation;
	//两指中点相对于图片尺寸的比例
	private float[] midPointRatio;
	static final int ALIGN_NONE = 0;
	static final int ALIGN_TOP = 1;
	static final int ALIGN_BOTTOM = 2;
	static final int ALIGN_LEFT = 3;
	static final int ALIGN_RIGHT = 4;
	
	/**
	 * Tested bitwise: ALIGN_LEFT | ALIGN_TOP is 3, which has the ALIGN_BOTTOM bit (2) that makes
	 * translateBy animate and the ALIGN_TOP bit (1) that makes animateBounds animate; ALIGN_NONE
	 * clears both.
	 */
	private int animationFlags = ALIGN_LEFT | ALIGN_TOP;

	public PinchableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		screenWidth = ApiUrls.screenWidth;
		screenHeight = ApiUrls.screenHeight;
	}

	public PinchableImageView(Context context,  int width,int height) {
		super(context);
		this.setPadding(0, 0, 0, 0);
		screenWidth = width;
		screenHeight = height;
		
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		// The superclass is handed the new bitmap first, so the view stops drawing the old one
		// before it is recycled; setting the same bitmap again does not recycle it.
		if (this.bitmap != null && this.bitmap != bitmap && !this.bitmap.isRecycled())
			this.bitmap.recycle();
		if (bitmap != null) {
			// Reset so that the next onLayout records a new base width and refits the image.
			this.baseWidth = 0;
			this.imageWidth = bitmap.getWidth();
			this.imageHeight = bitmap.getHeight();
			this.bitmap = bitmap;
		}
	}

	public void recycleBitmap() {
		// Passing null recycles the held bitmap inside setImageBitmap; the field keeps its
		// reference, so the check below finds it already recycled.
		setImageBitmap(null);
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	private float[] midPoint(MotionEvent event) {
		float[] point = new float[2];
		float x0 = event.getX(0);
		float y0 = event.getY(0);
		float x1 = event.getX(1);
		float y1 = event.getY(1);
		// The midpoint is the larger coordinate minus half the gap: pointers at x 100 and 300 give
		// 300 - 100 = 200.
		point[0] = Math.abs((x1 - x0) / 2f);
		point[1] = Math.abs((y1 - y0) / 2f);
		point[0] = Math.max(x0, x1) - point[0];
		point[1] = Math.max(y0, y1) - point[1];
		return point;
	}

	public void fitImage() {
		// For a 400x300 view and an 800x400 image, min(0.5, 0.75) = 0.5 gives 401x201; the +1
		// offsets truncation, and the top-left corner stays put.
		float scale = Math.min((float) getWidth() / imageWidth, (float) getHeight() / imageHeight);
		int width = (int) (scale * imageWidth) + 1;
		int height = (int) (scale * imageHeight) + 1;
		int top = getTop();
		int left = getLeft();
		layout(left, top, left + width, top + height);
	}

	public void translateBy(int x, int y) {
		layout(getLeft() + x, getTop() + y, getLeft() + x + getWidth(), getTop() + y + getHeight());
		if ((animationFlags & ALIGN_BOTTOM) != 0) {
			// Starts the view at its old spot and slides it to the new one over 300 ms.
			translateAnimation = new TranslateAnimation(-x, 0, -y, 0);
			translateAnimation.setInterpolator(new AccelerateInterpolator());
			translateAnimation.setDuration(300);
			startAnimation(translateAnimation);
		}
	}

	/**
	 * 超出缩放范围时把图片缩放回边界内
	 * 
	 * @return 是否做了处理
	 */
	public boolean animateBounds() {
		float scaleX = 1.0f, scaleY = 1.0f;
		int parentWidth = getWidth();
		int parentHeight = getHeight();
		boolean animating = false;
		if (midPointRatio == null)
			return false;
		// 如果超过最大缩放
		if (getWidth() > baseWidth * maxScale) {
			// Each pass shrinks the frame by about borderRatio of its width, split around the
			// pinch point.
			while (getWidth() > baseWidth * maxScale) {
				setFrame(getLeft() + (int) (midPointRatio[0] * getWidth()), getTop() + (int) (midPointRatio[1] * getHeight()), 
						getRight() - (int) ((borderRatio - midPointRatio[0]) * getWidth()), getBottom() - (int) ((borderRatio - midPointRatio[1]) * getHeight()));
			}
			// The ratio of old to new size, so the scale animation starts at the pre-clamp size
			// and eases to the new frame; 900 shrunk to 790 gives about 1.14.
			scaleX = (float) parentWidth / getWidth();
			scaleY = (float) parentHeight / getHeight();
			animating = true;
		}
		if (getWidth() < baseWidth * minScale) {
			while (getWidth() < baseWidth * minScale) {
				setFrame(getLeft() - (int) (midPointRatio[0] * getWidth()), getTop() - (int) (midPointRatio[1] * getHeight()), 
						getRight() + (int) ((borderRatio - midPointRatio[0]) * getWidth()), getBottom() + (int) ((borderRatio - midPointRatio[1]) * getHeight()));
			}
			scaleX = (float) parentWidth / getWidth();
			scaleY = (float) parentHeight / getHeight();
			animating = true;
		}

		if (scaleX == 1f && scaleY == 1f)
			return false;

		// Without the ALIGN_TOP bit the clamp is not animated; the frame is refit and centered at
		// once.
		if ((animationFlags & ALIGN_TOP) == 0) {
			fitImage();
			centerImage();
			return true;
		}
		ScaleAnimation scaleAnimation = new ScaleAnimation(scaleX, 1.0f, scaleY, 1.0f, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
		scaleAnimation.setDuration(300);
		scaleAnimation.setInterpolator(new AccelerateInterpolator());
		scaleAnimation.setAnimationListener(new ScaleAnimationListener(this));
		startAnimation(scaleAnimation);
		return animating;
	}

	final void centerImage() {
		int dy = 0, dx = 0;
		// A view shorter than the screen is centered: with a screen 800 tall, height 600 and top
		// 50, dy = 100 - 50 = 50.
		if (getHeight() < screenHeight)
			dy = (screenHeight - getHeight()) / 2 - getTop();
		if (getWidth() < screenWidth)
			dx = (screenWidth - getWidth()) / 2 - getLeft();
		// A view at least screen-sized only has edge gaps closed; if both the top and bottom tests
		// hold, the bottom one wins.
		if (getHeight() >= screenHeight) {
			if (getTop() > 0)
				dy = -getTop();
			if (getBottom() < screenHeight)
				dy = screenHeight - getBottom();
		}
		if (getWidth() >= screenWidth) {
			if (getLeft() > 0)
				dx = -getLeft();
			if (getRight() < screenWidth)
				dx = screenWidth - getRight();
		}
		translateBy(dx, dy);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// First layout after a new bitmap; the flags are set to ALIGN_NONE so the initial
		// centering does not animate, then restored.
		if (this.baseWidth == 0) {
			this.baseWidth = right - left;
			fitImage();
			animationFlags = ALIGN_NONE;
			centerImage();
			animationFlags = ALIGN_LEFT | ALIGN_TOP;
		}
	}

	private int downX, downOffsetY;
	private int downRawX;
	private int downRawY;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		// 第一个点
		case MotionEvent.ACTION_DOWN: {
			touchMode = TOUCH_DRAG;
			// 记录坐标
			downRawX = (int) ev.getRawX(); //相对于屏幕的坐标
			downRawY = (int) ev.getRawY();
			downX = (int) ev.getX(); //相对于图片的坐标
			downOffsetY = downRawY - getTop(); //图片离顶部坐标
			if (ev.getPointerCount() == 2) {
				lastDistance = spacing(ev);
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			// On release the frame is refit; if no clamp was needed, it is only centered.
			touchMode = 0;
			fitImage();
			if (!animateBounds())
				centerImage();
			break;
		}
		case MotionEvent.ACTION_POINTER_UP: {
			// Lifting one of two fingers ends the zoom, and the remaining finger does not resume
			// dragging.
			touchMode = 0;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (touchMode != TOUCH_DRAG) {
				if (touchMode != TOUCH_ZOOM)
					break;
				else {
					int space = 10;
					// Pointers under 10 px apart are ignored, and each zoom step needs the
					// distance to change by more than 5 px since the last step.
					if (spacing(ev) > space) {
						currentDistance = spacing(ev);
						float inrenment = currentDistance - lastDistance;
						if (inrenment != 0f && Math.abs(inrenment) > 5f) {
							// 这里控制图片放大的缩放比例；
							if (inrenment > 0) {
								zoomFrame(borderRatio, ALIGN_LEFT);

							} else {
								zoomFrame(borderRatio, ALIGN_RIGHT);

							}
							lastDistance = currentDistance;
						}
					}
				}
			} else {
				// Raw screen coordinates are used because getX is relative to the view, which
				// itself moves during the drag.
				int rawX = (int) ev.getRawX();
				int rawY = (int) ev.getRawY();
				int dx = rawX - downRawX;
				int dy = rawY - downRawY;
				layoutFrame(getLeft() + dx, getTop() + dy, getRight() + dx, getBottom() + dy);
				downRawX = rawX;
				downRawY = rawY;
			}
			break;
		}
		case MotionEvent.ACTION_POINTER_DOWN: {
			// Width 400 with midpoint 200 gives pivotX 0.5 and a stored ratio of 0.5 * 0.06 =
			// 0.03.
			midPointRatio = midPoint(ev);
			pivotX = midPointRatio[0] / getWidth();
			pivotY = midPointRatio[1] / getHeight();
			midPointRatio[0] = midPointRatio[0] / getWidth() * borderRatio;
			midPointRatio[1] = midPointRatio[1] / getHeight() * borderRatio;
			if (spacing(ev) > 10f) {
				touchMode = TOUCH_ZOOM;
				lastDistance = spacing(ev);
			}
			break;
		}
		}
		// Consumes every event so that the rest of the gesture keeps arriving here.
		return true;
	}

	private void zoomFrame(float ratio, int alignment) {
		int lx = 0, rx = 0, ty = 0, by = 0;
		if (alignment == ALIGN_LEFT) {
			// Growing with width 400 and both ratios 0.03 moves left out 12 and right out 12,
			// giving 424; ALIGN_RIGHT moves both edges inward by the same amounts.
			lx = getLeft() - (int) (midPointRatio[0] * getWidth());
			ty = getTop() - (int) (midPointRatio[1] * getHeight());
			rx = getRight() + (int) ((borderRatio - midPointRatio[0]) * getWidth());
			by = getBottom() + (int) ((borderRatio - midPointRatio[1]) * getHeight());
		} else if (alignment == ALIGN_RIGHT) {
			lx = getLeft() + (int) (midPointRatio[0] * getWidth());
			ty = getTop() + (int) (midPointRatio[1] * getHeight());
			rx = getRight() - (int) ((borderRatio - midPointRatio[0]) * getWidth());
			by = getBottom() - (int) ((borderRatio - midPointRatio[1]) * getHeight());
		}
		this.setFrame(lx, ty, rx, by);
	}

	private void layoutFrame(int l, int t, int r, int b) {
		layout(l, t, r, b);
	}

}
