/*
 * Shows one gallery picture in a zoomable PhotoView inside the gallery pager. The picture comes
 * from the fragment's arguments. A tap on the page asks the host BrowsBigpicFragmentPager3 to
 * toggle its bars.
 */
package com.lorvelia.assistant.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelia.bean.GalleryPic;
import com.lorvelia.util.ImageLoaderUtil;
import com.lorvelia.util.photoview.PhotoView;

/**
 * One picture of the gallery pager, large (its path without the leading "/" on the picture
 * host); a tap shows or hides the pager's bars.
 */
public class GalleryPicFragment extends Fragment {

    public GalleryPicFragment() {
    }

    /**
     * The picture is kept in the arguments under "data", which the platform keeps when it
     * recreates the fragment through the empty constructor.
     */
    public GalleryPicFragment(GalleryPic pic) {
        Bundle args = new Bundle();
        args.putSerializable("data", pic);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.zuoyouitem, container, false);
        // Hides the shared layout's caption, so only the picture shows.
        layout.findViewById(R.id.shuoming).setVisibility(View.GONE);
        GalleryPic pic = (GalleryPic) getArguments().getSerializable("data");
        // The first character of the path is dropped before the host is prepended; for example,
        // "/a/b.jpg" becomes the host followed by "a/b.jpg".
        ImageLoaderUtil.getImageLoader().displayImage("http://pic.decor-app.example/" + pic.getPath().substring(1),
                (PhotoView) layout.findViewById(R.id.mbigimg));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BrowsBigpicFragmentPager3) getActivity()).toggleBars();
            }
        });
        return layout;
    }
}
