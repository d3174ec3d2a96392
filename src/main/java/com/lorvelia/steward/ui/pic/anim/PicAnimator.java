/*
 * Animates one ImageView between a thumbnail's size and position, taken from a TPicAnimInfo, and
 * its full real size centered in a RelativeLayout parent, while a separate target view fades in or
 * out. playOpen and playOpenWithImage resize the ImageView through its layout params on every
 * frame. playScaleIn and playScaleOut leave the layout alone and animate scaleX and scaleY
 * instead. Every play method sets the shared animating flag, and each of its paths clears it
 * again, either at once when there is nothing to animate or in the set's end or cancel callback; a
 * call made while the flag is set is dropped. The enter methods report onEnterStart and onEnterEnd
 * to the optional AnimatorCallback, and the exit methods report onExitStart and onExitEnd.
 */
package com.lorvelia.steward.ui.pic.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.ImageLoadCallback;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.entity.TPicAnimInfo;

import java.io.File;

public class PicAnimator {

    /**
     * Optional: every notification is guarded by a null check, so leaving it unset only silences
     * the callbacks.
     */
    private AnimatorCallback listener;

    /**
     * Length in milliseconds given to every animator set just before it starts.
     */
    private int duration = 300;

    /**
     * Faded in by the enter methods and out by the exit methods. It must be set before any play
     * call with non-null info, because the animators and the enter start callbacks use it
     * directly.
     */
    private View targetView;

    private ImageService imageLoader;
    private Context context;
    private ImageView imageView;
    /**
     * True from the start of a play call until its end, cancel or fallback path runs. Play calls
     * made in the meantime return at once without touching the views or the listener.
     */
    private boolean animating;

    public PicAnimator(Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
        // Fetched once from the AppServices singleton and shared by all four play methods for
        // display and cache lookups.
        imageLoader = AppServices.getInstance().getImageService(context);
    }

    /**
     * 设置动画播放监听器
     * @param listener listener
     */
    public void setListener(AnimatorCallback listener) {
        this.listener = listener;
    }

    public void setTargetView(View targetView) { this.targetView = targetView;}


