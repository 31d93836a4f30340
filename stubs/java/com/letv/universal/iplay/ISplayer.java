/*
 * Stand-in for the LeCloud SDK's player interface (com.letv.universal.iplay.ISplayer), which no
 * registry serves: the members the app calls. LetvPlayer is its one implementation.
 */
package com.letv.universal.iplay;

import android.os.Bundle;
import android.view.Surface;

import com.letv.controller.PlayContext;

public interface ISplayer {
    void setPlayContext(PlayContext playContext);

    void init();

    void setOnPlayStateListener(OnPlayStateListener listener);

    void setDisplay(Surface surface);

    void setDataSource(String path);

    void setParameter(int playerId, Bundle parameters);

    int getPlayerId();

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    void seekTo(long msec);

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();
}
