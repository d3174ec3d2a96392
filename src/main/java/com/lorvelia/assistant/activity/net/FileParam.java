package com.lorvelia.assistant.activity.net;

import com.lorvelia.steward.entity.bean.FileItem;

import java.io.File;

/**
 * A file sent with a request, as the steward requester takes it.
 */
public class FileParam extends FileItem {

    public FileParam(File file) {
        super(file.getPath());
    }
}
