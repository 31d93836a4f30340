/*
 * Draws the shared bitmap TraceView.bm centred on the static point currentX, currentY using the
 * static tracePaint, which SlideView updates during touches. Each constructor registers the new
 * instance as SlideView.vTrace, so the most recently created TraceView is the one that SlideView
 * redraws.
 */
package com.dorronex.xblergetv.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TraceView extends View
{
	
	public static int currentX = 0;
	public static int currentY = 0;
	public static Bitmap bm = null;
	public static Paint tracePaint = new Paint();
	public TraceView(Context context) {
		super(context);
		SlideView.vTrace = this;
	}

	public TraceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		SlideView.vTrace = this;
	}

	public TraceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		SlideView.vTrace = this;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// bm must be set through a SlideView init before the first draw. Centring example: a 60x60
		// bitmap at (200, 300) is drawn with its top-left corner at (170, 270).
		canvas.drawBitmap(bm, currentX - bm.getWidth()/2, currentY - bm.getHeight()/2, tracePaint);
	}
}
