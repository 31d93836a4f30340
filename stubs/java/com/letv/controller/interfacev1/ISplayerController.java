/*
 * Stand-in for the LeCloud SDK's playback control (com.letv.controller.interfacev1.ISplayerController),
 * which no registry serves: the members the app calls, and the position and duration (ms) that the
 * app's PlayerTimer reports.
 */
package com.letv.controller.interfacev1;

import com.letv.universal.notice.UIObserver;

public interface ISplayerController {
    void attachObserver(UIObserver observer);

    boolean isPlaying();

    void pause();

    boolean isPlayCompleted();

    /** Plays the completed video again from its start. */
    void resetPlay();

    void start();

    void setDefination(int type);

    long getCurrentPosition();

    long getDuration();
}
