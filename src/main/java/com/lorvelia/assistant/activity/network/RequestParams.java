package com.lorvelia.assistant.activity.network;

/**
 * The fields of a request, under this package's name.
 */
public class RequestParams extends com.lorvelia.assistant.activity.net.RequestParams {
}
