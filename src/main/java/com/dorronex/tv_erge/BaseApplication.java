package com.dorronex.tv_erge;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dorronex.xblergetv.task.AppStartTask;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The one Application of both versions: the current one reads INSTANCE and LOGIN_TIME, the
 * earlier one (com.dorronex.xblergetv) the device ids and the context getters.
 */
public class BaseApplication extends Application
{
    public static BaseApplication INSTANCE;
    /** Seconds since the epoch at which this process started: the "tm" of every log header. */
    public static long LOGIN_TIME;

    @Override
    public void onCreate()
    {
        super.onCreate();
        INSTANCE = this;
        LOGIN_TIME = System.currentTimeMillis() / 1000;
        Fresco.initialize(this);
        AppStartTask.initData(this);
    }

    public static Context getInstance()
    {
        return INSTANCE;
    }

    public static Context getContext()
    {
        return INSTANCE;
    }

    public String getAndroidId()
    {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The telephony device id where the platform still gives it, else the Android id. */
    public String getDeviceId_2()
    {
        try
        {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            if (id != null && id.length() > 0)
            {
                return id;
            }
        }
        catch (RuntimeException e)
        {
            // newer platforms refuse the device id to ordinary apps
        }
        return getAndroidId();
    }
}
