/*
 * Pages through pictures, one inflated page per item, using each item's toString() as the image
 * URL. Each picture loads through the app ImageService with a progress circle and a failure image.
 * Loads are keyed by URL in loadingTasks, so a page rebuilt while its picture is still loading
 * reuses the same PicLoadingListener and points it at the new progress bar and failure view. URLs
 * whose last load failed are kept in loadedUrls, and tapping such a page starts the load again.
 * While the full picture loads, a smaller cached variant, if present, is shown in the failure view
 * as a placeholder.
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
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.ImageLoadCallback;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.custom.HoloCircularProgressBar;
import com.lorvelia.steward.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BasePicPagerAdapter<T> extends PagerAdapter {

    private List<T> items;
    private ImageService imageLoader;
    private HoloCircularProgressBar progressBar;
    private OnTapListener tapListener;
    protected Context context;
    /**
     * Maps a URL to the listener of its running load. Entries are removed when the load completes,
     * fails, is cancelled or reports full progress.
     */
    private HashMap<String, PicLoadingListener> loadingTasks;

    /**
     * Holds URLs whose most recent load failed; a later successful load removes the URL again.
     */
    private List<String> loadedUrls;

    public BasePicPagerAdapter(Context context, List<T> items) {


        this.context = context;
        this.items = items;
        imageLoader = AppServices.getInstance().getImageService(context);
        loadingTasks = new HashMap<>();
        loadedUrls = new ArrayList<>();
    }

    public void setOnTapListener(OnTapListener tapListener) {
        this.tapListener = tapListener;
    }


    public String getUrl(int position) {
        return items.get(position).toString();
    }

    public T getItem(int position) {
        if (items == null || items.size() == 0 || position >= items.size()) {
            return null;
        } else {
            return items.get(position);
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pic_fragment, null);
        final GestureImageView image = (GestureImageView) contentView.findViewById(R.id.pic);
        image.setTag("GestureImageView" + position);
        final ImageView failView = (ImageView) contentView.findViewById(R.id.img_fail);

        progressBar = (HoloCircularProgressBar) contentView.findViewById(R.id.pic_pgb);
        // Reusing the stored listener ties a still-running load to this new page's progress bar
        // and failure view instead of the views of the destroyed page.
        PicLoadingListener listener = loadingTasks.get(getUrl(position));
        if (listener == null) {
            listener = new PicLoadingListener();
            loadingTasks.put(getUrl(position), listener);
        }
        listener.setProgressBar(progressBar);
        listener.setImageView(failView);
        imageLoader.displayWithCallback(image, getUrl(position), listener);


        final PicLoadingListener currentListener = listener;
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tapListener != null) {
                    tapListener.onTap();
                }
                // Only a page whose URL last failed is reloaded on tap; any other tap just
                // notifies the tap listener.
                if (loadedUrls != null && loadedUrls.contains(getUrl(position))) {
                    imageLoader.displayWithCallback(image, getUrl(position), currentListener);

                }
            }
        });

        // A tap on the picture itself only notifies the tap listener and never retries a load.
        image.setOnClickListener(tapClickListener);
        container.addView(contentView);
        return contentView;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager destroy and rebuild its pages after
        // notifyDataSetChanged, so they are recreated from the current list.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    /**
     * Drives one page's progress bar and failure view. Here imageView is the failure view, not the
     * picture being loaded. Both setters must be called before loading starts, because the
     * callbacks use both views without null checks.
     */
    private class PicLoadingListener implements ImageLoadCallback {
        private HoloCircularProgressBar progressBar;
        private ImageView imageView;
        private long lastProgressTime = 0;

        public PicLoadingListener() {
        }

        public void setProgressBar(HoloCircularProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onLoadingStarted(String code, View image) {
            imageView.setVisibility(View.GONE);
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            File tempFile = BasePicPagerAdapter.this.imageLoader.getCachedFile(code);
            // When the full picture is already cached, no placeholder is loaded and the failure
            // view only gets its scale type.
            if (tempFile != null && tempFile.exists()) {
                imageView.setScaleType(ImageView.ScaleType.CENTER);
            } else {
                // Otherwise looks for a smaller variant of the same picture: the URL gets a name
                // suffix and its first /case/ segment becomes /smallcase/. If that file is cached,
                // it is loaded into the failure view, which is then shown fitted to the center,
                // and the progress bar is hidden once it is ready.
                String tempCode = AppUtils.appendNameSuffix(code, "284");
                tempCode = tempCode.replaceFirst("/case/", "/smallcase/");
                tempFile = BasePicPagerAdapter.this.imageLoader.getCachedFile(tempCode);
                if (tempFile != null && tempFile.exists()) {
                    //显示占位图
                    BasePicPagerAdapter.this.imageLoader.displayWithCallback(imageView, tempCode, new ImageLoadCallback() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onProgressUpdate(String s, View view, int i, int i2) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            imageView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String s, View view) {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                } else {
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                }
            }


        }

        @Override
        public void onProgressUpdate(String code, View image, int progress, int total) {


            // Throttles redraws: the first callback only stores a timestamp, and later ones update
            // the bar at most once per 100 ms. The float multiply avoids integer division, so
            // progress 50 of total 200 sets 0.25 rather than 0.
            if (lastProgressTime == 0) {
                lastProgressTime = System.currentTimeMillis();
            } else {
                long now = System.currentTimeMillis();
                if (now - lastProgressTime > 100) {
                    progressBar.setProgress(progress * 1f / total);
                    lastProgressTime = now;
                }
            }
            // Full progress also drops the task entry, so a page built afterwards starts a new
            // listener.
            if (progress == total) {
                loadingTasks.remove(code);
            }
        }

        @Override
        public void onLoadingComplete(String code, View image, Bitmap loadedImage) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            // A successful load clears any earlier failure mark, so later taps no longer reload
            // this URL.
            if (loadedUrls != null && loadedUrls.contains(code)) {
                loadedUrls.remove(code);
            }
            loadingTasks.remove(code);
        }

        @Override
        public void onLoadingFailed(String code, View image) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // Recording the failed URL is what lets a tap on the page retry it; the contains()
            // check keeps the list free of duplicates.
            if (loadedUrls != null && !loadedUrls.contains(code)) {
                loadedUrls.add(code);
            }
            loadingTasks.remove(code);
        }

        @Override
        public void onLoadingCancelled(String code, View image) {
            loadingTasks.remove(code);
        }
    }

    public interface OnTapListener {
        public void onTap();
    }

    private View.OnClickListener tapClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (tapListener != null) {
                tapListener.onTap();
            }

        }
    };


}
