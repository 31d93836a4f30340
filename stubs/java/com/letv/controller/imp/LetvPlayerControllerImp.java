/*
 * Stand-in for the LeCloud SDK's controller (com.letv.controller.imp.LetvPlayerControllerImp),
 * which no registry serves: it controls the LetvPlayer stand-in set on it.
 */
package com.letv.controller.imp;

import com.letv.controller.LetvPlayer;
import com.letv.controller.PlayContext;
import com.letv.controller.interfacev1.ILetvPlayerController;
import com.letv.controller.interfacev1.ISplayerController;
import com.letv.universal.iplay.ISplayer;
import com.letv.universal.notice.UIObserver;

public class LetvPlayerControllerImp implements ILetvPlayerController, ISplayerController {
    private PlayContext playContext;
    private LetvPlayer player;

    @Override
    public void setPlayContext(PlayContext playContext) {
        this.playContext = playContext;
    }

    @Override
    public void setPlayer(ISplayer player) {
        this.player = (LetvPlayer) player;
    }

    @Override
    public ISplayerController getIsPlayerController() {
        return player == null ? null : this;
    }

    @Override
    public void attachObserver(UIObserver observer) {
        player.getUIObservable().addObserver(observer);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public boolean isPlayCompleted() {
        return player.isPlayCompleted();
    }

    @Override
    public void resetPlay() {
        player.seekTo(0);
        player.start();
    }

    @Override
    public void start() {
        player.start();
    }

    /** The stand-in has one stream, so only the chosen type changes. */
    @Override
    public void setDefination(int type) {
        if (playContext != null) {
            playContext.setCurrentDefinationType(type);
        }
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }
}
