/*
 * Builds the first index page of a TV song app: a sliding carousel of songs above a four-column
 * recommended grid and a four-column all-songs grid. The host stores the three song lists through
 * the setters before onActivityCreated runs. That method binds the views, wires the D-pad and menu
 * handlers, fills both grids through setAdapter and builds the carousel cards in
 * initgalleryListener. Key listeners move focus between the carousel, the two grids and the host
 * TvMainAvtivity's index list. A click, Center or Enter passes a copied song list and a start
 * position to PlayHelper.PlayCondition.
 */
package com.dorronex.xblergetv.fragment;

import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorronex.xblergetv.R;
import com.dorronex.xblergetv.activity.TvMainAvtivity;
import com.dorronex.xblergetv.adapter.TvSongsAdapter;
import com.dorronex.xblergetv.bean.SongBean;
import com.dorronex.xblergetv.tv.CardGallery;
import com.dorronex.xblergetv.tv.CardView;
import com.dorronex.xblergetv.util.PlayHelper;
import com.dorronex.xblergetv.util.Utils;

import java.util.ArrayList;
import java.util.List;

import reco.frame.tv.view.TvGridViewAllS;
import reco.frame.tv.view.TvGridViewRecS;

public class FirstIndexFragment extends Fragment {

	private String TAG = "FirstIndexFragment";

	/**
	 * 轮播数据结构
	 */
	private List<SongBean> mLunbolist;

	/**
	 * 推荐歌曲数据结构
	 */
	private List<SongBean> mRecomandlist;

	/**
	 * 所有歌曲数据结构
	 */
	private List<SongBean> mAllsongslist;

	/**
	 * 轮播view
	 */
	private CardGallery gallery;

	/**
	 * 轮播影子view
	 */
	private ImageView mLunBoShadow;
	
	/**
	 * 推荐歌曲表格view
	 */
	private TvGridViewRecS mRecommandGridView;

	/**
	 * 所有歌曲表格view
	 */
	private TvGridViewAllS mAllSongsGridView;

	/**
	 * 所有歌曲表格适配器
	 */
	private TvSongsAdapter mAllsongsadapter;

	/**
	 * 推荐歌曲表格适配器
	 */
	private TvSongsAdapter mRecomandadapter;

	/**
	 * wifi
	 */
	private ImageView mWifi;

	/**
	 * 时间
	 */
	private TextView mTime;

	/**
	 * 总view
	 */
	private View view;

	/**
	 * 轮播scrollview
	 */
	private ScrollView lunbofirstscroll;

	/**
	 * 轮播row
	 */
	private RelativeLayout tvlunbofirstrl;
	
	
	public static int cardsize = 3;
	
	/**
	 * Builds the CardView for each carousel card; it is created in initgalleryListener and handed
	 * to the gallery.
	 */
	private CardGallery.OnRefreshCardViewListener listener ; 

	/**
	 * 设置轮播数据
	 * @param mLunbolist
	 */
	public void setLunboList(List<SongBean> mLunbolist) {
		// The list is only stored here. The carousel cards are built from it in
		// initgalleryListener, so it must be set before onActivityCreated to appear.
		this.mLunbolist = mLunbolist;
	}

	/**
	 * 设置推荐歌曲数据
	 * @param mRecomandlist
	 */
	public void setRecomandList(List<SongBean> mRecomandlist) {
		// Read by setAdapter and by the click, menu and down-key handlers; set it before
		// onActivityCreated, because the recommended adapter is built only there.
		this.mRecomandlist = mRecomandlist;
	}

