package com.lorvelia.assistant.activity.network;

/**
 * The fields and files of an upload.
 */
public class UploadParams extends RequestParams {
}
