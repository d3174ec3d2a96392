package com.lorvelia.assistant.activity.net;

/**
 * The old screens' addresses under this package's name: those of com.lorvelia.util.ApiUrls.
 */
public class ApiUrls extends com.lorvelia.util.ApiUrls {
}
