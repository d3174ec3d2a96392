package com.lorvelia.clickstream.core;

/**
 * Sends a request identified by a key and reports the outcome through one of two callbacks.
 */
public interface RequestSender {

    /**
     * 发送请求
     * @param requestKey 请求的键
     * @param onErrorTask 失败的回调
     * @param onSuccess 成功的回调
     */
    void send(final String requestKey, final Runnable onErrorTask, final Runnable onSuccess);
}
