/*
 * Stand-in for the LeCloud SDK's video view interface (com.letv.universal.widget.ILeVideoView),
 * which no registry serves.
 */
package com.letv.universal.widget;

import android.view.SurfaceHolder;
import android.view.View;

public interface ILeVideoView {
    SurfaceHolder getHolder();

    /** The view itself. */
    View getMysef();
}
