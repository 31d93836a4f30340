/*
 * Keeps at most one MediaPlayer in a static field. play releases the current player before
 * building a new one from an asset. Both methods are synchronized on the class, so a play and a
 * stop never overlap.
 */
package com.dorronex.tv_erge.util;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.dorronex.tv_erge.BaseApplication;

/**
 * Plays one sound from the assets at a time (the splash jingle of both versions).
 */
public class SoundPool
{
    private static final String TAG = "SoundPool";
    private static MediaPlayer player;

    public static synchronized void play(String asset)
    {
        stop();
        try (AssetFileDescriptor fd = BaseApplication.INSTANCE.getAssets().openFd(asset))
        {
            player = new MediaPlayer();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.prepare();
            player.start();
        }
        catch (Exception e)
        {
            LogUtil.LOGE(TAG, "play " + asset + ": " + e.getMessage());
            // Releases a player that was created but failed to prepare or start, leaving the field
            // null.
            stop();
        }
    }

    public static synchronized void stop()
    {
        if (player != null)
        {
            player.release();
            player = null;
        }
    }
}
