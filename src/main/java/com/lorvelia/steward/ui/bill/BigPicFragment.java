/*
 * Shows one picture full-size in a zoomable GestureImageView. onCreateView inflates the layout and
 * finds the view. onActivityCreated, which the fragment lifecycle runs after it, makes sure the
 * picture and loader are set and hands the picture's address to the ImageService. onDestroy clears
 * the drawable so the view stops holding the image.
 */
package com.lorvelia.steward.ui.bill;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.polites.android.GestureImageView;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.entity.bean.ZdPic;

/**
 * 大图浏览（可缩放）
 */
public class BigPicFragment extends Fragment{

    /**
     * Set in onCreateView, which runs before onActivityCreated uses it.
     */
    private GestureImageView imageView;
    public ImageService imageLoader;
    ZdPic pic;

    public BigPicFragment() {
    }

    /**
     * The picture also goes into the arguments, from which a fragment the system recreates reads
     * it in onActivityCreated; the loader is then taken anew.
     */
    public BigPicFragment(ZdPic pic, ImageService imageLoader) {
        this.imageLoader = imageLoader;
        Bundle args = new Bundle();
        args.putSerializable("data", pic);
        setArguments(args);
        this.pic=pic;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.browsbigpic_item, container, false);
        imageView = (GestureImageView) v.findViewById(R.id.mbigimg);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null picture means the no-argument constructor was used, so the picture and the loader
        // must both come from elsewhere.
        if (pic == null) {
            pic = (ZdPic) getArguments().getSerializable("data");
            imageLoader = AppServices.getInstance().getImageService(getActivity());
        }
        String url = pic.getUrl();

        if (url.startsWith("http")) {
            imageLoader.display(imageView, url);
        } else {
            imageLoader.display(imageView, "file://"
                    + url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null when the view was never created.
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }
}
