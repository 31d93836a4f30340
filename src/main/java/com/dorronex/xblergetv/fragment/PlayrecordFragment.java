/*
 * Hosts two tabs, play history and favourites, in a TvTabHost and keeps each tab's grid in step
 * with ErgeDaoFactory. onActivityCreated loads both lists, adds PlayRecentlyFragment then
 * PlayFavouriteFragment, so page 0 is history and page 1 favourites, and installs key listeners
 * that rely on that order. Page selection and the public methods setHisPagePosition,
 * setFavPagePosition and setPagePositionFocus reload the matching list and push it into the child
 * fragment fetched by index from getFragList. The root view is inflated once and reused on later
 * onCreateView calls.
 */
package com.dorronex.xblergetv.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorronex.xblergetv.R;
import com.dorronex.xblergetv.activity.TvMainAvtivity;
import com.dorronex.xblergetv.bean.SongBean;
import com.dorronex.xblergetv.dao.factory.ErgeDaoFactory;

import java.util.List;

import reco.frame.tv.view.TvTabHost;

/**
 * // 播放记录
 * 
 * @ClassName: PlayrecordFragment
 */
public class PlayrecordFragment extends Fragment {
	/**
	 * Cached copies of both lists, read by the down-key listener and refreshed whenever a page is
	 * selected or focused.
	 */
	private List<SongBean> hisList;
	private List<SongBean> favList;
	private TvTabHost mTvTabHost;
	private List<Fragment> list = null;
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// 重用的时候不在重新 inflate
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept in a field, so a recreated view hierarchy reuses it instead of
		// inflating again.
		if (view == null) {
			view = inflater
					.inflate(R.layout.fragement_playrecord, container, false);
		}
		// A view can have only one parent and adding it elsewhere while attached throws
		// IllegalStateException, so it is detached from its old container first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		hisList = ErgeDaoFactory.getHistoryList();
		favList = ErgeDaoFactory.getFavoriteList();

		mTvTabHost = (TvTabHost) view
				.findViewById(R.id.tv_play_record_container);

		// The order of addPage fixes the page indices used by every listener and by the casts on
		// getFragList below.
		mTvTabHost.addPage(getFragmentManager(), new PlayRecentlyFragment(),
				"播放记录");
		mTvTabHost.addPage(getFragmentManager(), new PlayFavouriteFragment(),
				"我的收藏");
		// Must follow both addPage calls so the layout includes both pages.
		mTvTabHost.buildLayout();

		mTvTabHost
				.setOnPageChangeListener(new TvTabHost.ScrollPageChangerListener() {
					@Override
					public void onPageSelected(int pageCurrent) {
						// Any page index other than 0 or 1 is ignored.
						switch (pageCurrent) {
						case 0:// 播放记录
							setHisPagePosition();
							break;
						case 1:// 我的收藏
							setFavPagePosition();
							break;
						}
					}
				});
		mTvTabHost.setCurrentPage(0);

		mTvTabHost
				.setOnTabHostItemLeftKeyListener(new TvTabHost.OnTabHostItemLeftKeyListener() {

					@Override
					public void onTabHostItemLeft(int pageCurrent) {
						// Only the history tab, the leftmost, hands focus back to the main
						// activity's index list.
						if (pageCurrent == 0) {
							((TvMainAvtivity) getActivity())
									.setTvIdexListViewBackFocus();
						}
					}
				});

		mTvTabHost
				.setOnTopBarFocusChangeListener(new TvTabHost.OnTopBarFocusChange() {

					@Override
					public void onFocusChange(boolean has, int postion) {

					}

				});
		// 当前页数据为空时拦截下键
		mTvTabHost
				.setOnTabHostItemDownKeyListener(new TvTabHost.OnTabHostItemDownKeyListener() {

					@Override
					public boolean onTabHostItemDown(int pageCurrent) {
						if (pageCurrent == 0) {
							// Uses the cached list, so it reflects the last reload; with no
							// history, size 0 gives true and the down key is intercepted.
							return hisList.size() < 1;
						} else {
							return favList.size() < 1;
						}
					}
				});
		mTvTabHost
				.setOnTabHostItemRightKeyListener(new TvTabHost.OnTabHostItemRightKeyListener() {

					@Override
					public boolean onTabHostItemRight(int pagePosition) {
						// Returns true only on the last tab, index 1, and false on the first.
						if (pagePosition == 1) {
							return true;

						} else {
							return false;
						}
					}
				});
		// Fills the history page once the tab host and its listeners are ready.
		setHisPagePosition();
		super.onActivityCreated(savedInstanceState);

	}

	/*
	 * 
	 * 设置播放记录页数据 和适配器
	 */
	public void setHisPagePosition() {
		hisList = null;
		// Reloaded from the DAO on every call so a newly played song appears.
		hisList = ErgeDaoFactory.getHistoryList();
		if (hisList != null || hisList.size() > 0) {
			((PlayRecentlyFragment) mTvTabHost.getFragList().get(0))
					.setRecList(hisList);
		}
	}

	/*
	 * 设置收藏页数据和适配器
	 */
	public void setFavPagePosition() {
		
		favList = null;
		favList = ErgeDaoFactory.getFavoriteList();
		// The cast depends on page 1 being the PlayFavouriteFragment added in onActivityCreated.
		if (favList != null || favList.size() > 0) {
			((PlayFavouriteFragment) mTvTabHost.getFragList().get(1))
					.setFavList(favList);
		}

	}

	/*
	 * 焦点移到指定页并刷新该页数据
	 */
	public void setPagePositionFocus(int pagePosition) {
		// For page 0 the history is reloaded, the tab host child at that index requests focus, and
		// the history fragment gets the new list.
		if (pagePosition == 0) {
			hisList = null;
			hisList = ErgeDaoFactory.getHistoryList();
			if (hisList != null && hisList.size() >= 0) {
				mTvTabHost.getChildAt(pagePosition).requestFocus();
				((PlayRecentlyFragment) mTvTabHost.getFragList().get(pagePosition))
						.setRecList(hisList);
			}

		} else if (pagePosition == 1) {
			// Same steps for page 1 with the favourites list and PlayFavouriteFragment.
			favList = null;
			favList = ErgeDaoFactory.getFavoriteList();
			if (favList != null && favList.size() >= 0) {
				mTvTabHost.getChildAt(pagePosition).requestFocus();
				((PlayFavouriteFragment) mTvTabHost.getFragList().get(pagePosition))
						.setFavList(favList);
			}

		}

	}

}
