/*
 * Static shortcuts to resources, screen size and dp/px conversion. Each one goes through the
 * application context from BaseApplication.getContext, so none of them needs an Activity.
 */
package com.dorronex.xblergetv.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;

import com.dorronex.tv_erge.BaseApplication;

public class UIUtils {
	/**
	 * Adds 0.5 before truncating, which rounds to the nearest pixel: 10 dp at density 2.75 is
	 * 27.5, giving 28.
	 */
	public static int dip2px(int dip){
		float density = getResources().getDisplayMetrics().density;
		return (int) (0.5+dip*density);
	}

	public static ColorStateList getColorStateList(int resId){
		return getResources().getColorStateList(resId);
	}
	public static Context getContext(){
		return BaseApplication.getContext();
	}

	public static int getDimenPx(int DimenResId){
		return getResources().getDimensionPixelSize(DimenResId);
	}

	public static Drawable getDrawable(int resId){
		return getResources().getDrawable(resId);
	}

	/**
	 * Every resource getter here goes through this, so the application context must exist before
	 * any of them is called.
	 */
	public static Resources getResources(){
		return getContext().getResources();
	}

	public static int getScreenHeight(){
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getHeight();
	}

	public static int getScreenWidth(){
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}

	public static String getString(int resId){
		return getResources().getString(resId);
	}

	public static String[] getStringArray(int resId){
		return getResources().getStringArray(resId);
	}

	public static View inflate(int layoutId){
		return View.inflate(getContext(), layoutId, null);
	}

	/**
	 * Uses the same rounding in reverse: 100 px at density 3.0 is 33.3, giving 33.
	 */
	public static int px2dip(int px){
		float density = getResources().getDisplayMetrics().density;
		return (int) (0.5+px/density);
	}
}
