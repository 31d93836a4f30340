/*
 * Turns an image strip into a swipe-right trigger with a glow that follows the finger. Each touch
 * writes the finger position into TraceView's static fields, shows the shared glow paint on down
 * and hides it on up, then redraws the registered TraceView. When the finger lifts more than
 * Utils.densityX() to the right of where it went down, the view logs a stat event, runs the stored
 * Runnable and dismisses whichever popup window or dialog one of the init overloads stored. A
 * TraceView must already be constructed, because every touch calls vTrace.invalidate().
 */
package com.dorronex.xblergetv.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.baidu.mobstat.StatService;
import com.dorronex.xblergetv.AppConst;
import com.dorronex.xblergetv.R;
import com.dorronex.xblergetv.util.Utils;

public class SlideView extends ImageView {
	private int down;
	private int up;
	private Runnable r;
	public static TraceView vTrace = null;
	/**
	 * Decoded once, when the class first loads, from the resources of AppConst.getActivity(); each
	 * init call scales a copy of it.
	 */
	private static Bitmap bmCache = BitmapFactory.decodeResource(AppConst.getActivity().getResources(), R.mipmap.shouzhiguangxiao);
	private PopupWindow adPopupWindow;
	private int guideType;
	private AlertDialog popDialog;
	
	/**
	 * Each constructor hides the glow this way; tracePaint is static, so this also affects glow
	 * drawing already in progress.
	 */
	private void init() {
		TraceView.tracePaint.setAlpha(0);
	}

	// 该函数专门用于拉伸图片
	private static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		Bitmap BitmapOrg = bitmap;
		int width = BitmapOrg.getWidth();
		int height = BitmapOrg.getHeight();
		int newWidth = w;
		int newHeight = h;

		// The scale factor is target size over source size; for example, a 100-pixel-wide source
		// resized to 150 gives 1.5.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		// Filtering is on (the last argument), so the stretched image is smoothed rather than
		// pixelated.
		Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
				height, matrix, true);

		return resizedBitmap;
	}

	public SlideView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlideView(Context context) {
		super(context);
		init();
	}

	/**
	 * Only the popup window is stored here; the dialog overload stores only the dialog, so a swipe
	 * dismisses whichever was given.
	 */
	public void init(PopupWindow popwin, int width, int height, Runnable r) {
		this.adPopupWindow = popwin;
		
		// The requested size is multiplied by Utils.px() and truncated to int; because
		// TraceView.bm is static, the most recent init call sets the glow for every SlideView.
		TraceView.bm = resizeImage(bmCache, (int)(width * Utils.px()), (int)(height * Utils.px()));
		this.r = r;
	}
	
	public void init(AlertDialog dialog, int width, int height, Runnable r) {
		this.popDialog = dialog;
		
		TraceView.bm = resizeImage(bmCache, (int)(width * Utils.px()), (int)(height * Utils.px()));
		this.r = r;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch coordinates are relative to this view, so adding getLeft() and getTop() converts
		// them into the parent's coordinates for TraceView to draw in.
		TraceView.currentX = (int) event.getX() + getLeft();
		TraceView.currentY = (int) event.getY() + getTop();
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				
				TraceView.tracePaint.setAlpha(255);
				
				down = TraceView.currentX;
			}
				break;
			case MotionEvent.ACTION_UP: {
				
				TraceView.tracePaint.setAlpha(0);
				
				up = TraceView.currentX;
				// Only rightward horizontal travel counts. For example, down at 100 and up at 350
				// gives 250, which opens only if Utils.densityX() is below 250. Leftward or purely
				// vertical swipes never trigger.
				if (up - down > Utils.densityX()) { // 向右的距离
					Log.i("info", "" + (up - down));
					StatService.onEvent(AppConst.getActivity(), "setting", "open", 1);

					if (null != r) {
						r.run();
					}
					if (null != adPopupWindow) {
						// The content view is given a fresh non-null tag before the popup is
						// dismissed.
						adPopupWindow.getContentView().setTag(new Object());
						adPopupWindow.dismiss();
					}

					if (null != popDialog) {
						popDialog.dismiss();
					}
				}
			}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The glow is redrawn on every event, including moves, so it tracks the finger.
		vTrace.invalidate();
		// Returning true for the down event makes the view receive the rest of the gesture,
		// including the up event that decides the swipe.
		return true;
	}
}
