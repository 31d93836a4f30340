package com.dorronex.tv_erge.view;

import android.content.Context;
import android.database.DataSetObservable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dorronex.tv_erge.adapter.TvBaseAdapter;

/**
 * The vertical list of the TV screens (the earlier version's channel list): one child per item of
 * the adapter, in order, moved through with the D-pad and scrolled to keep the focused item in
 * view. The selected item is the one focused last; it is disselected only when another item is
 * selected, so it stays marked while the focus is outside the list.
 */
public class TvListView extends LinearLayout
{
    private TvBaseAdapter adapter;
    /** The items built, by position; null until some are. */
    private SparseArray<View> mRecycleBin;
    private int selectedPosition = -1;
    private int backFocusId = View.NO_ID;
    private OnItemSelectListener onItemSelectListener;
    private OnItemRightKeyListener onItemRightKeyListener;

    private final DataSetObservable dataSetObservable = new DataSetObservable()
    {
        @Override
        public void notifyChanged()
        {
            initBuild();
            super.notifyChanged();
        }
    };

    public TvListView(Context context)
    {
        this(context, null);
    }

    public TvListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(TvBaseAdapter adapter)
    {
        this.adapter = adapter;
        if (adapter != null)
        {
            adapter.registerDataSetObservable(dataSetObservable);
        }
        initBuild();
    }

    /**
     * Builds the items again from the adapter. An item keeps the id it had at its position, and
     * the focus stays on the selected item if the list had it.
     */
    public void initBuild()
    {
        boolean hadFocus = hasFocus();
        SparseArray<View> old = mRecycleBin;
        removeAllViews();
        mRecycleBin = null;
        selectedPosition = -1;
        if (adapter == null || adapter.getCount() == 0)
        {
            return;
        }
        mRecycleBin = new SparseArray<View>();
        for (int i = 0; i < adapter.getCount(); i++)
        {
            View item = adapter.getView(i, null, this);
            if (old != null && old.get(i) != null)
            {
                item.setId(old.get(i).getId());
            }
            else if (item.getId() == View.NO_ID)
            {
                item.setId(View.generateViewId());
            }
            bindItem(item, i);
            addView(item);
            mRecycleBin.put(i, item);
        }
        if (hadFocus)
        {
            View back = findViewById(backFocusId);
            (back != null ? back : getChildAt(0)).requestFocus();
        }
    }

    private void bindItem(final View item, final int position)
    {
        item.setFocusable(true);
        item.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    return;
                }
                backFocusId = v.getId();
                scrollToShow(v);
                int previousPosition = selectedPosition;
                View previous = mRecycleBin == null ? null : mRecycleBin.get(previousPosition);
                selectedPosition = position;
                if (onItemSelectListener != null)
                {
                    if (previous != null && previous != v)
                    {
                        onItemSelectListener.onItemDisSelect(previous, previousPosition);
                    }
                    onItemSelectListener.onItemSelect(v, position);
                }
            }
        });
        item.setOnKeyListener(new OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        && onItemRightKeyListener != null)
                {
                    onItemRightKeyListener.onItemRightKey(v, position);
                    // used up when the listener moved the focus out of the list
                    return !v.hasFocus();
                }
                return false;
            }
        });
    }

    private void scrollToShow(View item)
    {
        if (item.getBottom() - getScrollY() > getHeight())
        {
            scrollTo(0, item.getBottom() - getHeight());
        }
        else if (item.getTop() < getScrollY())
        {
            scrollTo(0, item.getTop());
        }
    }

    public SparseArray<View> getmRecycleBin()
    {
        return mRecycleBin;
    }

    /** The id of the item that the focus goes back to: the selected one. */
    public int getBackFocusId()
    {
        return backFocusId;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener)
    {
        this.onItemSelectListener = listener;
    }

    public void setOnItemRightKeyListener(OnItemRightKeyListener listener)
    {
        this.onItemRightKeyListener = listener;
    }

    public interface OnItemSelectListener
    {
        void onItemSelect(View view, int position);

        void onItemDisSelect(View view, int position);
    }

    public interface OnItemRightKeyListener
    {
        void onItemRightKey(View view, int position);
    }
}
