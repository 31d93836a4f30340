package com.dorronex.xblergetv.tv;

import android.content.Context;

/**
 * Scales sizes given for a 1920 px wide screen to the width of this one.
 */
public class ScreenParameter {
	private static final float DESIGN_WIDTH = 1920f;

	public static int getFitWidth(Context context, int designPx) {
		return Math.round(designPx * context.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH);
	}
}
