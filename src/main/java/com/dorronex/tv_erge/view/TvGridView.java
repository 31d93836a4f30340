/*
 * A scrolling grid for D-pad navigation that places adapter views in fixed-size cells inside a
 * RelativeLayout. Only a window of positions, from indexMin to indexMax, exists as child views;
 * RecycleBin detaches views that leave the window and reuses them. setAdapter clears state and
 * posts initItems, which builds about two screens of items and then the cursor ImageView.
 * dispatchKeyEventPreIme decides whether a focus move needs a Scroller row scroll. onScrollChanged
 * then calls buildList to slide the window. Focus listeners on each item move the cursor over the
 * focused view and can scale it.
 */
package com.dorronex.tv_erge.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObservable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.dorronex.tv_erge.R;
import com.dorronex.tv_erge.adapter.TvBaseAdapter;
import com.dorronex.tv_erge.util.LogUtil;
import com.dorronex.tv_erge.util.UIUtils;

/**
 * Every cell position comes from the adapter index alone: column is index % columns and row is
 * index / columns. No per-item size is consulted.
 */
public class TvGridView extends RelativeLayout {

	private Scroller mScroller;
	private OnItemSelectListener onItemSelectListener;
	private OnItemClickListener onItemClickListener;
	private OnItemLongClickListener onItemLongClickListener;
	private OnItemLeftKeyListener onItemLeftKeyListener;
	private OnItemMenuKeyListenter onItemMenuKeyListenter;
	private OnItemDownKeyListener onItemDownKeyListener;
	private OnItemUpKeyListener onItemUpKeyListener;
	private OnItemBackKeyListener onItemBackKeyListener;
	private ImageView cursor;
	private TvBaseAdapter adapter;
	/**
	 * Maps each item's view id to its adapter position. A null lookup in dispatchKeyEventPreIme is
	 * how a focus target outside the grid is detected.
	 */
	private SparseArray<Integer> itemIds;
	private RecycleBin mRecycleBin;
	/**
	 * When true, the next onLayout returns without positioning anything and resets the flag. It is
	 * set when focus leaves the grid, and cleared by clear and buildList.
	 */
	private boolean parentLayout = true;
	/**
	 * Shared by the scale and translate animations, so scaleToNormal can only cancel whichever set
	 * was started last; it does nothing until one exists.
	 */
	private AnimatorSet animatorSet;
	private ObjectAnimator largeX;
	private int durationLarge = 0;
	private int durationSmall = 0;

	/**
	 * 默认动画
	 */
	public static final int ANIM_DEFAULT = 0;
	/**
	 * 移动动画
	 */
	public static final int ANIM_TRASLATE = 1;
	/**
	 * 控制不同选择框位移的动作
	 */
	private int animationType;
	/**
	 * 移动动画时长
	 */
	private int durationTraslate = 0;
	private int delay = 0;
	/**
	 * 焦点移动后列表滚动延时
	 */
	private int scrollDelay = 0;
	/**
	 * 列表滚动时长
	 */
	private int scrollDuration = 0;
	/**
	 * 列表滚动模式；<br>
	 * 0：居中滚动；1：带界限的居中滚动；2：平铺直接滚动
	 */
	private int scrollMode;
	/**
	 * 焦点越界
	 */
	private boolean focusIsOut;
	/**
	 * 获取焦点时是否缩放
	 */
	private boolean scalable;
	/**
	 * 焦点移动的缩放倍率
	 */
	private float scale;
	/**
	 * 自定义边框资源
	 */
	private int cursorRes;
	/**
	 * 以下长度单位默认为px
	 * <p>
	 * 列数
	 */
	private int columns;
	/**
	 * 水平间隔
	 */
	private int spaceHori;
	/**
	 * 垂直间隔
	 */
	private int spaceVert;
	/**
	 * 项目宽度
	 */
	private int itemWidth;
	/**
	 * 项目高度
	 */
	private int itemHeight;
	/**
	 * 左内边距
	 */
	private int paddingLeft;
	/**
	 * 上内边距
	 */
	private int paddingTop;
	/**
	 * 内边框大小
	 */
	private int boarder;
	/**
	 * 左边框大小，boarder 为 0 时生效
	 */
	private int boarderLeft;
	/**
	 * 上边框大小，boarder 为 0 时生效
	 */
	private int boarderTop;
	/**
	 * 右边框大小，boarder 为 0 时生效
	 */
	private int boarderRight;
	/**
	 * 下边框大小，boarder 为 0 时生效
	 */
	private int boarderBottom;

	/**
	 * The last position created by initItems. It is an index, not a count. buildItem checks it for
	 * the two-item case and buildList compares it with the adapter count.
	 */
	private int initLength;
	/**
	 * Set in onLayout to half of screenMaxCount, rounded up, for modes 0 and 1 (5 rows gives 3),
	 * and to 1 for mode 2.
	 */
	private int scrollEdge;// 距离已创建边界多少行时加载新的项

	private final int ACTION_INIT_ITEMS = 1;// 用异步的方式初始化adapter的数据
	private final int DELAY = 50;// 异步初始化的延时(ms)
	/**
	 * Lets initGridView run only on the first setAdapter call.
	 */
	private boolean isInit = true;
	private float screenScale = 1;
	/**
	 * 初始化后是否默认获取焦点
	 */
	private boolean initFocus;
	private int indexMin;// 已创建的第一项
	private int indexMax;// 已创建的最后一项
	/**
	 * Computed in onLayout as the ceiling of (height + spaceVert) / (itemHeight + spaceVert). A
	 * 700 px tall grid with 200 px items and 20 px spacing gives 720 / 220, which is 3 with a
	 * remainder, so 4.
	 */
	private int screenMaxCount;// 当前屏幕最多显示的行数
	/**
	 * selectRow is the row of the focused item. minRow and maxRow bound the rows of the created
	 * window, and onScrollChanged compares selectRow against them using scrollEdge.
	 */
	private int selectIndex;// 当前获取焦点的View的Index
	private int selectRow;
	private int minRow;
	private int maxRow;
	private WindowManager wm;
	/**
	 * Registered on each adapter given to setAdapter so that data changes reach notifyChanged
	 * below.
	 */
	public AdapterDataSetObservable mDataSetObservable;

