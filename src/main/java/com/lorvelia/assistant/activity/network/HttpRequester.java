package com.lorvelia.assistant.activity.network;

/**
 * The requester, under this package's name.
 */
public class HttpRequester extends com.lorvelia.assistant.activity.net.HttpRequester {
}
