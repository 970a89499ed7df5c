package com.priderex.xchat_android_core.statistic;

/**
 * All three methods have empty bodies, so calls record nothing and their parameters are ignored.
 */
public class StatUtil {
    /**
     * 设置事件时间，如收集点击数
     *
     * @param eventId    事件名称
     * @param eventLabel 说明标签
     */
    public static void onEvent(String eventId, String eventLabel) {
    }

    /**
     * 设置事件时间，如收集点击数
     *
     * @param eventId    事件名称
     * @param eventLabel 说明标签
     */
    public static void onEventStart(String eventId, String eventLabel) {
    }

    /**
     * 设置事件时间，如收集点击数
     *
     * @param eventId    事件名称
     * @param eventLabel 说明标签
     */
    public static void onEventEnd(String eventId, String eventLabel) {
    }

}
