/*
 * A RatingBar that can enforce a minimum star count. When preSmoothable is false, touches left of
 * the start of star minStarNum bypass the normal rating logic: a press there snaps progress to
 * minStarNum, and a release there reports to both the change listener and MinRatingSelectListener.
 * Touches elsewhere go to RatingBar's own handling, with an extra change callback on release or
 * cancel when progress is 5.
 */
package com.lorvelia.steward.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RatingBar;

public class TMyRatingBar extends RatingBar {

    /**
     * When true (the default), the minimum-star blocking in onTouchEvent is off and every touch
     * reaches RatingBar.
     */
    private boolean preSmoothable = true;
    private MinRatingSelectListener minRationSelectListener;
    /**
     * A value of zero or one puts the blocking threshold at or below x = 0, so no touch inside the
     * view is held back.
     */
    private int minStarNum = 0;

    public interface MinRatingSelectListener {
        void onMinRationSelect(float rating);
    }


    public TMyRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


    }

    public TMyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TMyRatingBar(Context context) {
        super(context);

    }

    public void setOnMinRationSelectListener(MinRatingSelectListener minRationSelectListener) {
        this.minRationSelectListener = minRationSelectListener;
    }

    public void setPreSmoothable(boolean preSmoothable) {
        this.preSmoothable = preSmoothable;
    }

    public int getMinStarNum() {
        return minStarNum;
    }

    public void setMinStarNum(int minStarNum) {
        this.minStarNum = minStarNum;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        OnRatingBarChangeListener onRatingBarChangeListener = getOnRatingBarChangeListener();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The threshold is the left edge of star minStarNum, and the width per star uses
                // integer division before the float multiply. Example: width 500, 5 stars and
                // minStarNum 3 give 100 * 2 = 200 px, so a press at x = 150 sets progress to 3 and
                // is consumed without reaching super.
                if (!preSmoothable && event.getX() < getMeasuredWidth() / getNumStars() * (getMinStarNum() - 1) * 1.0f) {
                    setProgress(getMinStarNum());
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!preSmoothable && event.getX() < getMeasuredWidth() / getNumStars() * (getMinStarNum() - 1) * 1.0f) {
                    // Moves inside the blocked zone are consumed, so dragging left cannot lower
                    // the rating below the snapped value.
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Progress 5 is reported here with fromUser false, in addition to whatever super
                // does.
                if (getProgress() == 5 && onRatingBarChangeListener != null)
                    onRatingBarChangeListener.onRatingChanged(this, getProgress(), false);
                Log.v("rating", "==========ACTION_CANCEL==========" + getProgress());
                break;
            case MotionEvent.ACTION_UP:
                // A release in the blocked zone skips super, so both listeners are fired here with
                // the progress set on ACTION_DOWN.
                if (!preSmoothable && event.getX() < getMeasuredWidth() / getNumStars() * (getMinStarNum() - 1) * 1.0f) {
                    if (onRatingBarChangeListener != null)
                        onRatingBarChangeListener.onRatingChanged(this, getProgress(), false);
                    if (minRationSelectListener != null)
                        minRationSelectListener.onMinRationSelect(getProgress());
                    return true;
                } else if (getProgress() == 5 && onRatingBarChangeListener != null)
                    onRatingBarChangeListener.onRatingChanged(this, getProgress(), false);
                Log.v("rating", "===========ACTION_UP==========" + getProgress());
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
