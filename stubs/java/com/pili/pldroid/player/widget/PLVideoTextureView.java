package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for PLDroidPlayer's PLVideoTextureView (the same player drawn on a texture), which
 * can't be had: it plays as the stand-in PLVideoView does.
 */
public class PLVideoTextureView extends PLVideoView {
    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
