/*
 * Stand-in for the LeCloud SDK's parameter helper (com.letv.universal.play.util.PlayerParamsHelper),
 * which no registry serves. The player stand-in draws nothing, so a new view size changes nothing.
 */
package com.letv.universal.play.util;

import com.letv.universal.iplay.ISplayer;

public class PlayerParamsHelper {
    public static void setViewSizeChange(ISplayer player, int width, int height) {
    }
}
