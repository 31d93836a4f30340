/*
 * A GridView subclass that only forwards its three standard constructors to GridView and adds no
 * behaviour.
 */
package com.dorronex.xblergetv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * @see tv界面gridview
 */
public class TvMyGridView extends GridView {
    public TvMyGridView(Context context) {
	super(context);
    }

    public TvMyGridView(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public TvMyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
	super(context, attrs, defStyleAttr);
    }

}