	/**
	 * Runs deferred item creation on the looper of the thread that built the view.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == ACTION_INIT_ITEMS) {
				initItems();
			}
		}
	};

	public TvGridView(Context context) {
		this(context, null);
	}

	public TvGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TvGridView);
		cursorRes = a.getResourceId(R.styleable.TvGridView_cursorRes, 0);
		scalable = a.getBoolean(R.styleable.TvGridView_scalable, true);
		initFocus = a.getBoolean(R.styleable.TvGridView_initFocus, true);
		scale = a.getFloat(R.styleable.TvGridView_scale, 1);
		// When the display is exactly 672 px tall, the scale attribute is ignored and focused
		// items keep their size.
		if (getResources().getDisplayMetrics().heightPixels == 672) {
			scale = 1;
		}
		animationType = a.getInt(R.styleable.TvGridView_animationType, ANIM_DEFAULT);
		delay = a.getInteger(R.styleable.TvGridView_delay, 10);
		scrollMode = a.getInt(R.styleable.TvGridView_scrollMode, 0);
		scrollDelay = a.getInteger(R.styleable.TvGridView_scrollDelay, 10);
		scrollDuration = a.getInteger(R.styleable.TvGridView_scrollDuration, 10);
		durationLarge = a.getInteger(R.styleable.TvGridView_durationLarge, 0);
		durationSmall = a.getInteger(R.styleable.TvGridView_durationSmall, 0);
		durationTraslate = a.getInteger(R.styleable.TvGridView_durationTranslate, 0);
		columns = a.getInteger(R.styleable.TvGridView_columns, 2);
		spaceHori = (int) a.getDimension(R.styleable.TvGridView_spaceHori, 0);
		spaceVert = (int) a.getDimension(R.styleable.TvGridView_spaceVert, 0);
		itemWidth = (int) a.getDimension(R.styleable.TvGridView_itemWidth, 10);
		itemHeight = (int) a.getDimension(R.styleable.TvGridView_itemHeight, 10);
		paddingLeft = (int) a.getDimension(R.styleable.TvGridView_paddingLeft, 0);
		paddingTop = (int) a.getDimension(R.styleable.TvGridView_paddingTop, 0);
		// Each border is the sum of a dimension attribute and a plain integer attribute. A nonzero
		// uniform border overrides all four sides.
		boarder = (int) a.getDimension(R.styleable.TvGridView_boarder, 0) + a.getInteger(R.styleable.TvGridView_boarderInt, 0);
		if (boarder == 0) {// 未设置统一边框时，分别读取四个边框
			boarderLeft = (int) a.getDimension(R.styleable.TvGridView_boarderLeft, 0) + a.getInteger(R.styleable.TvGridView_boarderLeftInt, 0);
			boarderTop = (int) a.getDimension(R.styleable.TvGridView_boarderTop, 0) + a.getInteger(R.styleable.TvGridView_boarderTopInt, 0);
			boarderRight = (int) a.getDimension(R.styleable.TvGridView_boarderRight, 0) + a.getInteger(R.styleable.TvGridView_boarderRightInt, 0);
			boarderBottom = (int) a.getDimension(R.styleable.TvGridView_boarderBottom, 0) + a.getInteger(R.styleable.TvGridView_boarderBottomInt, 0);
		} else {
			boarderLeft = boarder;
			boarderTop = boarder;
			boarderRight = boarder;
			boarderBottom = boarder;
		}

		// With no explicit cursor resource, the resource is chosen by exact display width. Any
		// other width, or a missing per-width resource, falls back to the 1920 attribute.
		if (cursorRes == 0) {// 按屏幕宽度选择边框资源
			switch (getResources().getDisplayMetrics().widthPixels) {
			case 1280:
				cursorRes = a.getResourceId(R.styleable.TvGridView_cursorRes_1280, 0);
				break;
			case 1920:
				cursorRes = a.getResourceId(R.styleable.TvGridView_cursorRes_1920, 0);
				break;
			case 2560:
				cursorRes = a.getResourceId(R.styleable.TvGridView_cursorRes_2560, 0);
				break;
			case 3840:
				cursorRes = a.getResourceId(R.styleable.TvGridView_cursorRes_3840, 0);
				break;
			case 4096:
				cursorRes = a.getResourceId(R.styleable.TvGridView_cursorRes_4096, 0);
				break;
			}
			// If this still yields 0, the cursor later gets setBackgroundResource(0), which means
			// no background image.
			if (cursorRes == 0) {
				cursorRes = a.getResourceId(R.styleable.TvGridView_cursorRes_1920, 0);
			}
		}
		a.recycle();
		// init must come after the attributes are read, but it does not depend on them.
		init();
	}

	public TvGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, attrs);
	}

	private void init() {
		itemIds = new SparseArray<Integer>();
		mScroller = new Scroller(getContext());
		wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		mDataSetObservable = new AdapterDataSetObservable();
		mRecycleBin = new RecycleBin();
	}

	/**
	 * 设置数据源，initGridView 只在第一次设置时执行，随后异步创建各项
	 */
	public void setAdapter(TvBaseAdapter adapter) {
		// The adapter is registered again on every call and the old views are cleared first. Item
		// creation runs DELAY ms later on the handler, after initGridView has applied padding on
		// the first call.
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObservable(mDataSetObservable);
		}

