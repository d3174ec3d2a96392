/*
 * Runs when the album request reports back. On failure it hides the progress and shows a toast. On
 * success it stores the album on the activity, fills the site header and gives the day groups to
 * the list's adapter.
 */
package com.lorvelia.assistant.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorvelia.adapter.PhotoAdapter;
import com.lorvelia.assistant.activity.task.RequestTask;
import com.lorvelia.bean.GongdiData;
import com.lorvelia.bean.GongdiInfo;
import com.lorvelia.bean.PhotoGroup;
import com.lorvelia.util.ToastUtil;

import java.util.ArrayList;

/**
 * The site's album arrived: the site and its owner show above the photos of each day, and photos
 * may be added; an album with no photos shows the hint.
 */
class LongPhotoHandler extends Handler {

    private final LongPhotoActivity activity;

    LongPhotoHandler(LongPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The progress bar is hidden on both outcomes, so it never stays up after a failure.
        activity.progressBar.setVisibility(View.GONE);
        if (msg.what != RequestTask.SUCCESS) {
            new ToastUtil(activity, "网络出现问题啦\n请重试");
            return;
        }
        GongdiData album = (GongdiData) msg.obj;
        activity.photoAlbum = album;
        GongdiInfo info = album.getInfo();
        activity.idView.setText("工地号:" + info.getNumber());
        activity.addressView.setText("小区名称:" + info.getAddress());
        activity.nameView.setText(info.getName());
        // This is set only after the album is stored, so editing begins with an album in place.
        activity.editable = true;
        // A null group list becomes an empty one, so neither the adapter nor the isEmpty check
        // below ever gets null.
        ArrayList<PhotoGroup> groups = album.getGroups() == null ? new ArrayList<PhotoGroup>() : album.getGroups();
        activity.photoList.setAdapter(new PhotoAdapter(activity, groups));
        activity.emptyTips.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
