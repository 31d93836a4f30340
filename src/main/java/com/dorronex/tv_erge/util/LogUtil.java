package com.dorronex.tv_erge.util;

/**
 * The current version's log calls, handed on to the earlier version's LogUtil.
 */
public class LogUtil
{
    public static void LOGD(String tag, String msg)
    {
        com.dorronex.xblergetv.util.LogUtil.d(tag, msg);
    }

    public static void LOGI(String tag, String msg)
    {
        com.dorronex.xblergetv.util.LogUtil.i(tag, msg);
    }

    public static void LOGE(String tag, String msg)
    {
        com.dorronex.xblergetv.util.LogUtil.e(tag, msg);
    }
}
