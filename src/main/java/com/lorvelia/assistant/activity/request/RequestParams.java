package com.lorvelia.assistant.activity.request;

/**
 * The fields of a request, under this package's name.
 */
public class RequestParams extends com.lorvelia.assistant.activity.net.RequestParams {
}
