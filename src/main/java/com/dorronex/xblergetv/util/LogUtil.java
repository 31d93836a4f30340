/*
 * Gates each Log call by a shared static level: a method logs only when LEVEL is at or below its
 * own level.
 */
package com.dorronex.xblergetv.util;

import android.util.Log;

/**
 * Logcat辅助类，统一处理LogCat输出。
 * 
 */
public class LogUtil {

    private static final int NOTHING =  0;
    private static final int VERBOSE =  1;
    private static final int DEBUG   =  2;
    private static final int INFO    =  3;
    private static final int WARN    =  4;
    private static final int ERROR   =  5;

    /**
     * Starting at NOTHING, every method logs until setDebugMode(false) is called.
     */
    private static int LEVEL = NOTHING;

    public static void v(String tag, String msg) {
        if (LEVEL <= VERBOSE) {
            Log.v(tag, msg);
        }
    }
    
    public static void d(String tag, String msg) {
        if (LEVEL <= DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (LEVEL <= INFO) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (LEVEL <= WARN) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (LEVEL <= ERROR) {
            Log.e(tag, msg);
        }
    }
    
    /**
     * Debug mode lowers the threshold so all five methods log; otherwise only e() passes, since
     * ERROR is the highest level.
     */
    public static void setDebugMode(boolean isDebug){
        if(isDebug){
            LEVEL = NOTHING;
        }else{
            LEVEL = ERROR;
        }
    }
}
