/*
 * Stand-in for the LeCloud SDK's player controller (com.letv.controller.interfacev1.ILetvPlayerController),
 * which no registry serves.
 */
package com.letv.controller.interfacev1;

import com.letv.controller.PlayContext;
import com.letv.universal.iplay.ISplayer;

public interface ILetvPlayerController {
    void setPlayContext(PlayContext playContext);

    void setPlayer(ISplayer player);

    /** The playback control of the player set, or null before one is set. */
    ISplayerController getIsPlayerController();
}
