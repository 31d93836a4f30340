/*
 * Stand-in for the LeCloud SDK's player listener (com.letv.universal.iplay.OnPlayStateListener),
 * which no registry serves. LetvPlayer's comment lists the states it reports.
 */
package com.letv.universal.iplay;

import android.os.Bundle;

public interface OnPlayStateListener {
    void videoState(int state, Bundle bundle);
}
