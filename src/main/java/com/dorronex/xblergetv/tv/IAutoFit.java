/*
 * Contract for objects holding an on/off auto-fit switch and exposing their Context.
 */
package com.dorronex.xblergetv.tv;

import android.content.Context;

public interface IAutoFit {

	public boolean getEnabledAutoFit();

	public void setEnabledAutoFit(boolean s);

	public Context getContext();
}
