/*
 * Receives the page, event and activity pause/resume calls that StatisticManager forwards. Event
 * names arrive already converted to strings, and labels and parameter maps are passed through
 * unchanged. Every method is package-private, so only this package can call them.
 */
package com.priderex.xchat_android_core.statistic;

import android.content.Context;
import android.support.annotation.Keep;

import java.util.Map;

/**
 * <p> 数据预处理 </p>
 */
@Keep
public class StatisticModel {

    void onEvent(Context context, String event, String label, Map<String, String> map) {
    }

    void onEventEnd(Context context, String event, String label, Map<String, String> map) {
    }


    void onEventStart(Context context, String event, String label) {
    }

    void onPageStart(Context context, String pageName) {
    }

    void onPageEnd(Context context, String pageName) {
    }

    void onResume(Context context) {
    }

    void onPause(Context context) {
    }


}
