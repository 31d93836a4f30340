/*
 * Stand-in for the LeCloud SDK's video surface (com.letv.universal.widget.ReSurfaceView), which no
 * registry serves: a plain SurfaceView.
 */
package com.letv.universal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

public class ReSurfaceView extends SurfaceView implements ILeVideoView {

    public ReSurfaceView(Context context) {
        super(context);
    }

    public ReSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getMysef() {
        return this;
    }
}
