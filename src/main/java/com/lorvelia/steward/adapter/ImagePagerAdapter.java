/*
 * Feeds a ViewPager with one zoomable picture page per TPic entry. Remote URLs (those starting
 * with "http") load through the shared ImageService with a LoadingCallback, and local paths load
 * without one. Each URL maps to at most one LoadingCallback in loadingHolders, so a page rebuilt
 * while its picture is still loading reattaches its progress bar and error view to the callback
 * already in flight. A callback removes itself from that map when loading ends. A failed URL goes
 * into failedUrls so that tapping the page can start it again, and taps are also passed to the
 * optional PageClickListener.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.polites.android.GestureImageView;
import com.lorvelia.api.entity.locale.TPic;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.ImageLoadCallback;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.custom.HoloCircularProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片页适配
 */
public class ImagePagerAdapter<T> extends PagerAdapter {
    protected Context context;
    private List<TPic> pics;
    private ImageService imageLoader;
    /**
     * Keyed by picture URL. An entry lives from the first instantiateItem for that URL until its
     * load completes, fails, is cancelled or reports current == total.
     */
    private HashMap<String, LoadingCallback> loadingHolders;
    /**
     * URLs whose last remote load failed. They are added without duplicates and removed again
     * after a later success.
     */
    private List<String> failedUrls;
    private PageClickListener clickListener;
    private HoloCircularProgressBar progressBar;
    /**
     * Set on the picture view itself, so a tap on the picture only notifies the listener and never
     * reaches the page listener that does the retry.
     */
    private View.OnClickListener pageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onPageClick();
            }
        }
    };


    public ImagePagerAdapter(Context context, List<TPic> pics) {
        this.context = context;
        this.pics = pics;
        imageLoader = AppServices.getInstance().getImageService(context);
        loadingHolders = new HashMap<>();
        failedUrls = new ArrayList<>();
    }

    public interface PageClickListener {
        public void onPageClick();
    }

    public void setClickListener(PageClickListener l) {
        clickListener = l;
    }

    /**
     * Returns the original-size URL at that index and throws if the index is outside pics.
     */
    private String getPicUrl(int pic) {
        return pics.get(pic).getorgUrl();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.pic_fragment, null);
        final GestureImageView picView = (GestureImageView) view.findViewById(R.id.pic);
        picView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Gives each page's picture view a tag unique to its position, for example
        // "GestureImageView3" for position 3.
        picView.setTag("GestureImageView" + position);
        final ImageView errorView = (ImageView) view.findViewById(R.id.img_fail);
        progressBar = (HoloCircularProgressBar) view.findViewById(R.id.pic_pgb);

        // Reuses the callback of a load still running for this URL, so the newest page's progress
        // bar and error view take over that load's updates.
        LoadingCallback callback = loadingHolders.get(getPicUrl(position));
        if (callback == null) {
            callback = new LoadingCallback();
            loadingHolders.put(getPicUrl(position), callback);
        }
        callback.setProgressBar(progressBar);
        callback.setImageView(errorView);

        if (getPicUrl(position).startsWith("http")) {
            imageLoader.displayWithCallback(picView, getPicUrl(position), callback);
        } else {
            // Local paths load with no callback, so the progress bar and error view are never
            // driven and the path never enters failedUrls.
            imageLoader.displayLocalWithStyle(picView, getPicUrl(position), 0);
        }
        final LoadingCallback finalCallback = callback;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry below is nested in this check, so it only happens when a
                // PageClickListener is set.
                if (clickListener != null) {

                    clickListener.onPageClick();

                    // retry pictures whose loading failed before
                    if (failedUrls != null && failedUrls.contains(getPicUrl(position))) {
                        if (getPicUrl(position).startsWith("http")) {
                            // Reuses the callback captured when the page was built. That callback
                            // left loadingHolders when the load failed, and it is not put back
                            // there for this retry.
                            imageLoader.displayWithCallback(picView, getPicUrl(position), finalCallback);
                        } else {
                            imageLoader.displayLocalWithStyle(picView, getPicUrl(position), 0);
                        }
                    }
                }
            }
        });
        picView.setOnClickListener(pageClickListener);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of throwing.
        return pics == null ? 0 : pics.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    /**
     * Drives one page's progress bar and error image from ImageService events. Both views arrive
     * through the setters and must be set before loading starts, because every handler uses them
     * without a null check.
     */
    private class LoadingCallback implements ImageLoadCallback {

        private HoloCircularProgressBar progressBar;
        private ImageView imageView;
        /**
         * Zero means no progress has been seen yet, so the first update only records the time.
         */
        private long lastUpdateTime = 0;

        public LoadingCallback() {

        }

        public void setProgressBar(HoloCircularProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {

            imageView.setVisibility(View.GONE);

            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }

            // When the full picture is already on disk, the error view only gets CENTER scaling
            // and stays hidden.
            File file = imageLoader.getCachedFile(imageUri);
            if (file != null && file.exists()) {
                imageView.setScaleType(ImageView.ScaleType.CENTER);
            } else {

                // show a cached thumbnail while the full picture loads
                String url = toThumbnailUrl(imageUri);
                File thumbnail = imageLoader.getCachedFile(url);
                if (thumbnail != null && thumbnail.exists()) {
                    // Draws the cached thumbnail into the error view (the imageView field). The
                    // view becomes visible and fitted to the page until onLoadingComplete hides it
                    // again.
                    imageLoader.displayWithCallback(imageView, url, new ImageLoadCallback() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            // The marker is set to full, and the bar follows the thumbnail's own
                            // download fraction.
                            progressBar.setMarkerProgress(1f);
                            progressBar.setProgress(current * 1.0f / total);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            imageView.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });

                } else {

                    imageView.setScaleType(ImageView.ScaleType.CENTER);

                }


            }

        }

        @Override
        public void onProgressUpdate(String imageUri, View view, int current, int total) {
            // Redraws at most about every 100 ms. With reports at 0, 50 and 120 ms, the first only
            // records the time, the second is skipped and the third draws and becomes the new
            // reference.
            if (lastUpdateTime == 0) {
                lastUpdateTime = System.currentTimeMillis();
            } else {
                long now = System.currentTimeMillis();
                if (now - lastUpdateTime > 100) {
                    progressBar.setProgress(current * 1.0f / total);
                    lastUpdateTime = now;
                }
            }

            // A final progress report ends the entry before onLoadingComplete arrives, so a page
            // built in between gets a fresh callback.
            if (current == total) {
                loadingHolders.remove(imageUri);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            // A success clears an earlier failure, so later taps no longer reload this URL.
            if (failedUrls != null && failedUrls.contains(imageUri)) {
                failedUrls.remove(imageUri);
            }
            loadingHolders.remove(imageUri);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view) {

            progressBar.setVisibility(View.GONE);
            // The error view is shown here so the page has something to tap for a retry.
            imageView.setVisibility(View.VISIBLE);
            if (failedUrls != null && !failedUrls.contains(imageUri)) {
                failedUrls.add(imageUri);
            }
            loadingHolders.remove(imageUri);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

            // A cancelled load leaves the progress bar and error view as they are.
            loadingHolders.remove(imageUri);
        }
    }

    public boolean isRemoteUrl(String url) {
        // Null counts as remote.
        return url == null || url.startsWith("http");
    }

    public String toThumbnailUrl(String url) {
        // Only remote .png or .jpg URLs are changed. A URL ending "cat.jpg" becomes
        // "cat_180x180M.jpg", and one that already has the suffix is returned as it is.
        if (isRemoteUrl(url) && url.endsWith(".png") && !url.endsWith("_180x180M.png")) {
            // String.replace changes every ".png" in the URL, not only the final one.
            url = url.replace(".png", "_180x180M.png");
        } else if (isRemoteUrl(url) && url.endsWith(".jpg") && !url.endsWith("_180x180M.jpg")) {
            url = url.replace(".jpg", "_180x180M.jpg");
        }
        return url;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the ViewPager rebuild every page after notifyDataSetChanged instead of keeping old
        // views.
        return POSITION_NONE;
    }


}
