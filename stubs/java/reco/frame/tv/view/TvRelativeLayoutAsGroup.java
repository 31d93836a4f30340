/*
 * Stand-in for reco.frame.tv's TvRelativeLayoutAsGroup (a TV view library that no registry
 * serves): the screen's root layout, a RelativeLayout.
 */
package reco.frame.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TvRelativeLayoutAsGroup extends RelativeLayout {

    public TvRelativeLayoutAsGroup(Context context) {
        super(context);
    }

    public TvRelativeLayoutAsGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
