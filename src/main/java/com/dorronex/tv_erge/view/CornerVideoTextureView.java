/*
 * Player texture view that draws its children inside a rounded rectangle when the platform level
 * allows it. Each constructor sets the clip flag from the running SDK version. dispatchDraw then
 * builds a rounded path sized to the current layout and, if the flag is set, clips to it before
 * the children draw.
 */
package com.dorronex.tv_erge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.dorronex.tv_erge.R;

public class CornerVideoTextureView extends PLVideoTextureView {

    /**
     * True only on API levels above ICE_CREAM_SANDWICH_MR1 (API 15); on 15 and below the view
     * draws with square corners.
     */
    private boolean isCanClip = true;

    public CornerVideoTextureView(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            isCanClip = true;
        } else {
            isCanClip = false;
        }
    }

    public CornerVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            isCanClip = true;
        } else {
            isCanClip = false;
        }
    }

    public CornerVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            isCanClip = true;
        } else {
            isCanClip = false;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path path = new Path();
        int radius = (int) getResources().getDimension(R.dimen.px24);
        // Uses the laid-out width and height, where the other corner views in this package use the
        // measured size.
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        // The path is built either way, but it only takes effect when the flag allows clipping.
        if(isCanClip) {
            canvas.clipPath(path, Region.Op.REPLACE);
        }
        super.dispatchDraw(canvas);
    }
}
