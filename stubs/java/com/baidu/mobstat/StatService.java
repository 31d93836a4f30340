/*
 * Stand-in for Baidu Mobile Statistics (com.baidu.mobstat.StatService), whose served SDK posts to
 * its maker's servers and fails the JVM's verifier. It sends nothing: it writes its settings and
 * each page visit and event to the Android log under the tag "StatService".
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    private static final String TAG = "StatService";

    public static void setForTv(Context context, boolean isForTv) {
        Log.d(TAG, "for tv " + isForTv);
    }

    public static void setSessionTimeOut(int seconds) {
        Log.d(TAG, "session time-out " + seconds + " s");
    }

    public static void setLogSenderDelayed(int seconds) {
        Log.d(TAG, "log sender delay " + seconds + " s");
    }

    public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int intervalHours, boolean onlyWifi) {
        Log.d(TAG, "send " + strategy + ", every " + intervalHours + " h" + (onlyWifi ? ", Wi-Fi only" : ""));
    }

    public static void onResume(Context context) {
        Log.i(TAG, "page start " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "page end " + context.getClass().getName());
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
        Log.i(TAG, "event " + eventId + " " + label + " x" + count);
    }
}
