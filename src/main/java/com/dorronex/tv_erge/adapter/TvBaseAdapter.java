package com.dorronex.tv_erge.adapter;

import android.database.DataSetObservable;
import android.view.View;
import android.view.ViewGroup;

/**
 * The adapter of the project's own TV views (TvGridView, TvListView): the views register their
 * observable, and notifyDataSetChanged tells it that the items changed.
 */
public abstract class TvBaseAdapter
{
    private DataSetObservable mDataSetObservable;

    public abstract int getCount();

    public abstract Object getItem(int position);

    public abstract long getItemId(int position);

    public abstract View getView(int position, View convertView, ViewGroup parent);

    public void registerDataSetObservable(DataSetObservable observable)
    {
        mDataSetObservable = observable;
    }

    public void notifyDataSetChanged()
    {
        if (mDataSetObservable != null)
        {
            mDataSetObservable.notifyChanged();
        }
    }
}
