/*
 * Subclass of Dialog adding no behavior; each of its three constructors passes its arguments
 * straight to the matching Dialog constructor.
 */
package com.dorronex.xblergetv.tv;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class YBMyBaseDialog extends Dialog {

	public YBMyBaseDialog(Context context, boolean cancelable,
						  DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public YBMyBaseDialog(Context context, int theme) {
		super(context, theme);
	}

	public YBMyBaseDialog(Context context) {
		super(context);
	}

}
