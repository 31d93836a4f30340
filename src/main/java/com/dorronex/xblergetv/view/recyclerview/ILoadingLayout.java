/*
 * Declares setters for a loading indicator's labels, drawable and typeface, covering the pull,
 * release, refreshing and last-updated states.
 */
package com.dorronex.xblergetv.view.recyclerview;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout{

    void setLastUpdatedLabel(CharSequence label);

    void setLoadingDrawable(Drawable drawable);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setTextTypeface(Typeface tf);
}
