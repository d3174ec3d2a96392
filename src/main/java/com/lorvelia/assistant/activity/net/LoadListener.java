package com.lorvelia.assistant.activity.net;

/**
 * Gets the reply of a list load.
 */
public abstract class LoadListener extends HttpRequestListener {
}
