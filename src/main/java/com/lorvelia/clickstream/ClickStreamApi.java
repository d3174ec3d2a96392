package com.lorvelia.clickstream;

import android.content.Context;

/**
 * 页面调用的接口
 */
public interface ClickStreamApi {

    /**
     * 记录页面Activity的上下文事件；
     */
    void recordContextEvent(Context context, String event);

    /**
     * 离开当前页面时调用，pagename为当前Activity的名称
     */
    void pageLeave(String pagename);

    /**
     * 再次访问当前页面时调用，pagename为当前Activity的名称
     */
    void pageVisit(String pagename);

    /**
     * 统计当前Activity的焦点加载后，用于保存PageVisit事件
     *
     * @param pagename 当前Activity的名称
     * @param event    当前Activity的事件
     * @param label    当前Activity的事件标
     */

    void pageStart(String pagename, String event, String label);

    /**
     * 如果Activity切换之间没有调用过pageLeave，可以直接调用pageStart
     *
     * @param pagename 当前Activity的名称
     * @param event    当前Activity的事件
     */

    void pageStart(String pagename, String event);


    /**
     * Activity结束时调用,pagename为当前Activity的Name
     */

    void pageEnd(String pagename);

    /**
     * 在Activity的onResume被调用去做一些额外的事情
     */
    void onActivityResume(Context context);

    /**
     * 结束pagename下由eventOccur记录的事件
     */
    void pageExit(String pagename);

    /**
     * 设置访客的userId
     */
    void setUser(String uid);


    /**
     *  任意事件发生时调用，pagename为当前activity名称，event为当前事件
     */
    void eventOccur(String pagename, String event);

    /**
     * 任意事件发生时调用， pagename为当前activity名称，event为当前事件，evenlabel为event的 label
     */
    void eventOccur(String pagename, String event, String label);


    /**
     * Records a one-off event. ClickStreamImpl saves it at once as type 2 with equal visit and
     * leave times and no resource, instead of tracking a visit duration.
     */
    void onEvent(String eventName);
    /**
     * 满足发送条件时发送本地缓存事件
     */
    void uploadEvents();


    /**
     * The page and event codes the screens report go through recordContextEvent, whatever name
     * the screen calls them by.
     */
    default void onPageResume(Context context, String event) {
        recordContextEvent(context, event);
    }

    default void onPageStart(Context context, String event) {
        recordContextEvent(context, event);
    }

    default void onPageEvent(Context context, String event) {
        recordContextEvent(context, event);
    }

    default void trackPage(Context context, String event) {
        recordContextEvent(context, event);
    }

    default void onEvent(Context context, String event) {
        recordContextEvent(context, event);
    }

    default void sendEvent(Context context, String event) {
        recordContextEvent(context, event);
    }

    default void addClick(Context context, String event) {
        recordContextEvent(context, event);
    }

    /**
     * Called when the activity pauses: ends the events eventOccur recorded for its page.
     */
    default void eventOccur(Context context) {
        pageExit(context.getClass().getName());
    }
}
