/*
 * Declares a public and an internal setter for an empty-state view.
 */
package com.dorronex.xblergetv.view.recyclerview.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

    void setEmptyView(View emptyView);
    void setEmptyViewInternal(View emptyView);
}