	/**
	 * 设置所有歌曲数据
	 * @param mAllsongslist
	 */
	public void setAllSongsList(List<SongBean> mAllsongslist) {
		// 最多保留前32首非空歌曲
		if (mAllsongslist != null) {

			List<SongBean> list = mAllsongslist;
			if (list != null && list.size() > 0) {
				List<SongBean> tList = new ArrayList<SongBean>();
				
				// The index counts input slots, not kept songs, so nulls use up part of the 32:
				// with 40 songs and 2 nulls among the first 32, only 30 are kept.
				for(int i=0;i<32 && i<mAllsongslist.size();i++){
					
					if(mAllsongslist.get(i)!=null){
						tList.add(mAllsongslist.get(i));
					}else{
						continue ;
					}
					
				}

				// Stored only when the argument has items; a null or empty list leaves any earlier
				// list in place. After binding, call resetAllSongsAdapter to show a new list.
				this.mAllsongslist = tList;
			}
		
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is cached and reused when the fragment's view is recreated; inflating
		// with attach false leaves adding it to container to the framework.
		if (view == null) {
			view = inflater.inflate(R.layout.fragement_firstindex, container,
					false);
		}
		// A reused view may still be attached to its old container, and Android refuses to add a
		// view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// Runs after onCreateView, since every child is looked up in the cached view.
		lunbofirstscroll = (ScrollView) view
				.findViewById(R.id.tv_lunbo_first_scroll);
		tvlunbofirstrl = (RelativeLayout) view.findViewById(R.id.tv_lunbo_first_rl);
		gallery = (CardGallery) view.findViewById(R.id.tv_card_gallery);
		mLunBoShadow = (ImageView) view.findViewById(R.id.tv_lunbo_img_shadow);
		mRecommandGridView = (TvGridViewRecS) view
				.findViewById(R.id.tv_recomand_list);
		mAllSongsGridView = (TvGridViewAllS) view
				.findViewById(R.id.tv_all_songs_list);
		mWifi = (ImageView) view.findViewById(R.id.tv_wifi_stata);
		mTime = (TextView) view.findViewById(R.id.tv_time_show);

		mRecommandGridView
				.setOnItemSelectListener(new TvGridViewRecS.OnItemSelectListener() {

					@Override
					public void onItemSelect(View v, int position) {
						final TextView tv = (TextView) v
								.findViewById(R.id.tv_grid_name);
						// postDelayed with 0 queues the highlight on the text view's message loop
						// instead of applying it inside the grid's select callback; the deselect
						// handler does the same.
						tv.postDelayed(new Runnable() {

							@Override
							public void run() {
								tv.setSelected(true);
								// Selected text uses colour F1F1F1 at 17 × Utils.px() pixels; the
								// deselect handler restores B0B1B8 at 14 × Utils.px().
								tv.setTextColor(getActivity().getResources()
										.getColor(R.color.yb_color_F1F1F1));
								tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 17.0F * Utils.px());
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
								tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14.0F * Utils.px());
							}
						}, 0);
					}
				});

		mRecommandGridView
				.setOnItemClickListener(new TvGridViewRecS.OnItemClickListener() {

					@Override
					public void onItemClick(View item, int position) {
						// A copy of the recommended list goes to PlayHelper with the clicked
						// position, so later replacement of mRecomandlist does not alter the queue
						// it was given.
						PlayHelper.PlayCondition(getActivity(),
								new ArrayList<SongBean>(mRecomandlist),
								position, false);
					}
				});

		mRecommandGridView
				.setOnItemMenuKeyListenter(new TvGridViewRecS.OnItemMenuKeyListenter() {

					@Override
					public void onItemMenuKey(View item, int position) {
						// The song is read from the adapter before the list check. The menu dialog
						// opens only when the recommended list has songs, and the host must be a
						// TvMainAvtivity.
						SongBean bean = (SongBean) mRecomandadapter.getItem(position);
						if (mRecomandlist != null && mRecomandlist.size() > 0) {
							((TvMainAvtivity) getActivity()).showChlMenuDlg(
									bean, position);
						}
					}
				});

		mRecommandGridView
				.setOnItemLeftKeyListener(new TvGridViewRecS.OnItemLeftKeyListener() {

					@Override
					public void onItemLeftKey(View item, int position) {
						// Rows hold four songs, so position % 4 == 0 is the left column (0, 4,
						// 8…). Moving left there hands focus back to the host's index list and
						// records the cell in TvMainAvtivity.chlfocusPOS.
						if (position % 4 == 0) {
							((TvMainAvtivity) getActivity())
									.setTvIdexListViewBackFocus();
							TvMainAvtivity.chlfocusPOS = position;
						}
					}
				});

		mRecommandGridView
				.setOnItemDownKeyListener(new TvGridViewRecS.OnItemDownKeyListener() {

					@Override
					public boolean onItemDownKey(View item, int position) {
						boolean up = false;
						// Only rows after the first (positions 4 and up) lead down into the
						// all-songs grid; the first row returns false.
						if (position > 3) {
							// With a null list or at least one song, focus moves to all-songs cell
							// 0 and true is returned, or false if that cell has no active view. A
							// non-null empty list returns true without moving focus.
							if (mAllsongslist == null || mAllsongslist.size() >= 1) {
								if (mAllSongsGridView.getActiveView(0) != null) {
									mAllSongsGridView.getActiveView(0)
											.requestFocus();
									up = true;
								} else {
									up = false;
								}
							} else {
								up = true;
							}
							
						}
						return up;
					}
				});

