package com.dorronex.tv_erge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The vertical list of the TV screens (the earlier version's channel list).
 */
public class TvListView extends ScrollView
{
    public TvListView(Context context)
    {
        super(context);
    }

    public TvListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
