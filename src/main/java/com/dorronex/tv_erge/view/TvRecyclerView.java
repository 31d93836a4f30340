/*
 * Keeps one selected position that survives recycling and scrolling: mSelectedPosition is set by
 * setItemSelected, marked on each child as it attaches, and used by the focus hooks and onLayout
 * to steer focus to that item whenever it is laid out. Each attached child gets the two shared
 * listeners, which report clicks and focus changes to the OnItemStateListener. A focus change also
 * invalidates the list, so dispatchDraw redraws the white frame around whichever child now holds
 * focus.
 */
package com.dorronex.tv_erge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView of the player's song row. One item is the selected one (setItemSelected): it
 * shows as selected and takes the focus whenever the list holds it. The focused item is framed,
 * the frame lying the select padding outside it. Item clicks and item focus changes go to the
 * OnItemStateListener.
 */
public class TvRecyclerView extends RecyclerView {

    public interface OnItemStateListener {
        void onItemViewClick(View view, int position);

        void onItemViewFocusChanged(boolean gainFocus, View itemView, int position);
    }

    private OnItemStateListener mOnItemStateListener;
    /**
     * Starts at 0, so the first item counts as selected before any setItemSelected call; it is an
     * adapter position, not an index among the attached children.
     */
    private int mSelectedPosition = 0;
    /**
     * Each side pushes the frame outward by that many px: with a left of 10, the frame's left edge
     * is 10 px left of the item's.
     */
    private final Rect mSelectPadding = new Rect();
    private final Paint mFramePaint = new Paint();

    /**
     * One listener serves every item, and the position is looked up at click time, so it stays
     * right after a view is recycled to another position; getChildAdapterPosition gives
     * RecyclerView.NO_POSITION (-1) for a view with no adapter position.
     */
    private final View.OnClickListener mItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View itemView) {
            if (mOnItemStateListener != null) {
                mOnItemStateListener.onItemViewClick(itemView, getChildAdapterPosition(itemView));
            }
        }
    };

    private final View.OnFocusChangeListener mItemFocus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View itemView, boolean hasFocus) {
            // Redraws the list so dispatchDraw moves the frame to the new focused child, or drops
            // it when focus leaves.
            invalidate();
            if (mOnItemStateListener != null) {
                mOnItemStateListener.onItemViewFocusChanged(hasFocus, itemView, getChildAdapterPosition(itemView));
            }
        }
    };

    public TvRecyclerView(Context context) {
        this(context, null);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        // A 3 dp stroke; at density 2 this is 6 px.
        mFramePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setSelectPadding(int left, int top, int right, int bottom) {
        mSelectPadding.set(left, top, right, bottom);
        invalidate();
    }

    public void setOnItemStateListener(OnItemStateListener listener) {
        mOnItemStateListener = listener;
    }

    public void setItemSelected(int position) {
        mSelectedPosition = position;
        // Only attached children are updated here; a child attached later gets its mark in
        // onChildAttachedToWindow.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(getChildLayoutPosition(child) == position);
        }
        View item = selectedItem();
        // Focus moves only when the list already holds it, so selecting never pulls focus in from
        // elsewhere; a null item (not laid out) is left to onLayout and
        // onRequestFocusInDescendants.
        if (item != null && hasFocus()) {
            item.requestFocus();
        }
    }

    private View selectedItem() {
        // Null when the position is not laid out, for example while scrolled off screen.
        ViewHolder holder = findViewHolderForLayoutPosition(mSelectedPosition);
        return holder == null ? null : holder.itemView;
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        // A recycled view may still carry the selected state of its old position, so it is reset
        // on every attach.
        child.setSelected(getChildAdapterPosition(child) == mSelectedPosition);
        child.setOnClickListener(mItemClick);
        child.setOnFocusChangeListener(mItemFocus);
    }

    /** Focus given to the list goes to its selected item when that is laid out. */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        View item = selectedItem();
        // If the item refuses focus, the normal descendant search runs instead.
        if (item != null && item.requestFocus()) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View item = selectedItem();
        // isFocused is true only when the list itself, not a child, holds focus, as when focus
        // arrived before the items were laid out; it is then passed on to the selected item.
        if (item != null && isFocused()) {
            item.requestFocus();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the frame lies on top of them.
        super.dispatchDraw(canvas);
        // Null while focus is outside the list, and then no frame is drawn.
        View focused = getFocusedChild();
        if (focused != null) {
            canvas.drawRect(focused.getLeft() - mSelectPadding.left, focused.getTop() - mSelectPadding.top,
                    focused.getRight() + mSelectPadding.right, focused.getBottom() + mSelectPadding.bottom, mFramePaint);
        }
    }
}
