/*
 * Player video view that clips everything it draws to a rounded rectangle. The rectangle matches
 * the view's measured bounds and uses the px24 dimension as its corner radius. The clip is set in
 * dispatchDraw on every frame, with no SDK check.
 */
package com.dorronex.tv_erge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;

import com.pili.pldroid.player.widget.PLVideoView;
import com.dorronex.tv_erge.R;

public class CornerVideoView extends PLVideoView {
    public CornerVideoView(Context context) {
        super(context);
    }

    public CornerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CornerVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path path = new Path();
        int radius = (int) getResources().getDimension(R.dimen.px24);
        RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        // The clip must come before super.dispatchDraw; placed after it, the children would
        // already be drawn with square corners.
        canvas.clipPath(path, Region.Op.REPLACE);
        super.dispatchDraw(canvas);
    }
}
