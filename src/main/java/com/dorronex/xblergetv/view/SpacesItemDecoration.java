/*
 * Adds spacing between RecyclerView items for two grid layouts chosen by the type passed in.
 * TYPE_HOT_SONG lays out two columns with a bottom gap, and TYPE_CHANNEL lays out three columns
 * with larger spacing above the first row. Any other type leaves the offsets unchanged.
 */
package com.dorronex.xblergetv.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
	public static final int TYPE_HOT_SONG = 1;
	public static final int TYPE_CHANNEL = 2;
	private int current_type = TYPE_HOT_SONG;

	private int space;

	public SpacesItemDecoration(int space, int type) {
		this.space = space;
		current_type = type;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
			RecyclerView.State state) {
		switch (current_type) {
		case TYPE_HOT_SONG:
			outRect.bottom = space;

			// Even positions (left column) get half a gap on the right and odd ones get half on
			// the left; with a space of 20, adjacent items end up 10 + 10 apart.
			if (parent.getChildPosition(view) % 2 == 0) {
				outRect.right = space / 2;
			} else {
				outRect.left = space / 2;
			}

			break;
		case TYPE_CHANNEL:
			outRect.bottom = 0;
			// Positions 0 to 2 form the first row and get twice the top gap.
			if (parent.getChildPosition(view) < 3) {
				outRect.top = space * 2;
			} else {
				outRect.top = space;
			}

			// The outer columns get no outer margin and the middle column gets half a gap on each
			// side, so each gap between columns totals one space.
			if (parent.getChildPosition(view) % 3 == 0) {
				outRect.left = 0;
				outRect.right = space / 2;
			} else if (parent.getChildPosition(view) % 3 == 1) {
				outRect.left = space / 2;
				outRect.right = space / 2;
			} else {
				outRect.left = space / 2;
				outRect.right = 0;
			}

			break;
		default:
			break;
		}
	}
}
