/*
 * Keeps the list of image URIs shown in a photo grid and its adapter in step. Images come in
 * through addImage or addImages, or are replaced from the result of the big-picture screen. They
 * leave after a long-press and a confirmation. Each change tells the optional listener, recomputes
 * whether the add slot is shown from maxNum, and refreshes the adapter. saveState and restoreState
 * carry the list, the limit and the add-slot flag across recreation.
 */
package com.lorvelia.steward.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorvelia.steward.adapter.PhotoGridAdapter;
import com.lorvelia.steward.ui.pic.TDeleteBigPicActivity;
import com.lorvelia.steward.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表控制器
 * 包括添加，移除
 *
 */
public class ImageGridController {
    private Context context;
    private List<String> images;
    private PhotoGridAdapter adapter;
    private ImageGridListener listener;
    /**
     * Stays 0 until setMaxNum or restoreState sets it. While it is 0, each update hides the add
     * slot.
     */
    private int maxNum;

    public interface ImageGridListener {
        public void onImagesAdded(List<String> images, PhotoGridAdapter adapter);

        public void onImageRemoved(List<String> images, PhotoGridAdapter adapter);
    }

    public ImageGridController(GridView gridView, ImageService imageService) {
        this.context = gridView.getContext();
        images = new ArrayList<String>();
        // The adapter is built on the same list object, so changes to images show once
        // notifyDataSetChanged runs.
        adapter = new PhotoGridAdapter(context, images, imageService);
        gridView.setAdapter(adapter);
        gridView.setOnItemLongClickListener(longClickHandler);
        gridView.setOnItemClickListener(clickHandler);

    }

    public void addImage(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        images.add("file://" + filePath);
        if (listener != null) {
            listener.onImagesAdded(singleImageList(filePath), adapter);
        }
        updateAddVisibility();
        adapter.notifyDataSetChanged();
    }

    private List<String> singleImageList(String path) {
        List<String> images = new ArrayList<String>(1);
        images.add(path);
        return images;
    }

    private void updateAddVisibility() {
        // Example: with maxNum 3, two images keep the add slot visible and a third hides it.
        adapter.setShowAddButton(images.size() < maxNum);
    }

    public void addImages(List<String> paths) {
        images.addAll(paths);
        if (listener != null) {
            listener.onImagesAdded(paths, adapter);
        }
        updateAddVisibility();
        adapter.notifyDataSetChanged();
    }

    private AdapterView.OnItemClickListener clickHandler = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A tap on the visible add slot is ignored here, and the adapter's own click listener
            // handles it.
            if (adapter.isShowAddButton() && adapter.isAddPosition(position)) {
                return;
            }
            Intent intent = new Intent(context, TDeleteBigPicActivity.class);
            // The cast holds because images is always the ArrayList made in the constructor.
            intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) images);
            intent.putExtra("index", position);
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 10023);
            } else {
                context.startActivity(intent);
            }

        }
    };

    private AdapterView.OnItemLongClickListener longClickHandler = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            // Returning false leaves the add slot's long-press unhandled, so nothing is removed.
            if (adapter.isAddPosition(position) && adapter.isShowAddButton()) {
                return false;
            }
            confirmRemove(position);
            return true;
        }
    };

    public boolean isEmpty() {
        return images.size() == 0;
    }

    /**
     * The live list is returned, so a caller's changes bypass the listener and adapter refresh.
     */
    public List<String> getImages() {
        return images;
    }

    public int size() {
        return images.size();
    }

    public void setAddClickListener(View.OnClickListener listener) {
        adapter.setClickListener(listener);
    }

    public void setListener(ImageGridController.ImageGridListener listener) {
        this.listener = listener;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        adapter.setMaxCount(maxNum);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, cancelled results and missing data leave the list unchanged.
        if (requestCode == 10023 && resultCode == Activity.RESULT_OK && data != null) {
            List<String> imageUrls = data.getStringArrayListExtra("imageUrls");
            List<String> deleteUrls = data.getStringArrayListExtra("deleteUrls");
            // The list coming back from the big-picture screen replaces the current one wholesale.
            // The listener learns only of the deleted URLs.
            images.clear();
            images.addAll(imageUrls);
            if (listener != null) {
                listener.onImageRemoved(deleteUrls, adapter);
            }
            updateAddVisibility();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Nothing changes until the user confirms in the dialog.
     */
    public void confirmRemove(final int position) {
        AppUtils.showDeleteConfirm(context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // The listener sees the entry before it is removed, while position still
                    // points at it.
                    listener.onImageRemoved(singleImageList(images.get(position)), adapter);
                }
                images.remove(position);
                updateAddVisibility();
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void saveState(Bundle outState) {
        // The add-slot flag is saved as it stands, together with the list and the limit.
        outState.putStringArrayList("add_image_list", (ArrayList<String>) images);
        outState.putInt("add_image_max_num", maxNum);
        outState.putBoolean("add_image_is_show_add", adapter.isShowAddButton());
    }

    public void restoreState(Bundle savedInstanceState) {
        ArrayList<String> value = savedInstanceState.getStringArrayList("add_image_list");
        if (value != null) {
            // Restored images are appended to whatever the list already holds.
            images.addAll(value);
        }
        // If no limit was saved, the limit falls back to 3.
        this.maxNum = savedInstanceState.getInt("add_image_max_num", 3);
        adapter.setMaxCount(maxNum);
        // The add-slot flag is taken from the bundle rather than recomputed from the list size.
        this.adapter.setShowAddButton(savedInstanceState.getBoolean("add_image_is_show_add"));
    }
}