		// 操作第二组数据
		// 所有歌曲gridview选中背景
		mAllSongsGridView
				.setOnItemSelectListener(new TvGridViewAllS.OnItemSelectListener() {

					@Override
					public void onItemSelect(View v, int position) {
						TextView tv = (TextView) v
								.findViewById(R.id.tv_grid_name);
						// Unlike the recommended grid, the styling here is applied at once rather
						// than posted.
						tv.setSelected(true);
						tv.setTextColor(getActivity().getResources().getColor(
								R.color.yb_color_F1F1F1));
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 17.0F * Utils.px());
					}

					@Override
					public void onItemDisSelect(View v, int position) {
						TextView tv = (TextView) v
								.findViewById(R.id.tv_grid_name);
						tv.setSelected(false);
						tv.setTextColor(getActivity().getResources().getColor(
								R.color.yb_color_B0B1B8));
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14.0F * Utils.px());
					}
				});

		// 所有的歌的点击事件

		mAllSongsGridView
				.setOnItemClickListener(new TvGridViewAllS.OnItemClickListener() {

					@Override
					public void onItemClick(View item, int position) {
						// Plays from a copy of the all-songs list (at most 32 songs), starting at
						// the clicked position.
						PlayHelper.PlayCondition(getActivity(),
								new ArrayList<SongBean>(mAllsongslist),
								position, false);
					}
				});

		mAllSongsGridView
				.setOnItemMenuKeyListenter(new TvGridViewAllS.OnItemMenuKeyListenter() {

					@Override
					public void onItemMenuKey(View item, int position) {
						// As with the recommended grid, the dialog opens only for a non-empty
						// list.
						SongBean bean = (SongBean) mAllsongsadapter.getItem(position);
						if (mAllsongslist != null && mAllsongslist.size() > 0) {
							((TvMainAvtivity) getActivity()).showChlMenuDlg(
									bean, position);
						}
					}
				});

		mAllSongsGridView
				.setOnItemLeftKeyListener(new TvGridViewAllS.OnItemLeftKeyListener() {

					@Override
					public void onItemLeftKey(View item, int position) {
						// Same left-column rule as the recommended grid.
						if (position % 4 == 0) {
							((TvMainAvtivity) getActivity())
									.setTvIdexListViewBackFocus();
							TvMainAvtivity.chlfocusPOS = position;
						}
					}
				});

		mAllSongsGridView
				.setOnItemUpKeyListener(new TvGridViewAllS.OnItemUpKeyListener() {

					/**
					 * 第一行向上时让推荐歌曲第二行对应位置获取焦点，4为每行的歌曲数
					 */
					@Override
					public void onItemUpKey(View item, int position) {
						// The recommended grid may hold fewer than eight songs, so the slot above
						// can be missing.
						if (position < 4 && mRecommandGridView.getActiveView(position + 4) != null) {
							// Example: all-songs cell 2 moves up to recommended cell 6.
							mRecommandGridView.getActiveView(position + 4)
									.requestFocus();
						}
					}
				});

		mAllSongsGridView
				.setOnItemDownKeyListener(new TvGridViewAllS.OnItemDownKeyListener() {

					@Override
					public boolean onItemDownKeyListener(View item,
							int position) {
						// Returns true when no cell sits four places ahead, that is, on the bottom
						// row or above a gap. With 30 songs, position 27 finds no view at 31 and
						// returns true; position 25 finds 29 and returns false.
						if (mAllSongsGridView.getActiveView(position + 4) == null) {
							return true;
						} else {
							return false;
						}
					}
				});

		mAllSongsGridView
				.setOnItemRightKeyListener(new TvGridViewAllS.OnItemRightKeyListener() {

					@Override
					public boolean onItemRightKey(View item, int postion) {

						// True only on the right column: position 7 gives (7+1) % 4 == 0, while
						// position 6 gives false.
						if ((postion + 1) % 4 == 0) {
							return true;
						}

						return false;
					}
				});

		// Any exception from the clock or Wi-Fi display is dropped, so the adapters and carousel
		// below are still set up.
		try {
			setTime();
			setWifi();

		} catch (Exception e) {

		}
		setAdapter();
		initgalleryListener();
		super.onActivityCreated(savedInstanceState);
	}
	
	private void initgalleryListener() {
		
		// One SubItem card per carousel song, in list order; a null list yields no cards.
		ArrayList<CardView.Card> cards = new ArrayList<CardView.Card>();
		if(mLunbolist!=null){
			for(SongBean bean : mLunbolist){
				SubItem item = new SubItem();
				item.setMusicEntity(bean);
				cards.add(item);
			}
		}
	
		listener = new CardGallery.OnRefreshCardViewListener() {
			@Override
			public CardView getCardView(CardView view, CardView.Card card, int index) {
				// A passed-in view is reused and the new image is added to it; otherwise a fresh
				// CardView is made.
				if (view == null) {
					view = new CardView(getActivity());
				}
				SimpleDraweeView img = new SimpleDraweeView(getActivity()); // 先拿到ImageView

				// The card image comes from the song's getOriphoto string, parsed as a URI.
				String uri = ((SubItem)card).getEntity().getOriphoto();
				img.setImageURI(Uri.parse(uri));

				// 通过GenericDraweeHierarchyBuilder来构建GenericDraweeHierarchy
				GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
				// The hierarchy lays the tv_song_lubo_banner drawable over the loaded image, and
				// FIT_XY with MATCH_PARENT stretches the image to fill the card.
				GenericDraweeHierarchy hierarchy = builder
						.setOverlay(getActivity().getResources().getDrawable(R.drawable.tv_song_lubo_banner))
						.build();
				img.setHierarchy(hierarchy);
				img.setScaleType(ImageView.ScaleType.FIT_XY);

				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				img.setLayoutParams(lp);
				view.addView(img);
				return view;
			}
		};
		// 设置监听
		gallery.setListener(listener);
		
		// Cards are added only after the view factory is set, then auto-sliding is switched on.
		gallery.addCardList(cards);
		gallery.autoSlidingViewGroup(true);
		
		gallery.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// While the carousel has focus, the shadow shows and auto-sliding stops; losing
				// focus hides the shadow and restarts sliding.
				if(hasFocus){
					mLunBoShadow.setVisibility(View.VISIBLE);
					gallery.autoSlidingViewGroup(false);
				}else{
					mLunBoShadow.setVisibility(View.GONE);
					gallery.autoSlidingViewGroup(true);
				}
			}
		
		});
		
		gallery.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {


			}});
		gallery.setShadowViewListener(new CardGallery.OnRefreshShadowViewListener() {
			@Override
			public void onRefreshShadowVisitable(int[] location, int[] size) {
			}
		});
		gallery.setOnCardViewDispatchEventCallBack(new CardGallery.OnCardViewDispatchEventCallBack() {
			@Override
			public boolean onKey(KeyEvent evt) {
				// Only key-down events are handled; every other action returns false.
				if (evt.getAction() == KeyEvent.ACTION_DOWN) {
					switch (evt.getKeyCode()) {
					// Up is consumed with no action.
					case KeyEvent.KEYCODE_DPAD_UP:// 上
						return true;
						
					case KeyEvent.KEYCODE_DPAD_DOWN:// 下
						//向下键获取焦点
						mRecommandGridView.setActiveItemFocus(0);
						
						return true;
					// Left and right both consume the key and change cards through showNext, with
					// true for left and false for right.
					case KeyEvent.KEYCODE_DPAD_LEFT:// 左
						gallery.showNext(true);
						return true;
					case KeyEvent.KEYCODE_DPAD_RIGHT:// 右
						gallery.showNext(false);
						return true;
					// Center and Enter behave the same way. The card view at index 1 of the
					// gallery's list supplies the song, and that song's index in the all-songs
					// list, matched by name, is the start position. Any exception, such as a card
					// list shorter than two or a null all-songs list, leaves the key unhandled.
					case KeyEvent.KEYCODE_DPAD_CENTER:
						
						try{
							//当前的cardview
							CardView cv = gallery.getCardViewList().get(1);
							
							SongBean bean = ((SubItem)cv.getmCard()).getEntity();
							PlayHelper.PlayCondition(getActivity(),
									new ArrayList<SongBean>(mAllsongslist),
									findPostion(bean), false);
							return true;
						}catch(Exception e){
							return false;
						}
					case KeyEvent.KEYCODE_ENTER:
						
						try{
							//当前的cardview
							CardView cv = gallery.getCardViewList().get(1);
							
							SongBean bean = ((SubItem)cv.getmCard()).getEntity();
							PlayHelper.PlayCondition(getActivity(),
									new ArrayList<SongBean>(mAllsongslist),
									findPostion(bean), false);
							return true;
						}catch(Exception e){
							return false;
						}
					}
				}
				return false;
			}
		});
		
	}
	
	/**
	 * 根据歌曲名查找其在所有歌曲中的位置
	 * @param bean
	 * @return
	 */
	public int findPostion(SongBean bean) {
		// Linear search by song name in which the first match wins; a null bean or an unmatched
		// name gives 0, so playback then starts at the first song. Example: for names A, B, C, a
		// bean named C gives 2.
		int pos = 0;
		if (bean != null) {
			
			for(int i=0;i<mAllsongslist.size();i++){
				SongBean b =mAllsongslist.get(i);
				if(b.getName().equals(bean.getName())){
					pos =i;
					break;
				}
			}
		}

		return pos;

	}

	/**
	 * 设置adapter
	 */
	private void setAdapter() {
		
		// Both adapters are built from the lists stored at this moment, so the setters must run
		// before binding.
		mRecomandadapter = new TvSongsAdapter(getActivity(), mRecomandlist);
		mAllsongsadapter = new TvSongsAdapter(getActivity(), mAllsongslist);
		mRecommandGridView.setAdapter(mRecomandadapter);
		// dispatchSetSelected(false) clears the selected state of the grid's children before the
		// adapter is notified.
		mRecommandGridView.dispatchSetSelected(false);
		mRecomandadapter.notifyDataSetChanged();
		mAllSongsGridView.setAdapter(mAllsongsadapter);
		mAllSongsGridView.dispatchSetSelected(false);
		mAllsongsadapter.notifyDataSetChanged();
	}
	
	/**
	 * 设置系统时间
	 */
	public void setTime() {
		// Shows the clock once in 24-hour HH:mm form, e.g. 14:05; nothing in this class refreshes
		// it.
		long sysTime = System.currentTimeMillis();
		CharSequence sysTimeStr = DateFormat.format("HH:mm", sysTime);
		if (mTime != null) {
			mTime.setText(sysTimeStr);
		}
	}

	/**
	 * 设置wifi状态
	 */
	public void setWifi() {
		// Any exception is printed and the Wi-Fi icon is left as it was.
		try {
			WifiManager wifiManager = (WifiManager) getActivity()
					.getSystemService(android.content.Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();// 获得当前wifi信息
			if (wifiManager != null) {

				if (wifiManager != null) {
					switch (wifiManager.getWifiState()) {
					case WifiManager.WIFI_STATE_ENABLED: {
						// 当前Wifi被打开
						break;
					}
					case WifiManager.WIFI_STATE_ENABLING: {
						// Wifi功能正在被打开
						break;
					}
					case WifiManager.WIFI_STATE_DISABLING: {
						// Wifi功能正在被关闭
						break;
					}
					case WifiManager.WIFI_STATE_UNKNOWN: {
						// 未知的Wifi状态
						break;
					}
					default: {

					}
					}
					// 获取当前wifi强度
					int level = wifiInfo.getRssi();
					System.out.println("level---->" + level);
					// RSSI in dBm maps to image levels: 0 to −50 gives 0, below −50 down to −70
					// gives 1, and below −70 down to −100 gives 2 and also sets
					// TvMainAvtivity.netStateLow. Example: −65 gives level 1. Values above 0 or
					// below −100 leave the image unchanged.
					if (level <= 0 && level >= -50) {
						mWifi.setImageLevel(0);
					} else if (level < -50 && level >= -70) {
						mWifi.setImageLevel(1);
					} else if (level < -70 && level >= -100) {
						TvMainAvtivity.netStateLow = true;
						mWifi.setImageLevel(2);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示轮播和推荐视图
	 */
	public void setLunboAndRecViewShow() {
		// The null checks let this run before onActivityCreated has bound the views, in which case
		// it does nothing.
		if (tvlunbofirstrl != null) {
			tvlunbofirstrl.setVisibility(View.VISIBLE);
		}
		if (mRecommandGridView != null) {
			mRecommandGridView.setVisibility(View.VISIBLE);
		}
	}

	public void setItemPositionFocus(int position) {

		// Gives focus to the carousel; the views must be bound first, because gallery is not
		// null-checked.
		gallery.requestFocus(); 
		
	}

	/**
	 * 重置所有歌曲的适配器
	 */
	public void resetAllSongsAdapter() {
		// Rebinds the grid to the current mAllsongslist after removing the old child views; call
		// it after setAllSongsList once the fragment is bound.
		mAllsongsadapter = new TvSongsAdapter(getActivity(), mAllsongslist);
		mAllSongsGridView.removeAllViews();
		mAllSongsGridView.setAdapter(mAllsongsadapter);
		mAllSongsGridView.dispatchSetSelected(false);
		mAllsongsadapter.notifyDataSetChanged();
	}
	
	/**
	 * Carousel card carrying one SongBean, which the card factory and the Center/Enter handler
	 * read back.
	 */
	class SubItem extends CardView.Card{
		
		private SongBean entity;
		
		public void setMusicEntity(SongBean bean){
			// A null bean is ignored and any earlier entity is kept.
			if(bean!=null){
				entity = bean;
			}
		}
		
		public SongBean getEntity(){
			return entity;
		}
		
	
	}
	
	
}
