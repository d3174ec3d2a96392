/*
 * Binds each TContent page of an image pager to a zoomable GestureImageView loaded from the item's
 * image URL, with a loading overlay shown until the image arrives. Taps on the overlay or the
 * image go to an optional PageListener as onPageClick, and long presses on the image go to it as
 * onPageLongClick with the page position. The image service comes from AppServices at construction
 * time.
 */
package com.lorvelia.steward.ui.subject.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.polites.android.GestureImageView;
import com.lorvelia.api.entity.subjectDetail.TContent;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.adapter.TemplatePagerAdapter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.ImageLoadCallback;
import com.lorvelia.steward.core.ImageService;

import java.util.List;

public class SubjectImageAdapter extends TemplatePagerAdapter<TContent> {
    private ImageService imageLoader;
    private PageListener listener;

    public SubjectImageAdapter(Context context, List<TContent> list) {
        super(context, list);
        imageLoader = AppServices.getInstance().getImageService(context);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.subject_big, null);
    }

    @Override
    public void bindView(View view, final int position) {
        final LinearLayout layout = (LinearLayout) view
                .findViewById(R.id.linear_loading);
        // Every bind starts with the overlay visible; only onLoadingComplete hides it, so after a
        // failed or cancelled load the overlay stays up, and a tap on it still reaches the
        // listener.
        layout.setVisibility(View.VISIBLE);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional and set through setListener after construction, so it
                // is null-checked on every event.
                if (listener != null) listener.onPageClick();
            }
        });
        GestureImageView detailImage = (GestureImageView) view
                .findViewById(R.id.id_gesture_view);
        detailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onPageClick();
            }
        });
        detailImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) listener.onPageLongClick(position);
                // Returning true consumes the long press, so the click listener does not also fire
                // for the same touch.
                return true;
            }
        });
        // The page's image URL comes from getItem(position).getImg(); the callback is used only to
        // hide the overlay on success.
        imageLoader.displayWithCallback(detailImage, getItem(position).getImg(), new ImageLoadCallback() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onProgressUpdate(String imageUri, View view, int current,
                                         int total) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                layout.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    public interface PageListener {
        void onPageClick();

        void onPageLongClick(int position);
    }
}
