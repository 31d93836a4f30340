package com.owen.tvrecyclerview.widget;

import android.view.View;

/**
 * Stand-in for owen's SimpleOnItemListener (com.owen.tvrecyclerview, not served by any registry):
 * a TvRecyclerView.OnItemListener whose methods do nothing, for callers to override the ones they
 * need.
 */
public class SimpleOnItemListener implements TvRecyclerView.OnItemListener {
    @Override
    public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
    }

    @Override
    public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
    }

    @Override
    public void onItemClick(TvRecyclerView parent, View itemView, int position) {
    }
}
