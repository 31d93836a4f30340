package com.dorronex.tv_erge.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.dorronex.tv_erge.BaseApplication;
import com.dorronex.xblergetv.util.StringFormatUtil;

/**
 * App, device and formatting helpers of the current version.
 */
public class UIUtils
{
    public static String getAppVersionName(Context context)
    {
        try
        {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return "";
        }
    }

    public static String getAppName(Context context)
    {
        return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    }

    /** The device's Android id. */
    public static String getUDID(Context context)
    {
        return ((BaseApplication) context.getApplicationContext()).getAndroidId();
    }

    /** The telephony device id where the platform gives it, else the Android id. */
    public static String getDeviceId(Context context)
    {
        return ((BaseApplication) context.getApplicationContext()).getDeviceId_2();
    }

    /** mm:ss, or hh:mm:ss from an hour on. */
    public static String formatTimeSecond(int sec)
    {
        return StringFormatUtil.formatTimeSecond(sec);
    }

    /** A view id that clashes with no id of R (those start at 0x7f000000). */
    public static int buildId()
    {
        return View.generateViewId();
    }
}
