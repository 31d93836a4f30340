/*
 * Stand-in for the LeCloud SDK's video player (com.letv.controller.LetvPlayer), which no registry
 * serves. It decodes and draws nothing: every video it is given lasts DURATION_MS (30 s), and
 * while started its position advances with SystemClock.uptimeMillis. It starts at 0, or where
 * seekTo put it before prepareAsync; stop and reset bring it back to 0.
 *
 * It reports to its OnPlayStateListener (videoState), on the main thread:
 *   5 loading, when prepareAsync starts;
 *   4000 definitions offered (PlayContext.getDefinationsMap: 标清, 高清, 超清), then 2 prepared
 *   (getDuration is known), 3 buffered and 4 ready to start, PREPARE_MS (0.5 s) later;
 *   203 paused; 1 completed, at the end of the video;
 *   400 error ("errorCode" int, "errorMsg" and "erCode" strings) when there is nothing to play.
 * It reports to the UIObservers of its controller a Bundle whose "state" is:
 *   2 playing, 250 paused, 1 completed, 100 stopped, 400 error.
 */
package com.letv.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import com.letv.universal.iplay.ISplayer;
import com.letv.universal.iplay.OnPlayStateListener;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observable;

public class LetvPlayer implements ISplayer {
    public static final long DURATION_MS = 30000;
    public static final long PREPARE_MS = 500;

    public static final int VIDEO_COMPLETED = 1;
    public static final int VIDEO_PREPARED = 2;
    public static final int VIDEO_BUFFERED = 3;
    public static final int VIDEO_START = 4;
    public static final int VIDEO_LOADING = 5;
    public static final int VIDEO_PAUSED = 203;
    public static final int VIDEO_ERROR = 400;
    public static final int VIDEO_DEFINATIONS = 4000;

    public static final int UI_PLAYING = 2;
    public static final int UI_COMPLETED = 1;
    public static final int UI_STOPPED = 100;
    public static final int UI_PAUSED = 250;
    public static final int UI_ERROR = 400;

    private static int sNextPlayerId = 1;

    private final int playerId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UIObservable uiObservable = new UIObservable();
    private PlayContext playContext;
    private OnPlayStateListener listener;
    private Surface surface;
    private String dataSource;
    private Bundle parameters;
    private boolean prepared;
    private boolean playing;
    private boolean completed;
    /** The position in ms when last started, paused or sought. */
    private long position;
    private long startedAt;

    private final Runnable prepareDone = new Runnable() {
        @Override
        public void run() {
            prepared = true;
            if (playContext != null) {
                Map<Integer, String> definations = new LinkedHashMap<Integer, String>();
                definations.put(1, "标清");
                definations.put(2, "高清");
                definations.put(3, "超清");
                playContext.setDefinations(definations);
            }
            videoState(VIDEO_DEFINATIONS, new Bundle());
            videoState(VIDEO_PREPARED, new Bundle());
            videoState(VIDEO_BUFFERED, new Bundle());
            videoState(VIDEO_START, new Bundle());
        }
    };

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = DURATION_MS;
            playing = false;
            completed = true;
            videoState(VIDEO_COMPLETED, new Bundle());
            uiState(UI_COMPLETED);
        }
    };

    public LetvPlayer() {
        synchronized (LetvPlayer.class) {
            playerId = sNextPlayerId++;
        }
    }

    @Override
    public void setPlayContext(PlayContext playContext) {
        this.playContext = playContext;
    }

    @Override
    public void init() {
        reset();
    }

    @Override
    public void setOnPlayStateListener(OnPlayStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDisplay(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void setDataSource(String path) {
        this.dataSource = path;
    }

    @Override
    public void setParameter(int playerId, Bundle parameters) {
        if (playerId == this.playerId) {
            this.parameters = parameters;
        }
    }

    @Override
    public int getPlayerId() {
        return playerId;
    }

    @Override
    public void prepareAsync() {
        handler.removeCallbacks(prepareDone);
        prepared = false;
        completed = false;
        boolean hasVideo = !TextUtils.isEmpty(dataSource)
                || (parameters != null && !TextUtils.isEmpty(parameters.getString("vuid")));
        if (!hasVideo) {
            Bundle error = new Bundle();
            error.putInt("errorCode", VIDEO_ERROR);
            error.putString("errorMsg", "no video to play");
            error.putString("erCode", String.valueOf(VIDEO_ERROR));
            videoState(VIDEO_ERROR, error);
            uiState(UI_ERROR);
            return;
        }
        videoState(VIDEO_LOADING, new Bundle());
        handler.postDelayed(prepareDone, PREPARE_MS);
    }

    @Override
    public void start() {
        if (!prepared || playing || completed) {
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, DURATION_MS - position);
        uiState(UI_PLAYING);
    }

    @Override
    public void pause() {
        if (!playing) {
            return;
        }
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
        videoState(VIDEO_PAUSED, new Bundle());
        uiState(UI_PAUSED);
    }

    @Override
    public void stop() {
        boolean wasActive = prepared;
        position = 0;
        completed = false;
        playing = false;
        prepared = false;
        handler.removeCallbacks(prepareDone);
        handler.removeCallbacks(completion);
        if (wasActive) {
            uiState(UI_STOPPED);
        }
    }

    @Override
    public void reset() {
        stop();
        dataSource = null;
        parameters = null;
    }

    @Override
    public void release() {
        reset();
        listener = null;
        surface = null;
        uiObservable.deleteObservers();
    }

    @Override
    public void seekTo(long msec) {
        position = Math.max(0, Math.min(msec, DURATION_MS));
        completed = false;
        if (playing) {
            startedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(completion);
            handler.postDelayed(completion, DURATION_MS - position);
        }
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        return Math.min(DURATION_MS, position + SystemClock.uptimeMillis() - startedAt);
    }

    @Override
    public long getDuration() {
        return prepared || completed ? DURATION_MS : 0;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    public boolean isPlayCompleted() {
        return completed;
    }

    /** Where the controller's UIObservers are attached. */
    public Observable getUIObservable() {
        return uiObservable;
    }

    private void videoState(int state, Bundle bundle) {
        if (listener != null) {
            listener.videoState(state, bundle);
        }
    }

    private void uiState(int state) {
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        uiObservable.report(bundle);
    }

    private static class UIObservable extends Observable {
        void report(Bundle bundle) {
            setChanged();
            notifyObservers(bundle);
        }
    }
}
