package com.lorvelia.assistant.activity.net;

/**
 * The fields of an old screen's request, with its "url" and "requestype" (get or post): the
 * steward request parameters.
 */
public class RequestParams extends com.lorvelia.steward.util.http.RequestParams {
}
