package com.pili.pldroid.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

/**
 * Stand-in for PLDroidPlayer's PLMediaPlayer (a video decoder and renderer), which can't be had.
 * It decodes nothing: every path plays as a clip of LENGTH_MS (30 s) and VIDEO_WIDTH x
 * VIDEO_HEIGHT. On the main looper it reports prepared (with the size and full buffering), then
 * the first frame (info 3) once started, and completion at the end.
 * While started, its position advances with SystemClock.uptimeMillis; pause and seekTo hold and
 * move it. An empty path reports error -2 (open failed).
 */
public class PLMediaPlayer {
    public static final long LENGTH_MS = 30 * 1000;
    public static final int VIDEO_WIDTH = 1280;
    public static final int VIDEO_HEIGHT = 720;
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    public static final int ERROR_CODE_OPEN_FAILED = -2;

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer mp, int preparedTime);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(PLMediaPlayer mp, int percent);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(PLMediaPlayer mp, int width, int height);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnPreparedListener mOnPreparedListener;
    private OnInfoListener mOnInfoListener;
    private OnErrorListener mOnErrorListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;

    private String mPath;
    private boolean mLooping;
    private boolean mPrepared;
    private boolean mStarted;      // start() was called and no pause/stop since
    private boolean mRendered;     // the first frame of this path was reported
    private long mPosition;        // ms, the position when the clock last (re)started or stopped
    private long mClockStart;      // uptime at which the clock last (re)started

    private final Runnable mCompletion = new Runnable() {
        @Override
        public void run() {
            mPosition = LENGTH_MS;
            mStarted = false;
            if (mLooping) {
                mPosition = 0;
                start();
            } else if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(PLMediaPlayer.this);
            }
        }
    };

    public void setDataSource(String path) {
        stop();
        mPath = path;
        final long askedAt = SystemClock.uptimeMillis();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mPath)) {
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(PLMediaPlayer.this, ERROR_CODE_OPEN_FAILED);
                    }
                    return;
                }
                mPrepared = true;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(PLMediaPlayer.this, (int) (SystemClock.uptimeMillis() - askedAt));
                }
                if (mOnVideoSizeChangedListener != null) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(PLMediaPlayer.this, VIDEO_WIDTH, VIDEO_HEIGHT);
                }
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(PLMediaPlayer.this, 100);
                }
                if (mStarted) {
                    runClock();
                }
            }
        });
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        if (mPrepared) {
            if (mPosition >= LENGTH_MS) {
                mPosition = 0;
            }
            runClock();
        }
    }

    public void pause() {
        mPosition = getCurrentPosition();
        mStarted = false;
        mHandler.removeCallbacks(mCompletion);
    }

    public void seekTo(long msec) {
        mPosition = Math.max(0, Math.min(msec, LENGTH_MS));
        if (isPlaying()) {
            runClock();
        }
    }

    /** Stops and forgets the path, the position and any pending report. */
    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
        mPath = null;
        mPrepared = false;
        mStarted = false;
        mRendered = false;
        mPosition = 0;
    }

    public boolean isPlaying() {
        return mStarted && mPrepared;
    }

    public long getCurrentPosition() {
        if (!isPlaying()) {
            return mPosition;
        }
        return Math.min(LENGTH_MS, mPosition + SystemClock.uptimeMillis() - mClockStart);
    }

    public long getDuration() {
        return mPrepared ? LENGTH_MS : 0;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    private void runClock() {
        mClockStart = SystemClock.uptimeMillis();
        mHandler.removeCallbacks(mCompletion);
        mHandler.postDelayed(mCompletion, LENGTH_MS - mPosition);
        if (!mRendered) {
            mRendered = true;
            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }
}
