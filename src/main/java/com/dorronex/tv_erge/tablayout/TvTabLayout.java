package com.dorronex.tv_erge.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The tab strip for the D-pad: its tabs take focus, and the focused tab is selected, so moving
 * left and right along the strip turns the pages.
 */
public class TvTabLayout extends TabLayout {

    public TvTabLayout(Context context) {
        super(context);
    }

    public TvTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected TextView createTabView(CharSequence title) {
        TextView view = super.createTabView(title);
        view.setFocusable(true);
        view.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Tab tab = getTabAt(((ViewGroup) v.getParent()).indexOfChild(v));
                    if (tab != null) {
                        tab.select();
                    }
                }
            }
        });
        return view;
    }
}
