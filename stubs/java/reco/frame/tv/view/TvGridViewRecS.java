/*
 * Stand-in for reco.frame.tv's TvGridViewRecS (a TV view library that no registry serves): the
 * project's own TvGridView (its attributes, items, cursor and listeners), with the down key
 * listener of the recommendation grid. It is asked on every press of the down key on an item, and
 * the key is used up when it returns true.
 */
package reco.frame.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.dorronex.tv_erge.adapter.TvBaseAdapter;
import com.dorronex.tv_erge.view.TvGridView;

public class TvGridViewRecS extends TvGridView {
    private TvBaseAdapter adapter;
    private OnItemDownKeyListener onItemDownKeyListener;

    public TvGridViewRecS(Context context) {
        super(context);
    }

    public TvGridViewRecS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(TvBaseAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    public void setOnItemDownKeyListener(OnItemDownKeyListener listener) {
        this.onItemDownKeyListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View item = getFocusedChild();
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                && onItemDownKeyListener != null) {
            for (int i = 0; item != null && adapter != null && i < adapter.getCount(); i++) {
                if (getActiveView(i) == item && onItemDownKeyListener.onItemDownKey(item, i)) {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public interface OnItemDownKeyListener {
        boolean onItemDownKey(View view, int position);
    }
}
