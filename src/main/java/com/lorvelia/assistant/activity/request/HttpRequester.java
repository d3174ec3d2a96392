package com.lorvelia.assistant.activity.request;

/**
 * The requester, under this package's name.
 */
public class HttpRequester extends com.lorvelia.assistant.activity.net.HttpRequester {
}
