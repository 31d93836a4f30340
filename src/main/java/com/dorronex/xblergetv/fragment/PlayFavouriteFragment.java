/*
 * Shows the user's favourite songs in a four-column TV grid, with a tip view shown when there are
 * none. onActivityCreated binds the grid and tip and wires the select, click, menu and left/right
 * key handlers. The grid is filled only when setFavList runs after that binding, through
 * setAdapter, which reloads favourites from ErgeDaoFactory. A click passes a copy of the list and
 * the position to PlayHelper.PlayCondition, and the menu key opens the host TvMainAvtivity's
 * favourite dialog.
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
import com.dorronex.xblergetv.dao.factory.ErgeDaoFactory;
import com.dorronex.xblergetv.util.PlayHelper;
import com.dorronex.xblergetv.util.Utils;

import java.util.ArrayList;
import java.util.List;

import reco.frame.tv.view.TvGridViewAllS;

public class PlayFavouriteFragment extends Fragment {

	private TvGridViewAllS mFavGridView;
	
	private TextView mPlayFavTip ;
	
	private TvSongsAdapter mFavListSongAdapter;
	
	private List<SongBean> mFavlist;

	private View view;
	
	public void setFavList(List<SongBean> list){
		// Only a non-empty list is stored. Before the grid is bound it serves the click and menu
		// handlers; once bound, setAdapter replaces it with the list from ErgeDaoFactory.
		if(list!=null){
			if(list.size()>0){
				mFavlist = list;
			}
		}
		if(mFavGridView!=null){
			setAdapter();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	  view = inflater.inflate(R.layout.fragement_playrecord_fav, container, false);
	  return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		mFavGridView = (TvGridViewAllS) view.findViewById(R.id.tv_fav_list);
		mPlayFavTip = (TextView) view.findViewById(R.id.tv_playfav_tip);
		
		
		mFavGridView.setOnItemSelectListener(new TvGridViewAllS.OnItemSelectListener() {

			@Override
			public void onItemSelect(View v, int position) {
				final TextView tv = (TextView) v.findViewById(R.id.tv_grid_name);
				// Styling is queued on the text view's message loop. Selected text is F1F1F1 at 17
				// × Utils.px() pixels; deselected text is B0B1B8 at 14 × Utils.px().
				tv.postDelayed(new Runnable(){

					@Override
					public void run() {
						tv.setSelected(true);
						tv.setTextColor(getActivity().getResources().getColor(R.color.yb_color_F1F1F1));
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 17.0F * Utils.px());
					}
				}, 0);
				
				
			}

			@Override
			public void onItemDisSelect(View v, int position) {
				final TextView tv = (TextView) v.findViewById(R.id.tv_grid_name);
				tv.postDelayed(new Runnable(){

					@Override
					public void run() {
						tv.setSelected(false);
						tv.setTextColor(getActivity().getResources().getColor(R.color.yb_color_B0B1B8));
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14.0F * Utils.px());
					}
				}, 0);
			}
		});

		// 所有的歌的点击事件

		mFavGridView
				.setOnItemClickListener(new TvGridViewAllS.OnItemClickListener() {

					@Override
					public void onItemClick(View item, int postion) {
						// Nothing plays until a list exists, and the copy keeps the queue fixed if
						// mFavlist is later replaced.
						if (mFavlist != null) {
							PlayHelper.PlayCondition(getActivity(),
									new ArrayList<SongBean>(mFavlist),
									postion, false);
						}
					}
				});
		
		mFavGridView
		.setOnItemMenuKeyListenter(new TvGridViewAllS.OnItemMenuKeyListenter() {

			@Override
			public void onItemMenuKey(View item, int postion) {
				SongBean bean = (SongBean) mFavListSongAdapter.getItem(postion);
				// The dialog receives the song and the whole list, and opens only when the
				// favourites list is non-empty.
				if (mFavlist != null && mFavlist.size() > 0) {
					((TvMainAvtivity)getActivity()).showFavDlg(bean,mFavlist);
				}
			}
		});

		mFavGridView
		.setOnItemLeftKeyListener(new TvGridViewAllS.OnItemLeftKeyListener() {

			@Override
			public void onItemLeftKey(View item, int position) {
				// The left column (0, 4, 8…) returns focus to the host's index list and records
				// the cell.
				if(position%4==0){
					((TvMainAvtivity)getActivity()).setTvIdexListViewBackFocus();
					TvMainAvtivity.chlfocusPOS = position;
				}
			}
		});
		
		
		mFavGridView
		.setOnItemRightKeyListener(new TvGridViewAllS.OnItemRightKeyListener() {

			@Override
			public boolean onItemRightKey(View item, int postion) {

				// Returns true on the right column, e.g. at position 3 or 7.
				if ((postion + 1) % 4 == 0) {
					return true;
				}

				return false;
			}
		});
		
		

		super.onActivityCreated(savedInstanceState);
		
		
	}

	public void setFocusAtFirst(){
		// onActivityCreated must have run first, since mFavGridView is not null-checked.
		mFavGridView.setFirstFocus();
	}

	private void setAdapter() {
		// The list is always reloaded from ErgeDaoFactory here, so the tip below follows the
		// stored favourites: hidden when there is at least one, shown when the list is empty or
		// null.
		mFavlist = null;
		mFavlist = ErgeDaoFactory.getFavoriteList();
		mFavListSongAdapter = new TvSongsAdapter(getActivity(), mFavlist);
		mFavGridView.setAdapter(mFavListSongAdapter);
		mFavGridView.dispatchSetSelected(false);
		mFavListSongAdapter.notifyDataSetChanged();
		
		if(mFavlist!=null){
			if(mFavlist.size()>0){
				mPlayFavTip.setVisibility(View.GONE);
			}else{
				mPlayFavTip.setVisibility(View.VISIBLE);
			}
		}else{
			mPlayFavTip.setVisibility(View.VISIBLE);
		}
	}

}