		clear();
		if (isInit) {
			initGridView();
			isInit = false;
		}
		Message msg = handler.obtainMessage();
		msg.what = ACTION_INIT_ITEMS;
		handler.sendMessageDelayed(msg, DELAY);
	}

	/**
	 * Scrapped views are detached rather than children, so removeAllViews does not reach them and
	 * each needs removeDetachedView. Setting focusIsOut to true makes the next focus inside the
	 * grid go through scrollIToCenter. Only the scroller's final Y is reset here, not the current
	 * scroll position.
	 */
	private void clear() {
		itemIds.clear();
		removeAllViews();
		mRecycleBin.getActiveViews().clear();
		for (int i = 0; i < mRecycleBin.getScrapViews().size(); i++)
			removeDetachedView(mRecycleBin.getScrapViews().valueAt(i), false);
		mRecycleBin.getScrapViews().clear();
		clearDisappearingChildren();
		destroyDrawingCache();
		focusIsOut = true;
		mScroller.setFinalY(0);
		parentLayout = false;
	}

	/**
	 * 按边框设置内边距,并重新设置TvGridView的布局参数
	 */
	public void initGridView() {
		// Rebuilds the layout params with the old size and margins and sets padding to each border
		// times scale. clipToPadding false lets scaled items and the cursor draw into that
		// padding. Parents other than RelativeLayout or LinearLayout are left untouched.
		if (getParent() instanceof RelativeLayout) {
			RelativeLayout.LayoutParams oldParams = (RelativeLayout.LayoutParams) getLayoutParams();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(oldParams.width, oldParams.height);
			setPadding((int) (boarderLeft * scale), (int) (boarderTop * scale), (int) (boarderRight * scale), (int) (boarderBottom * scale));
			setClipChildren(true);
			setClipToPadding(false);
			params.setMargins(oldParams.leftMargin, oldParams.topMargin, oldParams.rightMargin, oldParams.bottomMargin);
			setLayoutParams(params);
		} else if (getParent() instanceof LinearLayout) {
			LinearLayout.LayoutParams oldParams = (LinearLayout.LayoutParams) getLayoutParams();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(oldParams.width, oldParams.height);
			setPadding((int) (boarderLeft * scale), (int) (boarderTop * scale), (int) (boarderRight * scale), (int) (boarderBottom * scale));
			setClipChildren(true);
			setClipToPadding(false);
			params.setMargins(oldParams.leftMargin, oldParams.topMargin, oldParams.rightMargin, oldParams.bottomMargin);
			setLayoutParams(params);
		}
	}

	/**
	 * 主要算出在当前屏幕能放下几排item,再遍历创建符合条件的所有Item<br>
	 * 最后创建选择框,并按需让第一项获取焦点
	 */
	private void initItems() {
		// Returns early when views already exist, so an extra posted call cannot create
		// duplicates.
		if (adapter == null)
			return;
		if (getChildCount() > 0) {
			Log.e("getChildCount ", "=======" + getChildCount());
			return;
		}
		// row is how many item rows fit the display height, plus one extra when the fit is not
		// exact. For 1080 px, 300 px items and 20 px spacing, 780 / 320 is 2 with a remainder, so
		// row is 4. With 4 columns, initLength is min(count - 1, 31), which is two screens of
		// items.
		int height = wm.getDefaultDisplay().getHeight();
		int row = (height - itemHeight) % (itemHeight + spaceVert) == 0 ? ((height - itemHeight) / (itemHeight + spaceVert) + 1) : ((height - itemHeight) / (itemHeight + spaceVert) + 2);
		initLength = Math.min(adapter.getCount() - 1, columns * row * 2 - 1);
		indexMin = 0;
		indexMax = initLength;
		minRow = 0;
		// Rounds initLength / columns up. For initLength 31 and 4 columns this is 8.
		maxRow = initLength % columns == 0 ? (initLength / columns) : (initLength / columns + 1);
		for (int i = 0; i <= initLength; i++) {
			buildItem(i);
		}
		// The cursor is added after the items and stays hidden until an item gains focus.
		cursor = new ImageView(getContext());
		cursorId = UIUtils.buildId();
		cursor.setId(cursorId);
		cursor.setBackgroundResource(cursorRes);
		addView(cursor);
		cursor.setVisibility(GONE);
		// The first item takes focus only if nothing under the parent already has it.
		if (initFocus) {
			if (((ViewGroup) getParent()).findFocus() == null) {
				View view = mRecycleBin.getActiveView(0);
				if (view != null) {
					view.requestFocus();
				}
			}
		}
	}

	/**
	 * Set while buildList runs. Key dispatch and scrollIToCenter also back off while it is true.
	 */
	private boolean isBuilding;
	private int cursorId;

	/**
	 * 根据方向和当前屏幕显示条目判断新list的开头索引和结尾索引 <br>
	 * 有新list后更新RecycleBin的activeViews内容,释放多余的View到ScrapList中
	 * 
	 * @param next
	 *            方向
	 */
	private void buildList(boolean next) {
		// Example, going forward with screenMaxCount 4, columns 4, window 0 to 31 and 100 items:
		// scrapEnd = min(20, 12) = 12, so positions 0 to 11 are scrapped; positions 32 to 51 are
		// built; the window becomes 12 to 51 with minRow 3 and maxRow 13.
		if (isBuilding)
			return;
		if (adapter.getCount() == initLength)
			return;
		isBuilding = true;
		int scrapStart, scrapEnd;// 需要回收的范围
		int start, end;// 需要创建的范围
		if (next) {
			scrapStart = indexMin;
			scrapEnd = Math.min(scrapStart + (screenMaxCount + 1) * columns, indexMax - (screenMaxCount + 1) * columns + 1);
			// Rounds down to a row boundary so only whole rows leave the window.
			scrapEnd = scrapEnd - scrapEnd % columns;
			indexMin = scrapEnd;
			start = indexMax + 1;
			end = Math.min(start + (screenMaxCount + 1) * columns, adapter.getCount());
			indexMax = end - 1;
			minRow = indexMin % columns == 0 ? (indexMin / columns) : (indexMin / columns + 1);
			if (start < end)
				maxRow = end % columns == 0 ? (end / columns) : (end / columns + 1);
		} else {
			scrapEnd = indexMax + 1;
			scrapStart = Math.max(scrapEnd - (screenMaxCount + 1) * columns, indexMin + (screenMaxCount + 1) * columns);
			scrapStart = scrapStart - scrapStart % columns;
			indexMax = scrapStart - 1;

			start = Math.max(0, indexMin - (screenMaxCount + 1) * columns);
			start = start - start % columns;
			end = Math.max(0, indexMin);
			end = end - end % columns;
			indexMin = start;
			minRow = indexMin % columns == 0 ? (indexMin / columns) : (indexMin / columns + 1);
			maxRow = indexMax % columns == 0 ? (indexMax / columns) : (indexMax / columns + 1);
		}
		// Scrapping runs before building so the new positions can reuse the views just detached.
		for (int i = scrapStart; i < scrapEnd; i++) {
			mRecycleBin.scrapView(i);
		}
		for (; start < end; start++) {
			buildItem(start);
		}
		// Clearing this makes sure the next onLayout positions the new views.
		parentLayout = false;
		isBuilding = false;
	}

	private boolean layoutFlag;

	/**
	 * The cell offset is stored in the margins. Position 6 with 4 columns, 200 px wide items, 10
	 * px horizontal spacing, 300 px tall items and 20 px vertical spacing gives x = 2 * 210 = 420
	 * and y = 1 * 320 = 320. onLayout adds paddingLeft and paddingTop later.
	 */
	private void buildItem(int position) {
		int x = position % columns * (itemWidth + spaceHori);
		int y = position / columns * (itemHeight + spaceVert);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
		// With initLength 1, meaning two items, a right margin of twice paddingLeft is added.
		if (initLength == 1) {
			rlp.setMargins(x, y, paddingLeft * 2, 0);
		} else {
			rlp.setMargins(x, y, 0, 0);
		}
		// A view scrapped from this same position is reattached without calling adapter.getView.
		// Otherwise the scrap view with the highest position is removed for good and passed to
		// getView as convertView.
		View v = mRecycleBin.getScrapView(position);
		if (v == null) {
			View scrapV = mRecycleBin.retrieveFromScrap();
			if (scrapV != null) {
				removeDetachedView(scrapV, false);
				itemIds.remove(scrapV.getId());
			}
			v = adapter.getView(position, scrapV, this);
			addView(v, rlp);
			int id = v.getId();
			// Views without an id get a generated one so itemIds can map them.
			if (id == View.NO_ID)
				id = UIUtils.buildId();
			v.setId(id);
			itemIds.put(id, position);
			bindEventOnChild(v, position);
		} else if (getChildCount() > position) {
			attachViewToParent(v, position, rlp);
		} else {
			Log.i("View", getChildCount() + "---" + position);
			itemIds.remove(v.getId());
			addView(v, rlp);
			int id = v.getId();
			if (id == View.NO_ID)
				id = UIUtils.buildId();
			v.setId(id);
			itemIds.put(id, position);
			bindEventOnChild(v, position);
		}
		// Registering the view as active and raising layoutFlag makes the next onLayout place it.
		mRecycleBin.addActiveView(position, v);
		layoutFlag = true;
	}

	/**
	 * The index is captured when the view is bound. A view reattached from scrap for the same
	 * position keeps these listeners, while a view passed through getView is bound again with its
	 * new index.
	 */
	private void bindEventOnChild(final View view, final int index) {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new OnKeyListener() {// 按键事件

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// BACK notifies the listener but returns false so normal back handling
						// continues. MENU is always consumed. RIGHT is consumed only on the last
						// item. LEFT in the first column is consumed only when a left listener
						// exists.
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							switch (event.getKeyCode()) {
							case KeyEvent.KEYCODE_BACK:
								if (onItemBackKeyListener != null) {
									onItemBackKeyListener.onItemBackKey(view, index);
								}
								return false;
							case KeyEvent.KEYCODE_MENU:
								if (onItemMenuKeyListenter != null) {
									onItemMenuKeyListenter.onItemMenuKey(view, index);
								}
								return true;
							case KeyEvent.KEYCODE_DPAD_RIGHT:
								return index == adapter.getCount() - 1;
							case KeyEvent.KEYCODE_DPAD_LEFT:
								if (index % columns == 0) {
									if (onItemLeftKeyListener != null) {
										onItemLeftKeyListener.onItemLeftKey(view, index);
										return true;
									}
								}
								break;
							case KeyEvent.KEYCODE_DPAD_DOWN:
								// Example with 4 columns and 10 items: index 6 has no item below
								// (10 >= 10), but its row 1 differs from the last row 2, so focus
								// jumps to position 9. Index 8 is already in row 2, so it falls
								// through and the key is consumed below.
								if ((index + columns >= adapter.getCount()) && ((index / columns) != ((adapter.getCount() - 1) / columns))) {// 如果不是最后一行，则跳到最后一行最后一个item
									setLastItemFocus();
									return true;
								}
								// If an item exists below, the down listener's result decides;
								// with no listener the key is left to normal focus search.
								if ((adapter.getCount() > columns) && (index < (adapter.getCount() - columns))) {
									if (onItemDownKeyListener != null) {
										return onItemDownKeyListener.onItemDownKeyListener(view, index);
									}
								} else {
									LogUtil.LOGD("gridView", "gridView Down: return true index:" + index + " count" + (adapter.getCount() - columns));
									return true;
								}
								break;
							case KeyEvent.KEYCODE_DPAD_UP:
								// The first row, and any grid with no more items than columns,
								// consumes UP so focus cannot leave upward from the top.
								if ((adapter.getCount() > columns) && (index >= columns)) {
									if (onItemUpKeyListener != null) {
										LogUtil.LOGD("gridView", "******668");
										return onItemUpKeyListener.onItemUpKeyListener(view, index);
									} else {
										LogUtil.LOGD("gridView", "******671");
										return false;
									}
								} else {
									return true;
								}
							}
						}
						return false;
					}
				});
		// The cursor moves 100 ms later; moveCover checks isFocused, so a view that lost focus in
		// that time gets no cursor. Focus loss hides the cursor at once and shrinks the view.
		view.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(final View view, boolean hasFocus) {
				if (hasFocus) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							moveCover(view);
						}
					}, 100);
					if (onItemSelectListener != null) {
						onItemSelectListener.onItemSelect(view, index);
					}
					scrollIToCenter(view);
				} else {
					returnCover(view);
					if (onItemSelectListener != null)
						onItemSelectListener.onItemDisSelect(view, index);
				}
			}
		});
		view.setOnClickListener(new OnClickListener() {// 设置点击事件回调
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(v, index);
				}
			}
		});
		// The long click is always consumed, even with no listener set.
		view.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (onItemLongClickListener != null) {
					onItemLongClickListener.onItemLongClick(v, index);
				}
				return true;
			}
		});

	}

	/**
	 * measureChildren also measures the cursor, but only active items count toward the size. That
	 * extent does not include paddingLeft or paddingTop, which onLayout adds.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int realTotalWidth = 0, realTotalHeight = 0;
		for (int i = indexMin; i <= indexMax; i++) {
			View v = mRecycleBin.getActiveView(i);
			if (v != null) {
				int w = v.getMeasuredWidth();
				int h = v.getMeasuredHeight();
				MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
				realTotalWidth = Math.max(realTotalWidth, w + lp.leftMargin + lp.rightMargin);
				realTotalHeight = Math.max(realTotalHeight, h + lp.topMargin + lp.bottomMargin);
			}
		}
		// The extent of active items (the grid offset in their margins plus their size) is used
		// only when the spec is not EXACTLY. An extent of zero falls back to the spec size.
		setMeasuredDimension((widthMode == MeasureSpec.EXACTLY || realTotalWidth == 0) ? widthSize : realTotalWidth, (heightMode == MeasureSpec.EXACTLY || realTotalHeight == 0) ? heightSize
				: realTotalHeight);
	}

	/**
	 * RelativeLayout's own layout is never run here. Active items are placed from their index plus
	 * padding, and the cursor is placed only by setBorderParams.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (parentLayout) {
			parentLayout = false;
			return;
		}

		if (layoutFlag || changed) {
			for (int i = indexMin; i <= indexMax; i++) {
				View child = mRecycleBin.getActiveView(i);
				if (child != null) {
					int w = child.getMeasuredWidth();
					int h = child.getMeasuredHeight();
					int x = i % columns * (itemWidth + spaceHori);
					int y = i / columns * (itemHeight + spaceVert);
					child.layout(x + paddingLeft, y + paddingTop, x + w + paddingLeft, y + h + paddingTop);
				}
			}
			// screenMaxCount and scrollEdge are refreshed only when new items were built or the
			// size changed.
			screenMaxCount = (getHeight() + spaceVert) % (itemHeight + spaceVert) == 0 ? ((getHeight() + spaceVert) / (itemHeight + spaceVert)) : ((getHeight() + spaceVert)
					/ (itemHeight + spaceVert) + 1);
			switch (scrollMode) {
			case 0:
			case 1:
				scrollEdge = screenMaxCount / 2 + screenMaxCount % 2;
				break;
			case 2:
				scrollEdge = 1;
				break;
			}
			layoutFlag = false;
		}
	}

	/**
	 * While a scroll animation or buildList is running, every key-down is consumed, so focus
	 * cannot outrun the created window. Non D-pad keys leave direc at 0 and pass through.
	 */
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!mScroller.isFinished() || isBuilding || itemIds == null)
				return true;
			if (event.getRepeatCount() != 0) {// 长按产生的重复按键直接消费
				return true;
			}
			int direc = 0;
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
				direc = View.FOCUS_UP;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				direc = View.FOCUS_LEFT;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				direc = View.FOCUS_RIGHT;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				direc = View.FOCUS_DOWN;
				break;
			}
			final int tempDirection = direc;
			View focusView = findFocus();
			if (focusView != null && direc != 0) {
				// focusSearch predicts where focus will go before the framework moves it. This
				// lets the grid scroll in step with the move.
				View nextView = focusView.focusSearch(direc);
				if (nextView != null) {
					int key = itemIds.get(focusView.getId());
					Integer selectIndexObj = itemIds.get(nextView.getId());
					if (selectIndexObj == null) {// 如果下一个焦点不在组ViewGroup中
						parentLayout = true;
						focusIsOut = true;
						return super.dispatchKeyEventPreIme(event);
					} else {
						focusIsOut = false;
						selectIndex = selectIndexObj;
						// A target outside the created window is refused by consuming the key.
						if (selectIndex < indexMin || selectIndex > indexMax)
							return true;
						selectRow = key / columns;
						int selectRowTmp = selectIndex / columns;
						boolean isScroll = false;
						// Mode 2 scrolls down when the target's top, relative to the scroll
						// offset, reaches the last full visible row. With padding 0, a 320 px row
						// pitch and screenMaxCount 4, that threshold is 960 px. It scrolls up when
						// the target is above the top edge and focus did not start in row 0.
						if (scrollMode == 2) {// 平铺直接滚动
							if (selectRowTmp > selectRow) {// 向下
								isScroll = (nextView.getTop() - mScroller.getFinalY()) >= paddingTop + (itemHeight + spaceVert) * (screenMaxCount - 1);
							} else if (selectRowTmp < selectRow) {// 向上
								isScroll = (nextView.getTop() - mScroller.getFinalY() < paddingTop) && selectRow != 0;
							}
						} else {// 0、1模式在翻页时的选中效果相同
							// This local maxRow is the total row count, not the window field.
							// Example with screenMaxCount 5, a 320 px row pitch and padding 0:
							// moving down scrolls once the target top reaches 640 px, and mode 0
							// also needs at least 2 rows remaining after the target.
							int maxRow = adapter.getCount() % columns == 0 ? (adapter.getCount() / columns) : (adapter.getCount() / columns + 1);
							if (selectRowTmp > selectRow) {// 向下滚动且超过了半屏且到了最后几项依然没到边
								isScroll = ((nextView.getTop() - mScroller.getFinalY()) >= paddingTop + (itemHeight + spaceVert) * (screenMaxCount - 1) / 2)
										&& (scrollMode == 1 || ((maxRow - selectRowTmp) >= (screenMaxCount - 1) / 2 + (screenMaxCount + 1) % 2));
							} else if (selectRowTmp < selectRow) {// 向上滚动且超过了半屏且到了最前几项依然没到边
								// For the same numbers, moving up scrolls when the target top is
								// below 320 px. Mode 0 also needs the target row to be at least 1.
								isScroll = ((nextView.getTop() - mScroller.getFinalY()) < paddingTop + (itemHeight + spaceVert) * (screenMaxCount - 3) / 2 && selectRow != 0)
										&& (scrollMode == 1 || (selectRowTmp >= (screenMaxCount - 3) / 2 + (screenMaxCount + 1) % 2));
							}
						}
						// selectRow is updated now and the one-row scroll starts scrollDelay ms
						// later. The key still goes to super, so focus moves as usual.
						if (isScroll) {
							if (selectRowTmp > -1) {
								selectRow = selectRowTmp;
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										scrollByRow(tempDirection, 1);
									}
								}, scrollDelay);
								LogUtil.LOGD("gridView", "****1009");
							} else {
								LogUtil.LOGD("gridView", "****1011");
								return true;
							}
						}
					}
				}
			}
		}
		return super.dispatchKeyEventPreIme(event);
	}

	/**
	 * Acts only when the scroll has reached the scroller's final Y. When the selected row is
	 * within scrollEdge rows of the window's last or first row, the window is extended in that
	 * direction.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (t == mScroller.getFinalY()) {
			if (t > oldt) {// 向下滚动
				if (maxRow - selectRow <= scrollEdge) {
					buildList(true);
				}
			} else if (t < oldt) {// 向上滚动
				if (selectRow - minRow <= scrollEdge) {
					buildList(false);
					LogUtil.LOGD("gridView", "******1047");
				}
			}
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	/**
	 * Starts from the final Y rather than the current one, so a second call during an animation
	 * adds to the first target. invalidate drives computeScroll.
	 */
	private void scrollByRow(int direction, int row) {
		if (selectRow >= 0 && selectRow <= maxRow) {
			int y = (itemHeight + spaceVert) * row;
			if (direction == View.FOCUS_UP) {
				mScroller.startScroll(0, mScroller.getFinalY(), 0, -y, scrollDuration);
			} else if (direction == View.FOCUS_DOWN) {
				mScroller.startScroll(0, mScroller.getFinalY(), 0, y, scrollDuration);
			}
			invalidate();
		}
	}

	/**
	 * Runs only when focus enters the grid from outside (focusIsOut), and moves the new row toward
	 * scrollEdge rows below the top. Example in mode 0 with screenMaxCount 5 (scrollEdge 3),
	 * finalY 0, 4 columns and 100 items: focus at position 20 gives focusRow 6, selectRowTmp 3 and
	 * maxRow 25. Since currentRow 0 is below 21, the view scrolls down 3 rows.
	 */
	private void scrollIToCenter(View focusView) {
		if (scrollMode == 2)
			return;
		if (!focusIsOut)
			return;// 焦点不越界不滚动
		if (screenMaxCount <= 0)
			return;
		if (!mScroller.isFinished())
			return;
		if (isBuilding)
			return;
		int maxRow = adapter.getCount() % columns == 0 ? (adapter.getCount() / columns) : (adapter.getCount() / columns + 1);
		int currentRow = mScroller.getFinalY() / (itemHeight + spaceVert);
		int selectRowTmp = currentRow + scrollEdge;
		selectRow = itemIds.get(focusView.getId()) / columns;// 第0行就是从0开始计算的，第0行的选项卡的id为0
		int focusRow = selectRow + 1;// 从1开始计算的行号
		// Mode 1 uses an edge margin of 0, so upward moves always take the middle case below.
		int edgeMargin = scrollEdge;
		switch (scrollMode) {
		case 0:
			break;
		case 1:
			edgeMargin = 0;
			break;
		}
		if (focusRow > selectRowTmp) {// 滚动方向是向下
			if (focusRow > maxRow - edgeMargin + 2) {// 已接近最后几行,不再滚动
				return;
			}
			if (currentRow < maxRow - screenMaxCount + 1) {// 如果当前的top列已经小于最大top列
				int i = focusRow - selectRowTmp;
				if (i >= adapter.getCount() - focusRow + 1) {
					i = selectRowTmp - focusRow - 1;
				}
				scrollByRow(View.FOCUS_DOWN, i);
			}
		} else if (focusRow < selectRowTmp) {// 滚动方向是向上
			// Example: currentRow 4, selectRowTmp 7 and focus at row index 2 give focusRow 3 and i
			// = 4. Since i >= 3 it becomes 3, and the view scrolls up 3 rows.
			if (currentRow > 0) {// 当前不在顶部
				int i = selectRowTmp - focusRow;
				if (focusRow >= edgeMargin - 1) {// 这就是滚动中间的普通情况
					if (i >= focusRow) {
						i = i - 1;
					}
				} else if (focusRow == 1) {// 第一行滚到顶的特殊情况
					i = 1;
				} else {
					i = 0;
				}
				scrollByRow(View.FOCUS_UP, i);
			}
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	/**
	 * Does nothing before initItems has created the cursor, or if focus already moved on during
	 * the 100 ms delay.
	 */
	private void moveCover(View view) {
		if (cursor == null)
			return;
		if (!view.isFocused())
			return;
		setBorderParams(view);
	}

	private void returnCover(View view) {
		if (cursor == null)
			return;
		cursor.setVisibility(GONE);
		if (scalable) {
			scaleToNormal(view);
		}
	}

	/**
	 * Item and cursor grow together from 1 to scale over durationLarge. In translate mode this set
	 * is then replaced in animatorSet by the move animation.
	 */
	private void scaleToLarge(View view) {
		if (!view.isFocused())
			return;
		animatorSet = new AnimatorSet();
		largeX = ObjectAnimator.ofFloat(view, "ScaleX", new float[] { 1, scale });
		ObjectAnimator largeY = ObjectAnimator.ofFloat(view, "ScaleY", new float[] { 1, scale });
		ObjectAnimator cursorX = ObjectAnimator.ofFloat(cursor, "ScaleX", new float[] { 1, scale });
		ObjectAnimator cursorY = ObjectAnimator.ofFloat(cursor, "ScaleY", new float[] { 1, scale });
		animatorSet.setDuration(durationLarge);
		animatorSet.play(largeX).with(largeY).with(cursorX).with(cursorY);
		animatorSet.start();
	}

	/**
	 * Only the item is animated back, from its current scale to 1. The cursor keeps its scale but
	 * is already hidden.
	 */
	private void scaleToNormal(View view) {
		if (animatorSet == null)
			return;
		if (animatorSet.isRunning())
			animatorSet.cancel();
		animatorSet = new AnimatorSet();
		ObjectAnimator smallX = ObjectAnimator.ofFloat(view, "ScaleX", new float[] { 1 });
		smallX.setDuration(durationSmall);
		ObjectAnimator smallY = ObjectAnimator.ofFloat(view, "ScaleY", new float[] { 1 });
		smallY.setDuration(durationSmall);
		animatorSet.play(smallX).with(smallY);
		animatorSet.start();

	}

	/**
	 * The cursor rectangle is the item cell expanded by the borders. A left margin of 420 px,
	 * paddingLeft 0, 10 px side borders and a 200 px item give l = 410 and r = 630. The item is
	 * brought to front first so the cursor then draws above it.
	 */
	private void setBorderParams(View view) {
		cursor.clearAnimation();
		cursor.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		int l = lp.leftMargin + paddingLeft - boarderLeft;
		int t = lp.topMargin + paddingTop - boarderTop;
		int r = l + itemWidth + boarderRight + boarderLeft;
		int b = t + itemHeight + boarderBottom + boarderTop;
		switch (animationType) {
		case ANIM_DEFAULT:
			cursor.layout(l, t, r, b);
			view.bringToFront();
			cursor.bringToFront();
			if (scalable) {
				scaleToLarge(view);
			}
			break;
		case ANIM_TRASLATE:
			// The start values are read before cursor.layout moves it, so the cursor animates from
			// its old cell to the new one.
			ObjectAnimator mover = ObjectAnimator.ofFloat(cursor, "x", cursor.getLeft(), l);
			ObjectAnimator movery = ObjectAnimator.ofFloat(cursor, "y", cursor.getTop(), t);
			cursor.layout(l, t, r, b);
			view.bringToFront();
			cursor.bringToFront();
			if (scalable) {
				scaleToLarge(view);
			}
			animatorSet = new AnimatorSet();
			animatorSet.play(movery).with(mover);
			animatorSet.setDuration(durationTraslate);
			animatorSet.setInterpolator(new DecelerateInterpolator(1.0f));
			animatorSet.start();
			break;
		default:
			break;
		}
	}

	/**
	 * If the adapter now has no more items than the window holds, the grid is cleared and rebuilt
	 * on the next handler turn. Otherwise existing views stay, and later buildList calls read the
	 * new count.
	 */
	public class AdapterDataSetObservable extends DataSetObservable {
		@Override
		public void notifyChanged() {
			if (adapter.getCount() <= indexMax + 1) {
				clear();
				handler.post(new Runnable() {
					@Override
					public void run() {
						initItems();
					}
				});
			}
			super.notifyChanged();
		}

		@Override
		public void notifyInvalidated() {
			super.notifyInvalidated();
		}
	}

	/**
	 * Both arrays are keyed by adapter position. Active views are attached children; scrap views
	 * are detached but still belong to this group until removeDetachedView.
	 */
	class RecycleBin {
		private final static String TAG = "RecycleBin";
		private SparseArray<View> activeViews;
		private SparseArray<View> scrapViews;// 可从 list 中复用的碎片视图

		public RecycleBin() {
			activeViews = new SparseArray<View>();
			scrapViews = new SparseArray<View>();
		}

		/**
		 * Drops background and image drawables of a view that is leaving the grid for good.
		 */
		private void recyleView(View view) {
			// 清除对图片和view的引用
			view.setBackgroundResource(0);
			if (view instanceof ImageView) {
				((ImageView) view).setImageResource(0);
			}
		}

		public SparseArray<View> getActiveViews() {
			return activeViews;
		}

		public SparseArray<View> getScrapViews() {
			return scrapViews;
		}

		/**
		 * Only direct children of a ViewGroup are cleared, not deeper descendants.
		 */
		public void recycleViewGroup(View view) {
			if (view instanceof ViewGroup) {
				ViewGroup root = (ViewGroup) view;
				for (int i = 0; i < root.getChildCount(); i++) {
					View child = root.getChildAt(i);
					recyleView(child);
				}
			} else {
				recyleView(view);
			}
		}

		public void addActiveView(int position, View view) {
			activeViews.put(position, view);
		}

		public View getActiveView(int position) {
			return activeViews.get(position);
		}

		/**
		 * Detaching rather than removing lets buildItem reattach the view cheaply if the same
		 * position returns.
		 */
		public void scrapView(int position, View v) {
			if (v != null) {
				activeViews.remove(position);
				detachViewFromParent(v);
				scrapViews.put(position, v);
				// Scrapped views are capped at two screens of items. valueAt(0) is the lowest
				// scrapped position, because SparseArray keeps keys sorted. That view loses its
				// images and id mapping and is removed from the grid for good.
				if (scrapViews.size() >= 2 * screenMaxCount * columns) {// 当scrap列表多于两屏时，进行回收
					v = scrapViews.valueAt(0);
					if (v != null) {
						recycleViewGroup(v);
						removeDetachedView(v, false);
						scrapViews.removeAt(0);
						itemIds.remove(v.getId());
					}
				}
			}
		}

		public void scrapView(int position) {
			scrapView(position, activeViews.get(position));
		}

		/**
		 * A scrap view can be handed out only once, because it is removed from the scrap list.
		 */
		public View getScrapView(int position) {
			View view = scrapViews.get(position);
			if (view != null) {
				scrapViews.remove(position);
			}
			return view;
		}

		/**
		 * Takes the scrap view with the highest position, or null when none is left.
		 */
		public View retrieveFromScrap() {
			int index = scrapViews.size() - 1;
			if (index < 0)
				return null;
			View result = scrapViews.valueAt(index);
			scrapViews.removeAt(index);
			return result;
		}
	}

	/**
	 * Returns null for positions outside the created window.
	 */
	public View getActiveView(int position) {
		if (mRecycleBin != null) {
			return mRecycleBin.getActiveView(position);
		}
		return null;
	}

	public RecycleBin getmRecycleBin() {
		if (mRecycleBin != null) {
			return mRecycleBin;
		}
		return null;
	}

	/**
	 * Positions outside the created window are ignored.
	 */
	public void setActiveItemFocus(int position) {
		if (mRecycleBin.getActiveView(position) != null) {
			mRecycleBin.getActiveView(position).requestFocus();
			LogUtil.LOGD("gridview", "setItemPositionFocus position:" + position + " requestFocus");
		}
	}

	public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
		this.onItemSelectListener = onItemSelectListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
		this.onItemLongClickListener = onItemLongClickListener;
	}

	public void setOnItemLeftKeyListener(OnItemLeftKeyListener onItemLeftKeyListener) {
		this.onItemLeftKeyListener = onItemLeftKeyListener;
	}

	public void setOnItemMenuKeyListenter(OnItemMenuKeyListenter onItemMenuKeyListenter) {
		this.onItemMenuKeyListenter = onItemMenuKeyListenter;
	}

	public void setOnItemDownKeyListener(OnItemDownKeyListener onItemDownKeyListener) {
		this.onItemDownKeyListener = onItemDownKeyListener;
	}

	public void setOnItemUpKeyListener(OnItemUpKeyListener onItemUpKeyListener) {
		this.onItemUpKeyListener = onItemUpKeyListener;
	}

	public void setOnItemBackKeyListener(OnItemBackKeyListener onItemBackKeyListener) {
		this.onItemBackKeyListener = onItemBackKeyListener;
	}

	/**
	 * onItemSelect fires on focus gain and onItemDisSelect on focus loss, both with the index
	 * bound to that view.
	 */
	public interface OnItemSelectListener {
		void onItemSelect(View view, int position);

		void onItemDisSelect(View view, int position);
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);

	}

	public interface OnItemLongClickListener {
		void onItemLongClick(View view, int position);

	}

	public interface OnItemLeftKeyListener {
		void onItemLeftKey(View view, int position);
	}

	public interface OnItemMenuKeyListenter {
		void onItemMenuKey(View view, int position);
	}

	/**
	 * The returned value becomes the item's onKey result for DOWN, so true blocks the focus move.
	 */
	public interface OnItemDownKeyListener {
		boolean onItemDownKeyListener(View view, int position);
	}

	/**
	 * The returned value becomes the item's onKey result for UP on rows below the first.
	 */
	public interface OnItemUpKeyListener {
		boolean onItemUpKeyListener(View view, int position);
	}

	public interface OnItemBackKeyListener {
		void onItemBackKey(View view, int position);
	}

	/**
	 * 聚焦item到数组最后一个
	 */
	public void setLastItemFocus() {
		// Does nothing when the last position is not in the created window.
		View view = mRecycleBin.getActiveView(adapter.getCount() - 1);
		if (view != null)
			view.requestFocus();
	}

}
