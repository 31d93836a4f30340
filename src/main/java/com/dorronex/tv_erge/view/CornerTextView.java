/*
 * Text view whose contents are clipped to a rounded rectangle before the normal text drawing runs.
 * The corner radius comes from the px24 dimension resource, and the rectangle spans the measured
 * width and height, so the rounding follows the view's measured bounds on every draw.
 */
package com.dorronex.tv_erge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorronex.tv_erge.R;

public class CornerTextView extends TextView {

    private GradientDrawable normalGD;

    public CornerTextView(Context context) {
        super(context);
    }

    public CornerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CornerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        // getDimension returns a float, and the int cast truncates it, so 24.75 becomes 24.
        int radius = (int) getResources().getDimension(R.dimen.px24);
        RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        // REPLACE discards any clip already on the canvas, so the rounded rect alone limits
        // drawing instead of being intersected with it.
        canvas.clipPath(path, Region.Op.REPLACE);
        super.onDraw(canvas);
    }
}
