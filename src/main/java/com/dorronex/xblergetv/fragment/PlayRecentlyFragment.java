/*
 * Shows the play history as a grid of songs inside the record tab host, building its adapter from
 * ErgeDaoFactory.getHistoryList each time. onCreateView inflates the layout, and onActivityCreated
 * wires the grid's focus and key listeners before building the adapter; setRecList lets the parent
 * fragment refresh the grid once it exists. The grid is handled as four columns: left on a row's
 * first item hands focus back to the main activity's index list, and the right-key listener
 * returns true on each row's last item. A tip text replaces the grid content when the history is
 * empty.
 */
package com.dorronex.xblergetv.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorronex.xblergetv.R;
import com.dorronex.xblergetv.activity.TvMainAvtivity;
import com.dorronex.xblergetv.adapter.TvSongsAdapter;
import com.dorronex.xblergetv.bean.SongBean;
import com.dorronex.xblergetv.dao.factory.ErgeDaoFactory;
import com.dorronex.xblergetv.util.PlayHelper;
import com.dorronex.xblergetv.util.Utils;

import java.util.ArrayList;
import java.util.List;

import reco.frame.tv.view.TvGridViewAllS;

/**
 * // 播放记录
 * 
 * @ClassName: PlayRecentlyFragment
 * 
 */
public class PlayRecentlyFragment extends Fragment {
	/**
	 * The list the grid shows; click and menu handlers index into it by position, so it must stay
	 * the same list the adapter was built from.
	 */
	private List<SongBean> mReclist;
	private TextView mPlayRececltyTip;
	/**
	 * Null until onActivityCreated runs, which is what setRecList checks before touching the
	 * adapter.
	 */
	private TvGridViewAllS mRecGridView;
	private TvSongsAdapter mRecListSongAdapter;
	private View view;

	/*
	 * 更新播放记录
	 */
	public void setRecList(List<SongBean> recentlyList) {
		// Logs the incoming size, counting a null list as 0.
		Log.e("text", "RECfrag " + (recentlyList == null ? 0 : recentlyList.size()) + "");
		// Only a non-empty list replaces the stored one, so null or empty input keeps the previous
		// list.
		if (recentlyList != null && recentlyList.size() > 0) {
			this.mReclist = recentlyList;
		}
		// Before onActivityCreated there is no grid, so the call only stores the list; afterwards
		// setAdapter reloads the history from the DAO and rebuilds the grid.
		if (mRecGridView != null) {
			setAdapter();
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		view = inflater.inflate(R.layout.fragement_playrecord_rec, container,
				false);
		return view;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Looks up views from the view stored in onCreateView, so that method must have run first.
		mRecGridView = (TvGridViewAllS) view.findViewById(R.id.tv_rec_list);
		mPlayRececltyTip = (TextView) view.findViewById(R.id.tv_playrecord_tip);
		// 调整焦点状态时样式改变..
		mRecGridView
				.setOnItemSelectListener(new TvGridViewAllS.OnItemSelectListener() {
					@Override
					public void onItemSelect(View v, int position) {
						final TextView tv = (TextView) v
								.findViewById(R.id.tv_grid_name);
						// A zero delay queues the style change on the view's message queue, so it
						// runs after the current focus handling finishes.
						tv.postDelayed(new Runnable() {
							@Override
							public void run() {
								tv.setSelected(true);
								tv.setTextColor(getActivity().getResources()
										.getColor(R.color.yb_color_F1F1F1));
								// The focused label is drawn at 17 times the Utils.px() factor, in
								// pixels, in the light colour.
								tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 17 * Utils.px());
							}
						}, 0);
					}

					@Override
					public void onItemDisSelect(View v, int position) {
						final TextView tv = (TextView) v
								.findViewById(R.id.tv_grid_name);
						tv.postDelayed(new Runnable() {
							@Override
							public void run() {
								tv.setSelected(false);
								tv.setTextColor(getActivity().getResources()
										.getColor(R.color.yb_color_B0B1B8));
								// Reverts the label to 14 times the factor and the dimmer colour,
								// undoing the focused style.
								tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * Utils.px());
							}
						}, 0);
					}
				});
		// 设置 GridView的监听事件
		mRecGridView
				.setOnItemClickListener(new TvGridViewAllS.OnItemClickListener() {
					// Plays from a copy of mReclist, starting at the clicked position.
					@Override
					public void onItemClick(View item, int position) {
						// 点击进入播放界面
				
							PlayHelper.PlayCondition(getActivity(),
									new ArrayList<SongBean>(mReclist), position,
									false);
					}
				});

		mRecGridView
				.setOnItemMenuKeyListenter(new TvGridViewAllS.OnItemMenuKeyListenter() {
					@Override
					public void onItemMenuKey(View item, int position) {
						// The song comes from the adapter at the pressed position, while the
						// dialog also receives the whole history list; it opens only when that
						// list is non-empty.
						final SongBean songBean = (SongBean) mRecListSongAdapter
								.getItem(position);
						if (mReclist != null && mReclist.size() > 0) {
							((TvMainAvtivity) getActivity()).showHisDlg(
									songBean, mReclist);
						}
					}
				});

		mRecGridView
				.setOnItemLeftKeyListener(new TvGridViewAllS.OnItemLeftKeyListener() {

					@Override
					public void onItemLeftKey(View item, int position) {

						// With four columns, positions 0, 4, 8 start a row; for position 8, 8 % 4
						// == 0, so focus goes to the index list and 8 is stored in chlfocusPOS.
						if (position % 4 == 0) { // 每行首项
							((TvMainAvtivity) getActivity())
									.setTvIdexListViewBackFocus();
							TvMainAvtivity.chlfocusPOS = position;

						}
					}
				});
		mRecGridView
				.setOnItemRightKeyListener(new TvGridViewAllS.OnItemRightKeyListener() {

					public boolean onItemRightKey(View item, int position) {
						// True only for the last column: position 3 gives 4 % 4 == 0, position 5
						// gives 6 % 4 == 2 and returns false.
						return (position + 1) % 4 == 0;

					}
				});

		
		// Runs after all listeners are attached, so the grid is fully wired when its items appear.
		setAdapter();
		
		super.onActivityCreated(savedInstanceState);
	}

	private void setAdapter() {
		mReclist = null;
		// The history is read fresh from the DAO on every call, whatever list was stored before.
		mReclist = ErgeDaoFactory.getHistoryList();
		mRecListSongAdapter = new TvSongsAdapter(getActivity(), mReclist);
		mRecGridView.setAdapter(mRecListSongAdapter);
		// Clears the selected state on the grid's child views so no item keeps the focused style.
		mRecGridView.dispatchSetSelected(false);
		mRecListSongAdapter.notifyDataSetChanged();
		// A null or empty history shows the tip; otherwise the tip is removed from layout.
		if (mReclist == null || mReclist.size() <= 0) {
			mPlayRececltyTip.setVisibility(View.VISIBLE);
		} else {
			mPlayRececltyTip.setVisibility(View.GONE);
		}
	}
}
