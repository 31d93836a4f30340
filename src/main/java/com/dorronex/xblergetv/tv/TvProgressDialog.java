package com.dorronex.xblergetv.tv;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import com.dorronex.xblergetv.R;

/**
 * A spinning wait indicator over the screen. dismissDialog may be called from any thread.
 */
public class TvProgressDialog extends Dialog {

	public TvProgressDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		setContentView(new ProgressBar(context));
	}

	public void dismissDialog() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (isShowing()) {
					dismiss();
				}
			}
		});
	}
}
