/*
 * Shows a channel's songs in a four-column TvGridView with a song count, using a list handed in
 * through setDate before the view is set up. onActivityCreated builds the adapter first, then
 * wires focus styling, click-to-play, menu and edge-key listeners. Several handlers store the item
 * position in TvMainAvtivity.chlfocusPOS, a static field shared with the activity.
 * setItemPositionFocus lets the activity put focus back on a given item. The inflated view is kept
 * and reused on later onCreateView calls.
 */
package com.dorronex.xblergetv.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorronex.xblergetv.R;
import com.dorronex.xblergetv.activity.TvMainAvtivity;
import com.dorronex.xblergetv.adapter.TvSongsAdapter;
import com.dorronex.xblergetv.bean.SongBean;
import com.dorronex.xblergetv.util.PlayHelper;
import com.dorronex.xblergetv.util.Utils;

import java.util.ArrayList;
import java.util.List;

import com.dorronex.tv_erge.view.TvGridView;

/**
 * // 频道列表
 * 
 * @ClassName: TvChannalFragment
 * 
 */
public class TvChannalFragment extends Fragment {
	private TvGridView mChannalGridView;
	private TvSongsAdapter mAdapter;
	/**
	 * Set through setDate; setAdapter and the count label read it in onActivityCreated, so it must
	 * be set before then.
	 */
	private List<SongBean> list;
	private TextView mCountText;
	private View view;

	/**
	 * Only stores the list; the grid is not rebuilt, so a later call does not change what is
	 * shown.
	 */
	public void setDate(List<SongBean> list) {
		this.list = list;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {

			view = inflater.inflate(R.layout.fragement_tv_channal, container,
					false);
		}
		// Detaches the reused view from its previous container, since a view with a parent cannot
		// be added again.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);

		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		mCountText = (TextView) view.findViewById(R.id.tx_channal_size);
		mChannalGridView = (TvGridView) view.findViewById(R.id.tv_channal_list);
		// The adapter is set before the listeners, so the grid has its items as soon as the view
		// is set up.
		setAdapter();

		// 调整焦点状态时样式改变..
		mChannalGridView
				.setOnItemSelectListener(new TvGridView.OnItemSelectListener() {

					@Override
					public void onItemSelect(View v, int position) {
						final TextView tv = (TextView) v
								.findViewById(R.id.tv_grid_name);
						tv.postDelayed(new Runnable() {
							@Override
							public void run() {
								tv.setSelected(true);
								tv.setTextColor(getActivity().getResources()
										.getColor(R.color.yb_color_F1F1F1));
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
								tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * Utils.px());
							}
						}, 0);
					}
				});
		// 设置 GridView的监听事件
		mChannalGridView
				.setOnItemClickListener(new TvGridView.OnItemClickListener() {
					// Plays from a copy of the channel list starting at the clicked position, then
					// stores that position in chlfocusPOS.
					@Override
					public void onItemClick(View item, int position) {
						// 点击进入播放界面
						PlayHelper.PlayCondition(getActivity(),
								new ArrayList<SongBean>(list), position, false);
						TvMainAvtivity.chlfocusPOS = position; // 记录返回时位置
					}
				});

		mChannalGridView
				.setOnItemMenuKeyListenter(new TvGridView.OnItemMenuKeyListenter() {
					@Override
					public void onItemMenuKey(View item, int position) {
						// Takes the song from the adapter and passes it with its position to the
						// activity's channel menu dialog.
						final SongBean songBean = (SongBean) mAdapter
								.getItem(position);
						((TvMainAvtivity) getActivity()).showChlMenuDlg(
								songBean, position);
						TvMainAvtivity.chlfocusPOS = position; // 记录返回时位置
					}
				});

		mChannalGridView
				.setOnItemLeftKeyListener(new TvGridView.OnItemLeftKeyListener() {

					@Override
					public void onItemLeftKey(View item, int position) {

						// Positions 0, 4, 8 start a row; left there moves focus to the index list,
						// e.g. 4 % 4 == 0, so 4 is stored.
						if (position % 4 == 0) { // 每行首项
							((TvMainAvtivity) getActivity())
									.setTvIdexListViewBackFocus();
							TvMainAvtivity.chlfocusPOS = position; // 记录返回时位置;
						}
					}

				});

		mChannalGridView
				.setOnItemBackKeyListener(new TvGridView.OnItemBackKeyListener() {

					@Override
					public void onItemBackKey(View item, int position) {
						// The back key only stores the focused position, leaving navigation to
						// other handlers.
						TvMainAvtivity.chlfocusPOS = position; // 记录返回时位置

					}
				});
		mChannalGridView
				.setOnItemDownKeyListener(new TvGridView.OnItemDownKeyListener() {

					@Override
					public boolean onItemDownKeyListener(View item, int position) {
						// The item directly below is four positions on; from position 9 it checks
						// 13 and returns true when no active view exists there, as on the bottom
						// row.
						View view = mChannalGridView.getActiveView(position + 4);
						if (view == null) {
							return true;

						} else {
							return false;
						}

					}

				});
		mChannalGridView
				.setOnItemUpKeyListener(new TvGridView.OnItemUpKeyListener() {

					@Override
					public boolean onItemUpKeyListener(View item, int position) {

						// Positions 0 to 3 form the top row, so up returns true only there.
						if (position == 0 || position == 1 || position == 2
								|| position == 3) {
							return true;
						}
						return false;
					}

				});
		if (list != null) {
			// The label shows the song count, e.g. 12 songs gives " 共 12 首 "; with a null list it
			// keeps its layout text.
			mCountText.setText(" 共 " + list.size() + " 首 ");
		}
		// 长按事件直接让其返回true;
		mChannalGridView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true marks the long click as consumed, so no further long-click
				// handling runs.
				return true;
			}
		});

	
		super.onActivityCreated(savedInstanceState);
	}

	private void setAdapter() {
		mAdapter = new TvSongsAdapter(getActivity(), list); // 数据初始化
		mChannalGridView.setAdapter(mAdapter);
		mChannalGridView.dispatchSetSelected(false);
		mAdapter.notifyDataSetChanged();
	}

	/*
	 * 恢复焦点到PositionFocus设置GridView默认焦点
	 */
	public void setItemPositionFocus(int p) {
		// Focus is moved only when the list has items; p is expected to be a valid grid position.
		if (list != null && list.size() > 0) {
			mChannalGridView.setActiveItemFocus(p);
		}
	}
}
