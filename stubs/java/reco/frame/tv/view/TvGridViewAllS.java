/*
 * Stand-in for reco.frame.tv's TvGridViewAllS (a TV view library that no registry serves): the
 * project's own TvGridView (its attributes, items, cursor and listeners), with the up and right key
 * listeners of the song grids. Those are asked on every press of their key on an item: the key is
 * used up when the right key listener returns true, or when the up key listener moved the focus.
 */
package reco.frame.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.dorronex.tv_erge.adapter.TvBaseAdapter;
import com.dorronex.tv_erge.view.TvGridView;

public class TvGridViewAllS extends TvGridView {
    private TvBaseAdapter adapter;
    private OnItemUpKeyListener onItemUpKeyListener;
    private OnItemRightKeyListener onItemRightKeyListener;

    public TvGridViewAllS(Context context) {
        super(context);
    }

    public TvGridViewAllS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(TvBaseAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    public void setOnItemUpKeyListener(OnItemUpKeyListener listener) {
        this.onItemUpKeyListener = listener;
    }

    public void setOnItemRightKeyListener(OnItemRightKeyListener listener) {
        this.onItemRightKeyListener = listener;
    }

    /** Focuses the first item, once it is built. */
    public void setFirstFocus() {
        View first = getActiveView(0);
        if (first != null) {
            first.requestFocus();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View item = getFocusedChild();
        int position = positionOf(item);
        if (event.getAction() == KeyEvent.ACTION_DOWN && position >= 0) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && onItemUpKeyListener != null) {
                onItemUpKeyListener.onItemUpKey(item, position);
                if (!item.hasFocus()) {
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && onItemRightKeyListener != null
                    && onItemRightKeyListener.onItemRightKey(item, position)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private int positionOf(View item) {
        for (int i = 0; item != null && adapter != null && i < adapter.getCount(); i++) {
            if (getActiveView(i) == item) {
                return i;
            }
        }
        return -1;
    }

    public interface OnItemUpKeyListener {
        void onItemUpKey(View view, int position);
    }

    public interface OnItemRightKeyListener {
        boolean onItemRightKey(View view, int position);
    }
}
