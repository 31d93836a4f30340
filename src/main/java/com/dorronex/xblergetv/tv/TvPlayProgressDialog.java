package com.dorronex.xblergetv.tv;

import android.content.Context;
import android.view.WindowManager;

/**
 * The wait indicator over the player while a song loads or buffers. It takes no key focus, so
 * the player's keys keep working while it shows.
 */
public class TvPlayProgressDialog extends TvProgressDialog {

	public TvPlayProgressDialog(Context context) {
		super(context);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}
}
