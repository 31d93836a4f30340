package com.dorronex.xblergetv.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronex.tv_erge.BaseApplication;
import com.dorronex.xblergetv.AppConst;
import com.dorronex.xblergetv.R;

import org.json.JSONObject;

/**
 * Screen scaling, network state, JSON reading and the player's settings.
 */
public class Utils {
	/** Sizes in the layouts and code are given for a screen of this width in px. */
	private static final float DESIGN_WIDTH = 1280f;

	private static volatile boolean dbCreateorUpdate = false;
	private static boolean highDefinition = false;
	private static boolean singleRepeat = false;
	private static boolean autoLock = false;
	private static boolean onlyWifi = false;

	private static DisplayMetrics metrics() {
		return BaseApplication.getContext().getResources().getDisplayMetrics();
	}

	/** The factor from design px to this screen's px. */
	public static float px() {
		int width = AppConst.SCREEN_WIDTH > 0 ? AppConst.SCREEN_WIDTH : metrics().widthPixels;
		return width / DESIGN_WIDTH;
	}

	public static int dip2px(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Half an inch across the screen in px: the shortest swipe that counts. */
	public static float densityX() {
		return metrics().xdpi / 2;
	}

	/** The type of the connected network ("WIFI", "ETHERNET" or "MOBILE"), or "" offline. */
	public static String GetNetworkType(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		switch (info.getType()) {
		case ConnectivityManager.TYPE_WIFI:
			return "WIFI";
		case ConnectivityManager.TYPE_ETHERNET:
			return "ETHERNET";
		default:
			return "MOBILE";
		}
	}

	public static boolean isNetworkActive(String networkType) {
		return !TextUtils.isEmpty(networkType);
	}

	/** Whether songs may be played over Wi-Fi only (the default is any network). */
	public static boolean isOnlyWifi() {
		return onlyWifi;
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Measures the status bar's height into AppConst.sytem_ui_top. */
	public static void getSystemUiHeight() {
		Context context = BaseApplication.getContext();
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		AppConst.sytem_ui_top = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** Whether the player locks its screen when the toolbar hides (the default is not). */
	public static boolean isAutoLock() {
		return autoLock;
	}

	/** True after the database was created or upgraded, until the first server lists are stored. */
	public static boolean isDbCreateorUpdate() {
		return dbCreateorUpdate;
	}

	public static void setDbCreateorUpdate(boolean value) {
		dbCreateorUpdate = value;
	}

	public static boolean isHighDefinition() {
		return highDefinition;
	}

	public static void setHighDefinition(boolean value) {
		highDefinition = value;
	}

	public static boolean isSingleRepeat() {
		return singleRepeat;
	}

	public static void setSingleRepeat(boolean value) {
		singleRepeat = value;
	}

	/** The value of key as a string, or "" when the object or the value is missing or null. */
	public static String jsTryStr(String key, JSONObject obj) {
		if (obj == null || obj.isNull(key)) {
			return "";
		}
		return obj.optString(key, "");
	}

	/** Scales the view's sizes and margins that flags (ViewFixposType bits) name by px(). */
	public static void scalParam(View view, int flags) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			return;
		}
		float px = px();
		if ((flags & ViewFixposType.width) != 0 && lp.width > 0) {
			lp.width = (int) (lp.width * px);
		}
		if ((flags & ViewFixposType.height) != 0 && lp.height > 0) {
			lp.height = (int) (lp.height * px);
		}
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
			if ((flags & ViewFixposType.leftMargin) != 0) {
				mlp.leftMargin = (int) (mlp.leftMargin * px);
			}
			if ((flags & ViewFixposType.topMargin) != 0) {
				mlp.topMargin = (int) (mlp.topMargin * px);
			}
			if ((flags & ViewFixposType.rightMargin) != 0) {
				mlp.rightMargin = (int) (mlp.rightMargin * px);
			}
			if ((flags & ViewFixposType.bottomMargin) != 0) {
				mlp.bottomMargin = (int) (mlp.bottomMargin * px);
			}
		}
		view.setLayoutParams(lp);
	}

	/** Shows text briefly in a toast whose text is textSize design px high. */
	public static void setToast(Context context, String text, int textSize) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * px());
		view.setTextColor(context.getResources().getColor(R.color.white));
		view.setBackgroundResource(R.color.half_black);
		view.setPadding(textSize, textSize / 2, textSize, textSize / 2);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
