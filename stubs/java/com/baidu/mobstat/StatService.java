package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Baidu Mobile Statistics' StatService (an analytics service posting to its maker's
 * servers), which no run here may reach: the called members, which only log what they are told.
 */
public class StatService {
    private static final String TAG = "StatService";

    public static void setForTv(Context context, boolean forTv) {
        Log.d(TAG, "setForTv " + forTv);
    }

    public static void setSessionTimeOut(int seconds) {
        Log.d(TAG, "setSessionTimeOut " + seconds);
    }

    public static void setLogSenderDelayed(int seconds) {
        Log.d(TAG, "setLogSenderDelayed " + seconds);
    }

    public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval, boolean onlyWifi) {
        Log.d(TAG, "setSendLogStrategy " + strategy + " " + interval + " " + onlyWifi);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context);
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
        Log.d(TAG, "onEvent " + eventId + " " + label + " " + count);
    }
}
