package com.dorronex.xblergetv;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;

/**
 * Process-wide values of the app: its version, the screen size, the current activity and the
 * main screen's handler.
 */
public class AppConst {
	public static String CURRENT_VERSION;
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	/** Height of the system status bar in px; 0 until Utils.getSystemUiHeight measures it. */
	public static int sytem_ui_top;
	public static String UUID_FROM_SERVER;

	private static Activity mActivity;
	private static Handler mUIHandler;

	public static void readScreenParams(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		SCREEN_WIDTH = dm.widthPixels;
		SCREEN_HEIGHT = dm.heightPixels;
	}

	public static void setActivity(Activity activity) {
		mActivity = activity;
	}

	public static Activity getActivity() {
		return mActivity;
	}

	public static void setUIHandler(Handler handler) {
		mUIHandler = handler;
	}

	public static Handler getUIHandler() {
		return mUIHandler;
	}
}
