/*
 * Stand-in for the LeCloud SDK's logger (com.lecloud.common.base.util.Logger), which no registry
 * serves: it writes to the Android log and to LogUtils' store.
 */
package com.lecloud.common.base.util;

import android.util.Log;

public class Logger {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        LogUtils.add("E/" + tag + ": " + msg);
    }
}