    /**
     * 播放动画，从失焦状态到聚焦状态
     * @param animInfo animInfo
     * @param localPath localPath
     */
    public void playOpen(final TPicAnimInfo animInfo, String localPath) {
        // Enter by real resizing: the ImageView gets centered layout params at the full real size.
        // Both dimensions start at the thumbnail fraction and grow to 1, while the translation
        // runs to 0 and the target view fades in.
        if (animating) return;
        animating = true;
        if (animInfo != null) {
            // The image load is only requested, not awaited, so the animation can begin before the
            // bitmap is drawn.
            imageLoader.display(imageView, localPath);
            final int width = animInfo.getRealWidth(), height = animInfo.getRealHeight();
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(layoutParams);

            final AnimatorSet animatorSet = new AnimatorSet();
            // The start factor is the thumbnail size over the real size. For example, view width
            // 200 and real width 800 give 0.25, so the first frame sets the width to 800 × 0.25 =
            // 200 pixels and the last frame sets it to 800.
            ValueAnimator animatorWidth = ValueAnimator.ofFloat(animInfo.getViewWidth() * 1.0f / animInfo.getRealWidth(), 1);
            ValueAnimator animatorHeight = ValueAnimator.ofFloat(animInfo.getViewHeight() * 1.0f / animInfo.getRealHeight(), 1);
            animatorWidth.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame writes the new size into the same params object that was set on
                    // the view and requests a layout. A fresh params instance here would not reach
                    // the view.
                    layoutParams.width = (int) (width * ((Float)animation.getAnimatedValue()));
                    imageView.requestLayout();
                }
            });
            animatorHeight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    layoutParams.height = (int) (height * ((Float)animation.getAnimatedValue()));
                    imageView.requestLayout();
                }
            });

            // The start offset is getPwCenter() minus getSwCenter(), and likewise the Ph and Sh
            // values. For example, 120 and 540 start the view at translationX −420, which runs to
            // 0 alongside the resize and the fade.
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(imageView, "translationX", animInfo.getPwCenter() - animInfo.getSwCenter(), 0),
                    ObjectAnimator.ofFloat(imageView, "translationY", animInfo.getPhCenter() - animInfo.getShCenter(), 0),
                    animatorWidth,
                    animatorHeight,
                    ObjectAnimator.ofFloat(targetView, "alpha", 0, 1)
            );
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The target view becomes visible only once the set starts, after the listener
                    // has heard onEnterStart.
                    if (listener != null) listener.onEnterStart();
                    targetView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener != null) listener.onEnterEnd();
                    // Once the target view is showing, the animated ImageView is hidden. The
                    // cancel path repeats this so the flag is never left set.
                    imageView.setVisibility(View.GONE);
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (listener != null) listener.onEnterEnd();
                    imageView.setVisibility(View.GONE);
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.setDuration(duration).start();
        } else {
            // With no info there is nothing to animate, so the listener gets onEnterEnd straight
            // away and the ImageView is hidden, the same end state as after a full run.
            if (listener != null) listener.onEnterEnd();
            imageView.setVisibility(View.GONE);
            animating = false;
        }
    }

    /**
     * 图片加载完成后播放出场动画，改变布局尺寸缩回原位置
     * @param animInfo animInfo
     * @param localPath localPath
     */
    public void playOpenWithImage(final TPicAnimInfo animInfo, final String localPath) {
        // Exit by real resizing, the reverse of playOpen. The ImageView starts at full real size,
        // centered, then shrinks to the thumbnail fraction while moving to the offset and the
        // target view fades out. The set starts only after the image has been displayed.
        if (animating) return;
        animating = true;
        if (animInfo != null) {
            final int width = animInfo.getRealWidth(), height = animInfo.getRealHeight();
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(layoutParams);

            final AnimatorSet animatorSet = new AnimatorSet();
            // Here the factor runs down from 1. For example, view height 150 and real height 600
            // end the height at 600 × 0.25 = 150 pixels.
            ValueAnimator animatorWidth = ValueAnimator.ofFloat(1, animInfo.getViewWidth() * 1.0f / animInfo.getRealWidth());
            ValueAnimator animatorHeight = ValueAnimator.ofFloat(1, animInfo.getViewHeight() * 1.0f / animInfo.getRealHeight());
            animatorWidth.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    layoutParams.width = (int) (width * ((Float)animation.getAnimatedValue()));
                    imageView.requestLayout();
                }
            });
            animatorHeight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    layoutParams.height = (int) (height * ((Float)animation.getAnimatedValue()));
                    imageView.requestLayout();
                }
            });

            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(imageView, "translationX", 0, animInfo.getPwCenter() - animInfo.getSwCenter()),
                    ObjectAnimator.ofFloat(imageView, "translationY", 0, animInfo.getPhCenter() - animInfo.getShCenter()),
                    animatorWidth,
                    animatorHeight,
                    ObjectAnimator.ofFloat(targetView, "alpha", 1, 0)
            );
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The ImageView is shown as the set starts, so it covers the fading target
                    // view for the whole exit.
                    imageView.setVisibility(View.VISIBLE);
                    if (listener != null) listener.onExitStart();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    imageView.setVisibility(View.GONE );
                    if (listener != null) listener.onExitEnd();
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    imageView.setVisibility(View.GONE );
                    if (listener != null) listener.onExitEnd();
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // The animation needs the image to be in the service's cache. If no cached file
            // exists, the exit is reported as finished at once without animating, and the
            // ImageView's visibility is left as it was.
            File srcFile = imageLoader.getCachedFile(localPath);
            if (srcFile != null && srcFile.exists()) {
                // Completion, failure and cancellation all start the set. So once a cached file is
                // found the animation always runs, and its end or cancel callback clears the flag
                // whatever the load outcome.
                imageLoader.displayWithCallback(imageView, localPath, new ImageLoadCallback() {
                    @Override
                    public void onLoadingStarted(String uri, View view) {

                    }

                    @Override
                    public void onProgressUpdate(String uri, View view, int progress, int max) {

                    }

                    @Override
                    public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
                        animatorSet.setDuration(duration).start();
                    }

                    @Override
                    public void onLoadingFailed(String uri, View view) {
                        animatorSet.setDuration(duration).start();
                    }

                    @Override
                    public void onLoadingCancelled(String uri, View view) {
                        animatorSet.setDuration(duration).start();
                    }
                });
            } else {
                if (listener != null) {
                    listener.onExitEnd();
                }
                animating = false;
            }
        } else {
            // Null info also ends the exit at once, with only onExitEnd.
            if (listener != null) { listener.onExitEnd();}
            animating = false;
        }

    }

    /**
     * 通过缩放播放入场动画
     * @param animInfo animInfo
     * @param localPath localPath
     */
    public void playScaleIn(TPicAnimInfo animInfo, String localPath) {
        // Enter by scaling: the ImageView keeps its current layout params and scales from the
        // thumbnail fraction to 1, while its translation runs to 0 and the target view fades in.
        if (animating) return;
        animating = true;
        if (animInfo != null) {
            imageLoader.display(imageView, localPath);
            AnimatorSet animatorSet = new AnimatorSet();
            // The scale factors are computed like the resize factors in playOpen; for example, 200
            // over 800 starts scaleX at 0.25.
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(imageView, "translationX", animInfo.getPwCenter() - animInfo.getSwCenter(), 0),
                    ObjectAnimator.ofFloat(imageView, "translationY", animInfo.getPhCenter() - animInfo.getShCenter(), 0),
                    ObjectAnimator.ofFloat(imageView, "scaleX", animInfo.getViewWidth() * 1.0f / animInfo.getRealWidth(), 1),
                    ObjectAnimator.ofFloat(imageView, "scaleY", animInfo.getViewHeight() * 1.0f / animInfo.getRealHeight(), 1),
                    ObjectAnimator.ofFloat(targetView, "alpha", 0, 1)
            );
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Here the target view is made visible before onEnterStart, the opposite order
                    // to playOpen.
                    targetView.setVisibility(View.VISIBLE);
                    if (listener != null) listener.onEnterStart();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    imageView.setVisibility(View.GONE);
                    if (listener != null) listener.onEnterEnd();
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    imageView.setVisibility(View.GONE);
                    if (listener != null) listener.onEnterEnd();
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });
            animatorSet.setDuration(duration).start();
        } else {
            // Without info the ImageView is made INVISIBLE rather than GONE, so it keeps its place
            // in the layout, and onEnterEnd follows.
            imageView.setVisibility(View.INVISIBLE);
            if (listener != null) listener.onEnterEnd();
            animating = false;
        }
    }

    /**
     * 图片加载完成后通过缩放播放出场动画
     * @param animInfo animInfo
     * @param localPath localPath
     */
    public void playScaleOut(final TPicAnimInfo animInfo, final String localPath) {
        // Exit by scaling, the reverse of playScaleIn. As in playOpenWithImage, the set starts
        // only after the cached image has been displayed.
        if (animating) return;
        animating = true;
        if (animInfo != null) {
            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(imageView, "translationX", 0, animInfo.getPwCenter() - animInfo.getSwCenter()),
                    ObjectAnimator.ofFloat(imageView, "translationY", 0, animInfo.getPhCenter() - animInfo.getShCenter()),
                    ObjectAnimator.ofFloat(imageView, "scaleX", 1, animInfo.getViewWidth() * 1.0f / animInfo.getRealWidth()),
                    ObjectAnimator.ofFloat(imageView, "scaleY", 1, animInfo.getViewHeight() * 1.0f / animInfo.getRealHeight()),
                    ObjectAnimator.ofFloat(targetView, "alpha", 1, 0)
            );
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    imageView.setVisibility(View.VISIBLE);
                    if (listener != null) listener.onExitStart();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    imageView.setVisibility(View.GONE);
                    if (listener != null) listener.onExitEnd();
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    imageView.setVisibility(View.GONE);
                    if (listener != null) listener.onExitEnd();
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });

            File srcFile = imageLoader.getCachedFile(localPath);
            if (srcFile != null && srcFile.exists()) {
                // Any load outcome starts the set, so on this path it is the set's end or cancel
                // callback that clears the flag.
                imageLoader.displayWithCallback(imageView, localPath, new ImageLoadCallback() {
                    @Override
                    public void onLoadingStarted(String uri, View view) {

                    }

                    @Override
                    public void onProgressUpdate(String uri, View view, int progress, int max) {

                    }

                    @Override
                    public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
                        animatorSet.setDuration(duration).start();
                    }

                    @Override
                    public void onLoadingFailed(String uri, View view) {
                        animatorSet.setDuration(duration).start();
                    }

                    @Override
                    public void onLoadingCancelled(String uri, View view) {
                        animatorSet.setDuration(duration).start();
                    }
                });
            } else {
                // Unlike playOpenWithImage, a missing cached file also hides the ImageView with
                // GONE before onExitEnd is reported.
                imageView.setVisibility(View.GONE);
                if (listener != null) listener.onExitEnd();
                animating = false;
            }
        } else {
            if (listener != null) listener.onExitEnd();
            animating = false;
        }
    }


    /**
     * 动画播放监听器
     */
    public interface AnimatorCallback {
        /**
         * 入场动画开始
         */
        void onEnterStart();

        /**
         * 入场动画结束
         */
        void onEnterEnd();

        /**
         * 出场动画开始
         */
        void onExitStart();

        /**
         * 出场动画结束
         */
        void onExitEnd();
    }
}
