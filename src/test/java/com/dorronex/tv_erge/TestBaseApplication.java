package com.dorronex.tv_erge;

import android.provider.Settings;

import com.dorronex.stubserver.StubServer;

import java.io.File;

/**
 * The host's part under Robolectric: it gives the application the native library folder that a
 * device has and Robolectric leaves null (SoLoader, inside Fresco.initialize, needs it), gives the
 * device the Android id that a device has (the udid of every request), and starts
 * the server stand-in before any of the app's code reads the URL settings (ApiConfig's constants).
 */
public class TestBaseApplication extends BaseApplication
{
    @Override
    public void onCreate()
    {
        File libs = new File(System.getProperty("java.io.tmpdir"), "tv_erge-native-libs");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        StubServer.shared();
        super.onCreate();
    }
}
