package com.lorvelia.assistant.activity;

import android.content.DialogInterface;

import com.lorvelia.util.NetworkUtil;

/**
 * Where the diary's picture comes from (select_dialog_items): 0 the camera, writing into
 * NetworkUtil.photoFile, 1 the gallery.
 */
class PhotoSourceListener implements DialogInterface.OnClickListener {

    private final XierizhiActivity activity;

    PhotoSourceListener(XierizhiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            NetworkUtil.takePhoto(activity);
        } else if (which == 1) {
            NetworkUtil.openGallery(activity);
        }
    }
}
