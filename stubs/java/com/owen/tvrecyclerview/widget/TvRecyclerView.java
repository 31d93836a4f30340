package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

/**
 * Stand-in for owen's TvRecyclerView (com.owen.tvrecyclerview, not served by any registry): a
 * RecyclerView for the D-pad. Its items take focus one at a time and the focused item is the
 * selected one. It reports:
 * - onItemPreSelected for the item that loses the selection (to another item or out of the list),
 *   onItemSelected for the item that gets it, onItemClick for a click (DPAD_CENTER / ENTER);
 * - to OnInBorderKeyEventListener, a D-pad key that would take focus out of the list;
 * - to its OnFocusChangeListener, focus entering (true) or leaving (false) the list.
 * Focus coming from outside goes to the selected item.
 * A D-pad key that no view handles moves the focus itself, as the window would.
 * The layout manager and the column count come from RecyclerView's own XML attributes
 * (app:layoutManager, app:spanCount, android:orientation).
 */
public class TvRecyclerView extends RecyclerView {

    public interface OnItemListener {
        void onItemPreSelected(TvRecyclerView parent, View itemView, int position);

        void onItemSelected(TvRecyclerView parent, View itemView, int position);

        void onItemClick(TvRecyclerView parent, View itemView, int position);
    }

    public interface OnInBorderKeyEventListener {
        /** @return true when the key is handled */
        boolean onInBorderKeyEvent(int direction, int focusPosition, KeyEvent event, View focusView);
    }

    private OnItemListener mOnItemListener;
    private OnInBorderKeyEventListener mOnInBorderKeyEventListener;
    private OnFocusChangeListener mOnFocusChangeListener;
    private int mSelectedPosition = 0;
    private boolean mSelectionPending;

    private final View.OnClickListener mItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View itemView) {
            if (mOnItemListener != null) {
                mOnItemListener.onItemClick(TvRecyclerView.this, itemView, getChildAdapterPosition(itemView));
            }
        }
    };

    private final ViewTreeObserver.OnGlobalFocusChangeListener mFocusWatcher = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            View oldItem = itemOf(oldFocus);
            boolean had = oldFocus == TvRecyclerView.this || oldItem != null;
            boolean has = newFocus == TvRecyclerView.this || itemOf(newFocus) != null;
            if (had == has) {
                return;
            }
            if (oldItem != null && mOnItemListener != null) {
                mOnItemListener.onItemPreSelected(TvRecyclerView.this, oldItem, getChildAdapterPosition(oldItem));
            }
            if (mOnFocusChangeListener != null) {
                mOnFocusChangeListener.onFocusChange(TvRecyclerView.this, has);
            }
        }
    };

    public TvRecyclerView(Context context) {
        super(context);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemListener(OnItemListener listener) {
        mOnItemListener = listener;
    }

    /** Told when the focus enters or leaves the list, not when it passes from the list to an item. */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        mOnFocusChangeListener = listener;
    }

    public void setOnInBorderKeyEventListener(OnInBorderKeyEventListener listener) {
        mOnInBorderKeyEventListener = listener;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public int getLastVisiblePosition() {
        LayoutManager layout = getLayoutManager();
        return layout instanceof LinearLayoutManager ? ((LinearLayoutManager) layout).findLastVisibleItemPosition() : NO_POSITION;
    }

    /** Scrolls to the item and gives it the focus, now or once it is laid out. */
    public void setSelection(int position) {
        mSelectedPosition = position;
        View item = selectedItem();
        if (item != null) {
            item.requestFocus();
        } else {
            mSelectionPending = true;
            scrollToPosition(position);
        }
    }

    private View selectedItem() {
        ViewHolder holder = findViewHolderForAdapterPosition(mSelectedPosition);
        return holder == null ? null : holder.itemView;
    }

    /** The direct child (item) that holds view, or null when view is outside the list. */
    private View itemOf(View view) {
        while (view != null) {
            ViewParent parent = view.getParent();
            if (parent == this) {
                return view;
            }
            view = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        child.setOnClickListener(mItemClick);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        View previous = getFocusedChild();
        super.requestChildFocus(child, focused);
        if (previous == child) {
            return;
        }
        if (previous != null && mOnItemListener != null) {
            mOnItemListener.onItemPreSelected(this, previous, getChildAdapterPosition(previous));
        }
        mSelectedPosition = getChildAdapterPosition(child);
        if (mOnItemListener != null) {
            mOnItemListener.onItemSelected(this, child, mSelectedPosition);
        }
    }

    /** A focus search from outside the list finds only its selected item, when that is laid out. */
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        View item = selectedItem();
        if (!hasFocus() && item != null) {
            item.addFocusables(views, direction, focusableMode);
        } else {
            super.addFocusables(views, direction, focusableMode);
        }
    }

    /** Focus given to the list goes to its selected item when that is laid out. */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        View item = selectedItem();
        if (item != null && item.requestFocus()) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mSelectionPending || isFocused()) {
            View item = selectedItem();
            if (item != null) {
                mSelectionPending = false;
                item.requestFocus();
            }
        }
    }

    /**
     * A D-pad key moves the focus to the next item, or at the border asks the border listener and,
     * when that leaves the key, to the next view outside.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (super.dispatchKeyEvent(event)) {
            return true;
        }
        View focusedItem = getFocusedChild();
        int direction = directionOf(event.getKeyCode());
        if (event.getAction() != KeyEvent.ACTION_DOWN || direction == 0 || focusedItem == null) {
            return false;
        }
        View next = focusSearch(findFocus(), direction);
        if (itemOf(next) == null && mOnInBorderKeyEventListener != null
                && mOnInBorderKeyEventListener.onInBorderKeyEvent(direction, getChildAdapterPosition(focusedItem), event, focusedItem)) {
            return true;
        }
        return next != null && next.requestFocus(direction);
    }

    private static int directionOf(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return View.FOCUS_RIGHT;
            case KeyEvent.KEYCODE_DPAD_UP:
                return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return View.FOCUS_DOWN;
            default:
                return 0;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(mFocusWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(mFocusWatcher);
        super.onDetachedFromWindow();
    }
}
