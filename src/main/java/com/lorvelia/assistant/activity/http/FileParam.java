package com.lorvelia.assistant.activity.http;

import java.io.File;

/**
 * A file sent with a request, under this package's name.
 */
public class FileParam extends com.lorvelia.assistant.activity.net.FileParam {

    public FileParam(File file) {
        super(file);
    }
}
