/*
 * Plays a list of songs as full-screen video on a TV, driven by remote keys and touch. A surface
 * callback creates a player when the surface appears and releases it when the surface goes. play()
 * gives that player the current song's parameters and, once per player, builds the controller and
 * progress timer that feed update(). Player state callbacks drive the waiting dialog, the seek
 * bar, the definition choice and the move to the next song. Three resettable timers hide the
 * toolbar, the song list and the settings panel. Every navigation path changes playIndex into
 * songsList and then calls startPlay().
 */
package com.dorronex.xblergetv.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.baidu.mobstat.StatService;
import com.lecloud.common.base.util.LogUtils;
import com.lecloud.common.base.util.Logger;
import com.lecloud.common.cde.LeCloud;
import com.letv.controller.LetvPlayer;
import com.letv.controller.PlayContext;
import com.letv.controller.imp.LetvPlayerControllerImp;
import com.letv.controller.interfacev1.ILetvPlayerController;
import com.letv.controller.interfacev1.ISplayerController;
import com.letv.universal.iplay.ISplayer;
import com.letv.universal.iplay.OnPlayStateListener;
import com.letv.universal.notice.UIObserver;
import com.letv.universal.play.util.PlayerParamsHelper;
import com.letv.universal.widget.ILeVideoView;
import com.letv.universal.widget.ReSurfaceView;
import com.dorronex.xblergetv.AppConst;
import com.dorronex.xblergetv.R;
import com.dorronex.xblergetv.adapter.PlayVodAdapter;
import com.dorronex.xblergetv.bean.SongBean;
import com.dorronex.xblergetv.dao.factory.ErgeDaoFactory;
import com.dorronex.xblergetv.network.HttpPostConnect;
import com.dorronex.xblergetv.receiver.NetworkChangeReceiver;
import com.dorronex.xblergetv.tv.SettingItem;
import com.dorronex.xblergetv.tv.TvPlayProgressDialog;
import com.dorronex.xblergetv.util.CanResetTimer;
import com.dorronex.xblergetv.util.LetvParamsUtils;
import com.dorronex.xblergetv.util.LogUtil;
import com.dorronex.xblergetv.util.PlayHelper;
import com.dorronex.xblergetv.util.PlayerTimer;
import com.dorronex.xblergetv.util.PopwinUtil;
import com.dorronex.xblergetv.util.StringFormatUtil;
import com.dorronex.xblergetv.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Observable;

/**
 * Acts as the click listener for every toolbar control, as the player's state listener through
 * videoState, and as an observer whose update() receives state and progress bundles.
 */
public class TVPlayVodActivity extends Activity implements OnClickListener, OnKeyListener, OnPlayStateListener,
		UIObserver {

	/**
	 * Rows of the settings panel opened by the menu key; their current labels are read back on
	 * center or enter and passed to tvSet.
	 */
	private SettingItem setItemHuzhi,setItemBofang,setItemShoucang;
	
    /**
     * Settings panel; whether it is visible decides how the arrow, center, enter, back and menu
     * keys are handled in onKeyDown.
     */
    private RelativeLayout tv_setting_rl;
	
	/**
	 * Parameters built for the current song in play(); createOnePlayer reads its play mode to
	 * decide whether to seek back to the saved position.
	 */
	private Bundle mBundle;
	/**
	 * Built on the first play() of each player and cleared in stopAndRelease, so it stays paired
	 * with the current player.
	 */
	private ILetvPlayerController playerController;

	protected boolean isTrackingTouch;
	
	
	/**
	 * 视频SURFACE元素
	 */
	private ReSurfaceView layout_player;
	

	/**
	 * Created in createOnePlayer when the surface appears and set to null in stopAndRelease when
	 * it goes.
	 */
	private ISplayer player;
	

	/**
	 * 播放上下文
	 */
	private PlayContext playContext;

	/**
	 * 视频播放view
	 */
	private ILeVideoView videoView;

	/**
	 * 横屏播放视图的工具条
	 */
	private RelativeLayout rl_landscape_toolbar;
	
	/**
	 * 横屏视图的工具条背景
	 */
	private RelativeLayout rl_landscape_box;
	
	/**
	 * 横屏视图的进度条
	 */
	private SeekBar seek_vod_landscape;
	
	/**
	 * 横屏视图进度文字
	 */
	private TextView tv_time_landscape;
	
	/**
	 * Shows the elapsed time, while tv_time_landscape shows the total; update() sets both.
	 */
	private TextView tv_time_landscape_l;
	
	/**
	 * 视频播放进度总长度
	 */
	private int mDuration;
	
	/**
	 * 横屏视图的播放按钮
	 */
	private ImageView iv_landscape_play;
	
	/**
	 * 横屏视图播放上一首按钮
	 */
	private ImageView iv_landscape_play_prev;
	
	/**
	 * 横屏视图播放下一首按钮
	 */
	private ImageView iv_landscape_play_next;
	
	/**
	 * 横屏顶部栏的返回按钮
	 */
	private ImageView iv_landscape_exit;
	
	/**
	 * 横屏顶部栏的歌曲标题
	 */
	private TextView tv_title;
	
	/**
	 * 横屏视图顶部的工具条
	 */
	private RelativeLayout rl_landscape_title;
	
	/**
	 * 大锁播放界面不可见控件 承载锁
	 */
	private ImageView iv_big_lock;
	
	/**
	 * 锁定按钮
	 */
	private ImageView iv_small_lock;
	
	/**
	 * Large play sign shown while paused and hidden on play or seek, through showPlayStateView and
	 * hidePlayStateView.
	 */
	private ImageView iv_landscape_center_play;
	
	/**
	 * 横屏视图的清晰度按钮
	 */
	private ImageView iv_landscape_definition;
	
	/**
	 * 横屏视图的收藏按钮
	 */
	private ToggleButton tb_landscape_favorite;
	
	/**
	 * 横屏视图的下载按钮
	 */
	private View view_landscape_download;
	
	/**
	 * 横屏视图的循环播放按钮
	 */
	private ToggleButton tb_landscape_repeat;
	
	/**
	 * 横屏视图的选择播放列表按钮
	 */
	private TextView iv_landscape_xuanji;
	
	/**
	 * While this is visible, onKeyDown ignores left and right presses.
	 */
	private ImageView iv_loading_portrait;//加载提示动画
	
	private TextView tv_seek_state; //进度条拖动状态时显示的进度状态
	
	private AnimationDrawable buffer_anim;
	
	/**
	 * Fraction of the longer screen side used as the list item's image width in
	 * initViewSizefromImage.
	 */
	private float item_image_delta = 0.15367316F;
	
	/**
	 * Song list taken from the intent or the saved state; next() and prev() wrap playIndex at both
	 * ends of it.
	 */
	private ArrayList<SongBean> songsList;
	
	private int playIndex = 0;
	
	/**
	 * Static, so the first initViewSizefromImage computes it and later instances reuse it; the
	 * 0.01 check treats the initial zero as unset.
	 */
	private static float player_tool_delta = 0.0F; // 以屏幕高1314为基准的缩放比例
	
	
	
	/**
	 * 好多个延时控制
	 */
	private CanResetTimer mLandscapeTimer;
	
	/**
	 * Hides the song list on timeout; touches and item selections in the list reset it.
	 */
	private CanResetTimer mXuanjiTimer;
	
	/**
	 * Hides the settings panel on timeout; focus on the panel and key presses on its rows reset
	 * it.
	 */
	private CanResetTimer mTvSetTimeer;
	
	/**
	 * Marker used as a view tag: on iv_big_lock it means the screen is locked, on
	 * rl_landscape_toolbar it means the one-time size scaling is done.
	 */
	private Object luckObject = new Object();
	
	/**
	 * 播放列表
	 */
	private RecyclerView recyclerview_playvod;
	/**
	 * Besides the items, it tracks the playing song through play() and setCurrentPosition.
	 */
	private PlayVodAdapter playvodAdapter; 
	private Pair<Integer, Integer> playvod_item_size;  //子item的宽度和高度
	
	// 进度条拖动状态
    protected boolean isdragging = false;
	
	

	/**
	 * 控制进度管理器
	 */
	private PlayerTimer playerTimer;
	
	private final String TAG = "TVPlayVodActivity";
	
	// 是否退到后台标志位
	private boolean isBackgroud = false;
	
	/**
	 * Registered in onCreate and set to null after unregistering in onDestroy, so it is not
	 * unregistered twice.
	 */
	private NetworkChangeReceiver mNetReceiver;
	
	/**
	 * Set on the first prepared event, so the toolbar is shown automatically only once per
	 * activity.
	 */
	private boolean isCheckAutolock = false;
	
	/**
	 * Read once in onCreate; when true, the toolbar timeout also locks the screen.
	 */
	private boolean isAutoLock = false;
	
	private int oldAudioVolumn = -1;
	
	/**
	 * Position saved by stopAndRelease just before the player is torn down; it is used to resume
	 * when the surface comes back.
	 */
	private long lastposition;
	
	/**
	 * Registers surfaceCallback, which ties the player's life to the surface, so nothing plays
	 * until surfaceCreated runs. Exceptions are swallowed, leaving layout_player and videoView
	 * unset.
	 */
	private void initVideoView() {
		try {
			layout_player = (ReSurfaceView) findViewById(R.id.layout_player);
			videoView = layout_player;
			videoView.getHolder().addCallback(surfaceCallback);
		} catch (Exception e) {
		}
	}
	

	/**
	 * Needs videoView, so it must run after initVideoView; each player and the controller built in
	 * play() share this one context.
	 */
	private void initPlayContext() {
		playContext = new PlayContext(this); // playContext控制整个播放器的参数
		playContext.setVideoContentView(videoView.getMysef());
		playContext.setUsePlayerProxy(true);
	}

	/**
	 * 释放播放器资源
	 */
	private void stopAndRelease() {
		if (player != null) {
			// The position is read first, while the player is still live; then stop, reset and
			// release run in that order, and clearing the field lets callbacks and lifecycle
			// methods see that no player exists.
			lastposition=player.getCurrentPosition();
            player.stop();
			player.reset();
			player.release();
			player = null;
			// The controller and its timer hold this player; play() builds them for the next one.
			playerController = null;
		}
	}

	/**
	 * Checked by the definition click: the quality popup opens only while this is empty.
	 */
	private String path = "";

	/**
	 * The player's lifetime follows the surface: each surfaceCreated builds a new player,
	 * surfaceDestroyed releases it, and size changes in between are passed on.
	 */
	private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			stopAndRelease();
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			createOnePlayer(holder.getSurface());
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			if (player != null) {
				PlayerParamsHelper.setViewSizeChange(player, width, height);
			}
		}
	};

	/**
	 * 创建播放器并开始播放
	 */
	private void createOnePlayer(Surface serSurface) {
		// Order matters: the context and init come before the listener and display, the data
		// source comes before the optional seek, and then play() sets parameters and prepares. A
		// null surface throws, and the outer catch prints it.
		try {
			player = new LetvPlayer(); // 创建播放器对象
			player.setPlayContext(playContext);
			player.init();
			// 设置播放状态监听器

			player.setOnPlayStateListener(this);
			if (serSurface == null) {
				throw new RuntimeException("surface is null!");
			}
			player.setDisplay(serSurface);//设置播放界面
			player.setDataSource(path);
			// lastposition is zero on the first creation, so the && stops before mBundle, which
			// play() has not yet set, is read. After that, seeking back happens only in VOD play
			// mode.
			if(lastposition>0 && mBundle.getInt("playMode")==LetvParamsUtils.PLAY_MODE_VOD) player.seekTo(lastposition);

			try {
				// play() failures are printed, so the surface callback does not throw from here.
				play();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

	}

	public void resumeSeek() {
		isdragging = false;
	}
	
	public PlayerTimer getPlayerTimer() {
		return playerTimer;
	}

	

	/**
	 * Runs once per player, from play(). A failure in the controller's observer registration is
	 * swallowed so that the timer is still built; the timer's observable then delivers progress
	 * bundles to update().
	 */
	private void initPlayTimer() {	
		try {
			
			// 设置时间监听器
			playerController.getIsPlayerController().attachObserver(this);
		} catch (Exception e) {

		}
		
		setPlayerTimer(new PlayerTimer(playerController.getIsPlayerController()) {

			@Override
			public void hideProgress() {

			}
		});
		getPlayerTimer().getObserver().addObserver(this);
	}

	public void setPlayerTimer(PlayerTimer playerTimer) {
		this.playerTimer = playerTimer;
	}

	/**
	 * Returns the progress UI to the start: the bar goes to 0, the timer is reset and the dragging
	 * flag is cleared. Each field is checked because the method can run before the views or the
	 * timer exist.
	 */
	public void reset() {
		if (seek_vod_landscape != null) {
			seek_vod_landscape.setProgress(0);
		}
		if (getPlayerTimer() != null) {
			getPlayerTimer().reset();
		}
		resumeSeek();
		
	}
	

	
	@Override
	public void videoState(int state, Bundle bundle) {
		handleVideoInfoEvent(state, bundle);
		handlePlayerEvent(state, bundle);
	}
	@Override
	public void update(Observable observable, Object data) {
		Bundle bundle = (Bundle) data;
		int state = bundle.getInt("state");
		
		switch (state) {
		
		case 1:
		case 100:
		case 101:
		case 201:
		case 400:
			reset();
			break;

		case 2:
		case 3:
		case 202:
			if (getPlayerTimer() != null) {
				getPlayerTimer().resume();
			}
			break;
		case 206:

		case 250:
			if (getPlayerTimer() != null) {
				getPlayerTimer().pause();
			}
			break;
		case PlayerTimer.STATE_PROGRESS:
			if (!isTrackingTouch) {// 拖动进度条时不更新进度

				// The seek bar gets the raw millisecond position before the cap below is applied.
				int total = bundle.getInt("key_duration");
				bundle.getInt("key_bufferpercentage");
				int position = bundle.getInt("key_position");
				if (seek_vod_landscape != null)
					seek_vod_landscape.setProgress(position);
				position = position / 1000;
				total = total / 1000;
				// Times are shown in whole seconds, and elapsed time is capped at the total:
				// key_position 186400 and key_duration 185000 give 186 and 185, so 185 is shown as
				// elapsed.
				position = total > position ? position : total;
				String currentTime = StringFormatUtil
						.formatTimeSecond(position);
				if (tv_time_landscape != null)
					tv_time_landscape.setText(StringFormatUtil
							.formatTimeSecond(total));
				if (tv_time_landscape_l != null)
					tv_time_landscape_l.setText(currentTime);

			}
			break;
		default:
			break;
		}
	}

	/**
	 * On 4000 it maps the labels in the context's definition map back to their keys and applies
	 * the stored preference to the context.
	 */
	private void handleVideoInfoEvent(int state, Bundle bundle) {
		switch (state) {
		case 400:
			int errorCode = bundle.getInt("errorCode");
			String errorMsg = bundle.getString("errorMsg");
			break;

		case 4000:
			if (playContext == null) {
				break;
			}
			Map<Integer, String> definationsMap = playContext
					.getDefinationsMap();
			
			if (definationsMap == null || definationsMap.entrySet() == null) {
				return;
			}
			Iterator<Entry<Integer, String>> iterator = definationsMap
					.entrySet().iterator();
			// All three start at -1, so a label missing from this map marks that level unavailable
			// rather than keeping an old key. If a label appears twice, the last entry the
			// iterator returns wins.
			standardDefinitionType = -1;
			highDefinitionType = -1;
			chaoQingType = -1;
			while (iterator != null && iterator.hasNext()) {
				Entry<Integer, String> next = iterator.next();
				Integer key = next.getKey();
				String value = next.getValue();
				if ("标清".equals(value))
					standardDefinitionType = key;
				if ("高清".equals(value))
					highDefinitionType = key;
				if ("超清".equals(value))
					chaoQingType = key;
			}
			// 设置默认清晰度
			initDefinitionRateType();
			break;
		default:

			break;
		}
	}

	/**
	 * Keys found for each level; they are 0 until the first definition event and -1 when the last
	 * map had no such label.
	 */
	private int standardDefinitionType = 0;// 标清
	private int highDefinitionType = 0;// 高清
	private int chaoQingType = 0;// 超清

	private void handlePlayerEvent(int state, Bundle bundle) {
		switch (state) {
		case 4:
			if (player != null) {
				player.start();
			}
			break;
		case 2:
			hideWaitingView();
			// 准备视频
			if (player != null) {
				// The seek bar's max is the duration itself, so bar progress, seekTo and the saved
				// playFrame all use getDuration's unit.
				mDuration = (int) player.getDuration();
				if (seek_vod_landscape != null)
					seek_vod_landscape.setMax(mDuration);
			}
			// playFrame holds a position restored from saved state; it is applied once and set
			// back to -1 so the next prepared song starts normally.
			if (playFrame != -1) {
				if (player != null)
					player.seekTo(playFrame);
				mLandscapeTimer.start();
				seek_vod_landscape.setProgress(playFrame);
				playFrame = -1;
			}else if(seek_vod_landscape!=null && player!=null){
				seek_vod_landscape.setProgress((int)(player.getCurrentPosition()));
			}

			// 显示底部进度条

			if (!isCheckAutolock) {
				// Only the first prepared event shows the toolbar, and only while the big lock
				// view is not up.
				isCheckAutolock = true;
				if(iv_big_lock.getVisibility()!=View.VISIBLE) showLandscapeToolbar();
			}
			if (iv_landscape_play != null) {
				iv_landscape_play.setImageResource(R.drawable.pause_selecter);
			}
			break;
		case 3:// 缓冲完成。
			hideWaitingView();
			break;
		case 5: // 可以显示加载条
			showWaitingView();
			break;

		case 6:
			hideWaitingView();
			break;

		case 100:
		case 101:
		case 102:
			// These states undo a lock: if iv_big_lock carries the lock tag, the tag is cleared,
			// the lock view is hidden and the toolbar is shown.
			if (iv_big_lock != null && iv_big_lock.getTag() != null) {
				iv_big_lock.setTag(null);
				iv_big_lock.setVisibility(View.GONE);
				showLandscapeToolbar();
			}
			break;

		case 201:
			if (iv_big_lock.getVisibility() != View.VISIBLE) {
				showLandscapeToolbar();
			}
			break;

		case 203:
			showPlayStateView();
			iv_landscape_play.setImageResource(R.drawable.selector_pip_paly);
			break;

		case 205:
			showWaitingView();
			break;

		// With single repeat on, playIndex stays the same, so startPlay replays the song;
		// otherwise a 3-song list at index 2 moves to 3 and wraps to 0.
		case 1:

			if (!Utils.isSingleRepeat()) { //非单曲循环时播放列表索引自增1
				playIndex++;
				if (playIndex == songsList.size()) { //遍历到播放列表的最后一首歌曲
					playIndex = 0; // 播放列表索引置0
				}
			}
			startPlay(); //每首歌曲一旦播放完毕自动跳转播放下一首歌曲
			break;

		case 400:
			if (!TextUtils.isEmpty(bundle.getString("erCode"))
					&& Integer.valueOf(bundle.getString("erCode")) == 105) {
			}
			break;

		default:
			break;
		}
	}
	 
	
	private int playFrame = -1;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_player: // 横屏播放 全屏
			if (recyclerview_playvod.getVisibility() == View.VISIBLE)
				hideXuanjiView();
			// A null tag on iv_big_lock means unlocked: a tap toggles the toolbar but does not
			// show it over an open song list. While locked, a tap can only hide it.
			if (iv_big_lock.getTag() == null) {
				if (rl_landscape_toolbar.getVisibility() == View.VISIBLE) // 如果工具条可见则隐藏
					 hideLandscapeToolbar();
				else {
					if (recyclerview_playvod.getVisibility() != View.VISIBLE){
						mLandscapeTimer.reset();
						showLandscapeToolbar();
					}
					
				}
					
				break;
			} else {
				if (rl_landscape_toolbar.getVisibility() == View.VISIBLE) {
					hideLandscapeToolbar();
				}
				break;
			}
		case R.id.rl_landscape_box:
			// A tap on the toolbar or the title only restarts the auto-hide countdown, as most
			// buttons here do before they act.
			mLandscapeTimer.reset();	
			break;
		case R.id.tb_landscape_favorite: // 设置收藏按钮
			
			mLandscapeTimer.reset();
			// The toggle has already flipped when the click arrives, so its checked state is the
			// new choice for the song at playIndex.
			if (tb_landscape_favorite.isChecked()) { // 收藏按钮处于选中状态
				ErgeDaoFactory.addFavorite(songsList.get(playIndex));
				Utils.setToast(TVPlayVodActivity.this, "已加入\"我喜欢\"歌单", 20);
			} else {
				ErgeDaoFactory.removeFavorite(songsList.get(playIndex));
				Utils.setToast(TVPlayVodActivity.this, "已从\"我喜欢\"列表中移除", 20);
			}
			break;
		case R.id.tb_landscape_repeat: // 设置播放列表循环模式
			
			mLandscapeTimer.reset();
			// As with the favorite toggle, the checked state after the flip becomes the stored
			// single-repeat preference that handlePlayerEvent reads when a song ends.
			if (tb_landscape_repeat.isChecked()) {
				Utils.setSingleRepeat(true); // 单曲循环置为真
				Utils.setToast(TVPlayVodActivity.this, "单曲循环", 20);
			} else {
				Utils.setSingleRepeat(false); // 单曲循环置为假
				Utils.setToast(TVPlayVodActivity.this, "循环播放", 20);
			}
			break;
		case R.id.iv_landscape_play_prev:
			
			mLandscapeTimer.reset();
			prev();
			break;
		case R.id.iv_landscape_play: //暂停 开始 继续 
			typeVodClick();
			break;
		case R.id.iv_landscape_play_next:
			
			mLandscapeTimer.reset();
			next();
			break;
		case R.id.iv_landscape_center_play: // 点击暂停播放按钮 实现播放和暂停功能
			
			typeVodClick();
			break;
		case R.id.iv_landscape_definition: // 切换清晰度
			mLandscapeTimer.reset();
			try{
				// The quality popup opens only while path is empty; its callback switches the
				// player's definition and then sets the button image to match the stored
				// preference.
				if(TextUtils.isEmpty(path)){
					PopwinUtil.showPopwinDefinition(TVPlayVodActivity.this, v, definitionMenuWidth, new Runnable() {
                        @Override
                        public void run() {
                            setDefinitionRateType();
                            iv_landscape_definition.setBackgroundResource(Utils.isHighDefinition()?R.mipmap.picture_high_definition:R.mipmap.picture_standard_definition);
                        }
                    });
				}else {
					Utils.setToast(TVPlayVodActivity.this, "已下载儿歌无需切换清晰度", 20);
				}
			}catch(Exception e){}
			
			break;
		case R.id.iv_landscape_xuanji://这里当选集被点击
			// With auto-lock on, the lock tag is cleared so the toolbar timeout can lock again
			// later; the toolbar countdown stops while the list is open.
			if (isAutoLock) {
				iv_big_lock.setTag(null);
			}
			mLandscapeTimer.stop(); //停止工具条自动隐藏倒计时
			showXuanjiView(); //显示播放列表工具条
			break;
		case R.id.rl_landscape_title:
			
			mLandscapeTimer.reset();
			break;
		case R.id.iv_landscape_exit:
			finish();
			break;
		case R.id.iv_small_lock:

			// The small lock sets the tag and shows the big lock view; tapping the big lock clears
			// the tag and brings the toolbar back.
			iv_big_lock.setTag(luckObject);
			hideLandscapeToolbar();
			iv_big_lock.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_big_lock:
			
			iv_big_lock.setTag(null);
			showLandscapeToolbar();
			iv_big_lock.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Acts on the current player's controller and does nothing before play() has built one. A
	 * playing player is paused and the center sign shown, a completed one restarts, and any other
	 * state starts playing and hides the sign; the toolbar image follows each case.
	 */
	private void typeVodClick(){
		ISplayerController mISplayerController=playerController == null ? null : playerController.getIsPlayerController();
		if(mISplayerController!=null){
			mLandscapeTimer.reset();
			if (mISplayerController.isPlaying()) {

				mISplayerController.pause();
				showPlayStateView();
				if(iv_landscape_play!=null)iv_landscape_play.setImageResource(R.drawable.play_selecter);

			} else if (mISplayerController.isPlayCompleted()) {
				
				mISplayerController.resetPlay();
				 if(iv_landscape_play!=null)iv_landscape_play.setImageResource(R.drawable.pause_selecter);

			} else {
				
				mISplayerController.start();
				// 隐藏暂停按钮
				hidePlayStateView();
				if(iv_landscape_play!=null)iv_landscape_play.setImageResource(R.drawable.pause_selecter);
			}
		}
	}

	
	/**
	 * layout_player's tag holds the index that play() last used; this restores playIndex from it
	 * and pauses the player, so it expects a live player.
	 */
	private void ifDownPlay(){
		if(layout_player.getTag()!=null){
			playIndex=(Integer)layout_player.getTag();
			player.pause();
		}
	}

	/**
	 * Reports the song, sets the title, builds VOD parameters from the song's ids and name, hands
	 * them to the player and starts asynchronous preparation. It needs a live player, so it runs
	 * from createOnePlayer or from the play broadcast.
	 */
	private void play() {
		SongBean song = songsList.get(playIndex); //当前要播放的歌曲
		if (song != null) {
			startVistErgeTvUrl(song.getSid());
			tv_title.setText(song.getName());
			if(songsList!=null && songsList.size()>0 && playIndex>=0 && playIndex<songsList.size()){
				mBundle=LetvParamsUtils.setVodParams(songsList.get(playIndex).getUuid(),songsList.get(playIndex).getVuid(),"",songsList.get(playIndex).getName(),false);
				player.setParameter(player.getPlayerId(), mBundle);
				if(mBundle!=null){
					player.prepareAsync();//异步准备播放
					// The controller and the progress timer are built on the first play of each
					// player. Later songs reuse them, and initPlayTimer attaches this activity as
					// observer only that once per player.
					if (playerController == null) {
						playerController = new LetvPlayerControllerImp();
						playerController.setPlayContext(playContext);
						playerController.setPlayer(player);
						initPlayTimer();			
					}
					// The waiting dialog stays until a state event hides it; the play sign,
					// favorite toggle, history, list highlight and scroll are brought in line with
					// the new song.
					showWaitingView();
					hidePlayStateView();
					tb_landscape_favorite.setChecked(ErgeDaoFactory.isFavorite(song)); //歌曲收藏
					ErgeDaoFactory.addHistory(song);		
					playvodAdapter.play(playIndex); //更新列表中正在播放的项
					recyclerview_playvod.scrollToPosition(playIndex);
					// Either branch leaves the tag equal to playIndex, which ifDownPlay reads
					// back.
					if(layout_player.getTag()==null){
						layout_player.setTag(Integer.valueOf(playIndex));
					}else{
						if(((Integer)layout_player.getTag()).intValue()!=playIndex){
							layout_player.setTag(Integer.valueOf(playIndex));
						}
					}
				}
				
			}
		}
	}
	
	/**
	 * Builds an HttpPostConnect with the song's sid as the only parameter; nothing is kept or read
	 * from it afterwards.
	 */
	public static void startVistErgeTvUrl(String sid){
		String httpUrl="http://api.example/visit/doVisitTVSource.php";
		HashMap<String ,String> paramas=new HashMap<String,String>();
		paramas.put("sid", sid);		
		new HttpPostConnect(httpUrl,(byte) 6,paramas);				
	}
	/**
	 * Wraps past the end: with 5 songs, index 4 becomes 5 and then 0.
	 */
	public void next() {
		playIndex++;
		if (playIndex == songsList.size()) {
			playIndex = 0;
		}
		startPlay();
	}

	/**
	 * Wraps before the start: index 0 becomes -1 and then size - 1, so 4 for 5 songs. An empty
	 * list gives -1, which startPlay resets to 0.
	 */
	private void prev() {
		playIndex--;
		if (playIndex == -1) {
			playIndex = songsList.size() - 1;
		}
		startPlay();
	}
	
	

	
	@Override
	public void onBackPressed() {
		if (iv_big_lock.getTag() != null && rl_landscape_toolbar.getVisibility() != View.VISIBLE) {
			super.onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			showLandscapeToolbar();
			if (rl_landscape_toolbar.getTag() == null) {
				rl_landscape_toolbar.setTag(luckObject);
				LayoutParams boxParams = rl_landscape_box.getLayoutParams();
				boxParams.width = AppConst.SCREEN_HEIGHT; //横屏模式让黄条占据整个屏幕宽度
				boxParams.height = (int) (0.0738204F * AppConst.SCREEN_HEIGHT);
				View[] viewes = new View[] { tb_landscape_favorite, view_landscape_download, tb_landscape_repeat,
						iv_landscape_play, tv_time_landscape_l, iv_landscape_play_prev, iv_landscape_play_next,
						tv_time_landscape, iv_landscape_xuanji, iv_landscape_definition };
				for (int i = 0; i < viewes.length; i++) {
					scaleParam(viewes[i]);
				}
				// At a factor of 0.8219, the time text becomes about 23 px and the list button
				// text about 32.9 px.
				tv_time_landscape_l.setTextSize(TypedValue.COMPLEX_UNIT_PX,(player_tool_delta * 28.0F));
				tv_time_landscape.setTextSize(TypedValue.COMPLEX_UNIT_PX,(player_tool_delta * 28.0F));
				iv_landscape_xuanji.setTextSize(TypedValue.COMPLEX_UNIT_PX,(40.0F * player_tool_delta));
				
			}
		} else {
			//竖屏
			mLandscapeTimer.stop();		
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		try {
			setContentView(R.layout.activity_tv_playvod);
		}
		catch (Exception e) {
			finish();
		}
		initViewSizefromImage();
		// A fresh start reads the song list and index from the intent. A restore also
		// re-initialises LeCloud and takes the saved seek position as playFrame.
		if(savedInstanceState == null) {
			Intent intent = getIntent();
			songsList = (ArrayList<SongBean>) intent.getSerializableExtra("songsList");
			playIndex = intent.getIntExtra("playIndex", 0);
		} else {
			LeCloud.init(getApplicationContext());
			songsList = (ArrayList<SongBean>) savedInstanceState.getSerializable("songsList");
			playIndex = savedInstanceState.getInt("playIndex", 0);
			// This defaults to 0 rather than -1, so a restored activity seeks once on its first
			// prepared event even when no position was saved.
			playFrame=savedInstanceState.getInt("playFrame",0);
		}
		initVideoView(); // 初始化播放控件SURFACE
		initPlayContext(); // 初始化播放上下文环境playContext
		setupTimers();
		initViews(); // 初始化UI控件
		initListeners(); //给控件设置监听
		setupPlayvodList(); //初始化选集列表
		registerNetworkReceiver(); 
		registerPlayReceiver();
		isAutoLock = Utils.isAutoLock();// 是否播放界面自动锁定
		// No dialog is up yet, so hideWaitingView does nothing until showWaitingView creates one.
		proDlg = null;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("songsList", songsList);
		outState.putInt("playIndex", playIndex);
		outState.putInt("playFrame", seek_vod_landscape.getProgress());
		super.onSaveInstanceState(outState);
	}

	/**
	 * Builds the horizontal song list and the touch handling on the toolbar and title. It needs
	 * playvod_item_size and the views from initViews, so it runs after both.
	 */
	private void setupPlayvodList() {
			recyclerview_playvod = (RecyclerView) findViewById(R.id.recyclerview_playvod);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TVPlayVodActivity.this);
			linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			recyclerview_playvod.setLayoutManager(linearLayoutManager);
			RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams)recyclerview_playvod.getLayoutParams();
			// Places the list near the bottom at the shorter screen side minus the item width plus
			// 30: on 1080 by 1920 with an item width of 311, the top margin is 1080 - 311 + 30 =
			// 799.
			layoutParam.topMargin = (AppConst.SCREEN_WIDTH > AppConst.SCREEN_HEIGHT ? AppConst.SCREEN_HEIGHT : AppConst.SCREEN_WIDTH) - playvod_item_size.first + 30;
			playvodAdapter = new PlayVodAdapter(TVPlayVodActivity.this, songsList, playvod_item_size);
			recyclerview_playvod.setAdapter(playvodAdapter);
			// 为列表项设置事件监听器
			playvodAdapter.setOnItemClickListener(new PlayVodAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(int pos) {
					// A picked item becomes playIndex, playback restarts through startPlay, and
					// the list hides.
					playIndex = pos;
					startPlay();
					hideXuanjiView();
				}
			});
			recyclerview_playvod.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Any touch on the list restarts its hide countdown; returning false lets the
					// list scroll and click as usual.
					mXuanjiTimer.reset();
					return false;
				}
			});
			playvodAdapter.setCurrentPosition(playIndex);
			playvodAdapter.setOnItemSelectListener(new PlayVodAdapter.OnItemSelectListener() {

				@Override
				public void onItemDisSelect(View v, int pos) {
					((TextView) v.findViewById(R.id.tv_playvod_item_text)).setSelected(false);
				
				}

				@Override
				public void onItemSelect(View v, int pos) {
					
					mXuanjiTimer.reset();
					((TextView) v.findViewById(R.id.tv_playvod_item_text)).setSelected(true);
				
				}
			});
			recyclerview_playvod.scrollToPosition(playIndex);
			rl_landscape_box.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Holding a finger on the bar stops the auto-hide countdown and lifting it
					// starts the countdown again; returning false keeps click handling.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						mLandscapeTimer.stop();
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						mLandscapeTimer.start();
					}
					return false;
				}
			});
			rl_landscape_title.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						mLandscapeTimer.stop();
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						mLandscapeTimer.start();
					}
					return false;
				}
			});
	}

	/**
	 * Builds the three hide timers; each timeout hides its own panel.
	 */
	private void setupTimers() {
		mLandscapeTimer = new CanResetTimer(1000, 1000, 7);
		mLandscapeTimer.setOnTimingListener(new CanResetTimer.OnTimingListener() {
			@Override
			public void onTimeout() {
				// On toolbar timeout the toolbar hides and the quality popup closes; with
				// auto-lock on, an unlocked screen is locked by setting the tag and showing the
				// big lock.
				hideLandscapeToolbar();
				if (isAutoLock&&iv_big_lock.getTag() == null) {
					iv_big_lock.setTag(luckObject);
					iv_big_lock.setVisibility(View.VISIBLE);
				}
				PopwinUtil.closePopDefinition();
			}
		});
		mXuanjiTimer = new CanResetTimer(1000, 1000, 8);
		mXuanjiTimer.setOnTimingListener(new CanResetTimer.OnTimingListener() {
			@Override
			public void onTimeout() {
				hideXuanjiView();
			}
		});
		mTvSetTimeer=new CanResetTimer(1000, 1000, 8);
		mTvSetTimeer.setOnTimingListener(new CanResetTimer.OnTimingListener() {
			@Override
			public void onTimeout() {
				hideSetToolbar();
			}
		});
		
	}

	/**
	 * Reads the screen size if it is still unknown, sets the scale factor and sizes list items to
	 * keep the 343 by 217 image ratio. On 1080 by 1920 the image is 0.15367316 × 1920 = 295 px
	 * wide and 217/343 × 295 = 186 px high; 16 dp is then added to the width and 40 dp to the
	 * height.
	 */
	private void initViewSizefromImage() {
		if (AppConst.SCREEN_WIDTH == 0 || AppConst.SCREEN_HEIGHT == 0)
			AppConst.readScreenParams(TVPlayVodActivity.this); //计算屏幕的宽度和高度
		if (player_tool_delta < 0.01F) {
			// The factor compares screen height with 1314: 1080 / 1314 ≈ 0.8219.
			player_tool_delta = (AppConst.SCREEN_HEIGHT / 1314F);
		}

		int resource_image_width_portait = 343;
		int resource_image_height_portait = 217;
		int max_portait = AppConst.SCREEN_HEIGHT > AppConst.SCREEN_WIDTH ? AppConst.SCREEN_HEIGHT
				: AppConst.SCREEN_WIDTH;
		int image_width_portait = (int) (item_image_delta * max_portait); //图片的宽度
		int image_height_portait = (int) (((float) resource_image_height_portait / resource_image_width_portait)
				* image_width_portait);
		int item_boader = Utils.dip2px(TVPlayVodActivity.this, 16); //item的边框宽度
		int item_height_boader = Utils.dip2px(TVPlayVodActivity.this, 40);
		int item_whole_width = image_width_portait + item_boader; //item的总体宽度是 边框宽度+图片宽度
		int item_whole_height = image_height_portait + item_height_boader;
		playvod_item_size = Pair.create(item_whole_width, item_whole_height); //第一个元素为宽度， 第二个元素为高度

	}

	/**
	 * Width passed to the quality popup; initViews sets it to the quality button's scaled height.
	 */
	private int definitionMenuWidth = 0;
	private void initViews() {
		layout_player.setOnClickListener(this); //视频播放器所在的SURFACE
		tb_landscape_favorite = (ToggleButton) findViewById(R.id.tb_landscape_favorite); //小红心
		view_landscape_download = findViewById(R.id.view_landscape_download);
		iv_landscape_definition = (ImageView) findViewById(R.id.iv_landscape_definition);//清晰度
		iv_landscape_center_play = (ImageView) findViewById(R.id.iv_landscape_center_play);
		iv_landscape_xuanji = (TextView) findViewById(R.id.iv_landscape_xuanji);
		tv_seek_state = (TextView) findViewById(R.id.tv_seek_state);
		rl_landscape_title = (RelativeLayout) findViewById(R.id.rl_landscape_title);
		iv_loading_portrait = (ImageView) findViewById(R.id.iv_loading_portrait);
		iv_small_lock = (ImageView) findViewById(R.id.iv_small_lock);
		iv_big_lock = (ImageView) findViewById(R.id.iv_big_lock);
		iv_landscape_exit = (ImageView) findViewById(R.id.iv_landscape_exit);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_setting_rl =  (RelativeLayout) findViewById(R.id.tv_setting_rl);
		setItemHuzhi=(SettingItem) findViewById(R.id.item_huazhi);
		setItemBofang=(SettingItem) findViewById(R.id.item_bofang);
		setItemShoucang=(SettingItem) findViewById(R.id.item_shouchang);
		rl_landscape_toolbar = (RelativeLayout) findViewById(R.id.rl_landscape_toolbar);
		rl_landscape_box = (RelativeLayout) findViewById(R.id.rl_landscape_box);
		seek_vod_landscape = (SeekBar) findViewById(R.id.seek_vod_landscape);
		tv_time_landscape = (TextView) findViewById(R.id.tv_time_landscape);
		tv_time_landscape_l = (TextView) findViewById(R.id.tv_time_landscape_l);
		iv_landscape_play = (ImageView) findViewById(R.id.iv_landscape_play);
        iv_landscape_play.requestFocus();
		iv_landscape_play_prev = (ImageView) findViewById(R.id.iv_landscape_play_prev);
		iv_landscape_play_next = (ImageView) findViewById(R.id.iv_landscape_play_next);
		tb_landscape_repeat = (ToggleButton) findViewById(R.id.tb_landscape_repeat);
		// The repeat toggle starts from the stored single-repeat preference.
		tb_landscape_repeat.setChecked(Utils.isSingleRepeat());

		hidePlayStateView();
		hideWaitingView();
		// 仅首次初始化时按比例调整横屏工具条布局
		if (rl_landscape_toolbar.getTag() == null) {
			// The tag is shared with onConfigurationChanged, so the multiplying in scaleParam
			// happens at most once per view.
			rl_landscape_toolbar.setTag(luckObject);
			LayoutParams boxParams = rl_landscape_box.getLayoutParams();
			boxParams.width = AppConst.SCREEN_HEIGHT; //横屏模式让黄条占据整个屏幕宽度
			boxParams.height = (int) (0.0738204F * AppConst.SCREEN_HEIGHT);
			// The title bar gets the same size as the bottom bar.
			LayoutParams titleParams = rl_landscape_title.getLayoutParams();
			titleParams.width = AppConst.SCREEN_HEIGHT;
			titleParams.height = boxParams.height;
			// 按比例放缩工具条上的各个控件，以兼容不同尺寸的屏幕
			View[] viewes = new View[] { tb_landscape_favorite, view_landscape_download, tb_landscape_repeat,
					iv_landscape_play, tv_time_landscape_l, iv_landscape_exit, iv_landscape_play_prev, iv_landscape_play_next,
					tv_time_landscape, iv_landscape_xuanji, iv_landscape_definition,iv_small_lock};
			for (int i = 0; i < viewes.length; i++) {
				scaleParam(viewes[i]);
			}
			tv_time_landscape.setTextSize(TypedValue.COMPLEX_UNIT_PX, player_tool_delta * 28.0F);
			tv_time_landscape_l.setTextSize(TypedValue.COMPLEX_UNIT_PX, player_tool_delta * 28.0F);
			iv_landscape_xuanji.setTextSize(TypedValue.COMPLEX_UNIT_PX, player_tool_delta * 40.0F);
			tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, player_tool_delta * 40.0F);

			LayoutParams defLP=iv_landscape_definition.getLayoutParams();
			// The height has already been scaled at this point, so the popup width follows the
			// screen.
			definitionMenuWidth=defLP.height;
            iv_landscape_definition.setBackgroundResource(Utils.isHighDefinition()?R.mipmap.picture_high_definition:R.mipmap.picture_standard_definition);

		}
		// Focus on the settings panel and key presses on each of its rows restart its hide
		// countdown.
		tv_setting_rl.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mTvSetTimeer.reset();					
				}
			}
		});
		setItemBofang.setmOnItemKeyListener(new SettingItem.OnItemKeyListener() {

			@Override
			public void OnItemKey() {
				mTvSetTimeer.reset();
			}
		});
        setItemHuzhi.setmOnItemKeyListener(new SettingItem.OnItemKeyListener() {
            @Override
            public void OnItemKey() {
                mTvSetTimeer.reset();
            }
        });
		setItemShoucang.setmOnItemKeyListener(new SettingItem.OnItemKeyListener() {
			
			@Override
			public void OnItemKey() {
				mTvSetTimeer.reset();
			}
		});
		
	}
	public void resetTvSetTime(){
		mTvSetTimeer.reset();
	}
	/**
	 * Multiplies the current width, height and left margin by the scale factor, so a width of 120
	 * at 0.8219 becomes 98. Calling it twice on one view scales that view twice.
	 */
	private void scaleParam(View view) {
		RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) view.getLayoutParams();
		layoutParam.width = (int) (layoutParam.width * player_tool_delta);
		layoutParam.height = (int) (layoutParam.height * player_tool_delta);
		layoutParam.leftMargin = (int) (layoutParam.leftMargin * player_tool_delta); // 控件间距同样按比例缩放
	}

	/**
	 * Routes every toolbar control's clicks to onClick, and sets the seek bar listener;
	 * releaseMemory clears the same set.
	 */
	private void initListeners() {
		iv_landscape_definition.setOnClickListener(this);
		rl_landscape_title.setOnClickListener(this);		
		rl_landscape_box.setOnClickListener(this);
		tb_landscape_favorite.setOnClickListener(this);
		view_landscape_download.setOnClickListener(this);
		iv_landscape_xuanji.setOnClickListener(this);
		tb_landscape_repeat.setOnClickListener(this);
		iv_big_lock.setOnClickListener(this);
		iv_small_lock.setOnClickListener(this);
		iv_landscape_play.setOnClickListener(this);
		iv_landscape_play_prev.setOnClickListener(this);
		iv_landscape_play_next.setOnClickListener(this);
		tb_landscape_repeat.setOnClickListener(this);
		iv_landscape_center_play.setOnClickListener(this);
		iv_landscape_exit.setOnClickListener(this);

		seek_vod_landscape.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			int pro=0;
			// Read again at each touch; here, in onCreate, there is no player yet.
			long position = player == null ? 0 : player.getCurrentPosition();

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser) {
					pro=progress;
					// Progress is in milliseconds: 95000 with a duration of 180000 shows 95
					// seconds over 180 seconds.
					tv_seek_state.setText(StringFormatUtil.formatTimeSecond(pro / 1000)+"/"+StringFormatUtil.formatTimeSecond(mDuration / 1000));

				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// The start of a drag freezes the auto-hide countdown and shows the current
				// position over the duration.
				mLandscapeTimer.stop();
				position = player == null ? 0 : player.getCurrentPosition();
				tv_seek_state.setVisibility(View.VISIBLE);				
				tv_seek_state.setText(StringFormatUtil.formatTimeSecond((int) position / 1000)+"/"+StringFormatUtil.formatTimeSecond(mDuration/1000));
				hidePlayStateView();
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The seek happens only on release, to the bar's final progress. The waiting
				// dialog shows until a state event hides it, and a paused player gets its center
				// sign back.
				if (player != null) {
					player.seekTo(seek_vod_landscape.getProgress());
				}
				showWaitingView();
				mLandscapeTimer.start();
				tv_seek_state.setVisibility(View.GONE);	
				if (player != null && !player.isPlaying()) showPlayStateView();
				
			}
		});
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Logger.e("TVVODActivity", "onKeyUp:" + keyCode);
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 百度统计
		StatService.onResume(TVPlayVodActivity.this);
		if (player != null) {
			player.start();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// 百度统计
		StatService.onPause(TVPlayVodActivity.this);
		if (player != null) {
			player.pause();

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	

	@Override
	protected void onDestroy() {		
		super.onDestroy();
		if (playContext != null) playContext.destory();
		LogUtils.clearLog();
		if (mNetReceiver != null) {
			mNetReceiver.setListener(null);
			unregisterReceiver(mNetReceiver);
			mNetReceiver = null;
		}
		if(mPlayReceiver!=null){
			unregisterReceiver(mPlayReceiver);
			mPlayReceiver=null;
		}
		playvodAdapter.cleanBitmapList();
		releaseMemory();
		System.gc();
	}

	/**
	 * With auto-lock on and the screen unlocked, the countdown keeps running so that its next
	 * timeout locks the screen; otherwise it stops.
	 */
	private void hideLandscapeToolbar() {
		if (isAutoLock&&iv_big_lock.getTag() == null)
			mLandscapeTimer.reset();
		else
			mLandscapeTimer.stop(); // 隐藏toolbar时 停止倒计时
		rl_landscape_title.setVisibility(View.GONE);
		rl_landscape_toolbar.setVisibility(View.GONE);
	}

	/**
	 * Keeps the title bar hidden while the bottom bar shows, and starts the hide countdown.
	 */
	private void showLandscapeToolbar() {
		rl_landscape_title.setVisibility(View.GONE);
		rl_landscape_toolbar.setVisibility(View.VISIBLE);
		mLandscapeTimer.start();
	}
	
	private void showPlayStateView(){
		if(iv_landscape_center_play!=null){
			if(iv_landscape_center_play.getVisibility() == View.GONE)
			iv_landscape_center_play.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Shows the list, refreshes its items so that the playing one is marked, and starts the list's
	 * hide countdown.
	 */
	private void showXuanjiView(){
		recyclerview_playvod.setVisibility(View.VISIBLE);
		playvodAdapter.notifyDataSetChanged();
		mXuanjiTimer.start();
		
	}
	
	private TvPlayProgressDialog proDlg=null;
	
	private void showWaitingView(){
        hidePlayStateView();
		// The dialog shown before is dismissed, so one is left for hideWaitingView to dismiss.
		hideWaitingView();
		proDlg = new TvPlayProgressDialog(TVPlayVodActivity.this);
		proDlg.show();
	}
	
	/**
	 * Dismisses the last dialog made by showWaitingView, if any.
	 */
	private void hideWaitingView(){
		if(proDlg!=null)proDlg.dismissDialog();
	}

    private void showSetToolbar(){
        if(tv_setting_rl !=null){
            tv_setting_rl.setVisibility(View.VISIBLE);
        }
        mTvSetTimeer.start();
    }

	/**
	 * Opening from the menu key also puts focus on the first row.
	 */
	private void showSetToolbarFromMenuKey(){
		if(tv_setting_rl !=null){
			tv_setting_rl.setVisibility(View.VISIBLE);
			findViewById(R.id.item_huazhi).requestFocus();
		}
		mTvSetTimeer.start();
	}

    /**
     * Uses INVISIBLE rather than GONE, so the panel keeps its layout space.
     */
    private void hideSetToolbar() {
        if (tv_setting_rl != null) {
            tv_setting_rl.setVisibility(View.INVISIBLE);
        }
    }
	
	 private void hidePlayStateView(){
		if(iv_landscape_center_play!=null){
			if(iv_landscape_center_play.getVisibility() == View.VISIBLE)
			iv_landscape_center_play.setVisibility(View.GONE);
		}
	}
	 
	 /**
	  * The tag marks a hide in progress, so repeated calls during the 800 ms delay do nothing.
	  */
	 private void hideXuanjiView(){
	    if(recyclerview_playvod.getTag()==null){
	    	recyclerview_playvod.setTag(0);
	    	recyclerview_playvod.postDelayed(new Runnable() {

				@Override
				public void run() {
                    //延时隐藏播放列表
					if (recyclerview_playvod!=null){
                        recyclerview_playvod.setTag(null);
                        recyclerview_playvod.setVisibility(View.GONE);
                    }
				}
			}, 800);
	    	// The list timer stops and the toolbar countdown restarts straight away rather than
	    	// after the delay.
	    	mXuanjiTimer.stop();
	    	mLandscapeTimer.start();
	    }	
	}
	
	/**
	 * An out-of-range index, such as 5 for a 5-song list, becomes 0 before the shared play check
	 * runs; exceptions from that check are swallowed.
	 */
	public void startPlay(){
		 try{
			 if(playIndex<0 || playIndex>songsList.size()-1){
				 playIndex=0;
			 }
			 PlayHelper.PlayCondition(TVPlayVodActivity.this);//统一的播放条件控制接口
		 }catch(Exception e){}
	}
	
	
	
	private int getCurrentRateType() {
		if (Utils.isHighDefinition()) {
			if (highDefinitionType != -1) {
				return highDefinitionType;
			} else {
				if (chaoQingType != -1) {
					return chaoQingType;
				}
			}
		} else {
			if (standardDefinitionType != -1) {
				return standardDefinitionType;
			}
		}
		return standardDefinitionType;

	}

	/**
	 * Applies the stored preference to the playing stream. High uses the high key or else the
	 * chaoQing key, standard uses its own key, and a -1 key leaves the stream unchanged. Before
	 * play() has built a controller, the call throws and the catch prints it.
	 */
	private void setDefinitionRateType() {
		try {
			if (Utils.isHighDefinition()) {
				if (highDefinitionType != -1) {
					playerController.getIsPlayerController().setDefination(highDefinitionType);					
				} else if (chaoQingType != -1) {
					playerController.getIsPlayerController().setDefination(chaoQingType);
				}
			} else {
				if (standardDefinitionType != -1) {
					playerController.getIsPlayerController().setDefination(standardDefinitionType);									
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Makes the same choice as setDefinitionRateType, but sets the context's current definition
	 * instead of switching the stream.
	 */
	private void initDefinitionRateType() {
		try {
			if (Utils.isHighDefinition()) {
				if (highDefinitionType != -1) {
					playContext.setCurrentDefinationType(highDefinitionType);
				} else if (chaoQingType != -1) {
					playContext.setCurrentDefinationType(chaoQingType);
				}
			} else {
				if (standardDefinitionType != -1) {
					playContext.setCurrentDefinationType(standardDefinitionType);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void handleADEvent(int state, Bundle bundle) {
		switch (state) {

		case 4213:
			int msgType = bundle.getInt(String.valueOf(4213));
			break;
		default:
			break;
		}
	}

	/**
	 * Only ethernet events act: after the first handled event of any kind, a later ethernet event
	 * pauses the player. Wifi and lost connection only mark setup as done.
	 */
	private NetworkChangeReceiver.OnNetworkChangeListener netWorkChangeListener = new NetworkChangeReceiver.OnNetworkChangeListener() {

		@Override
		public void onethernet() {
			if (validatePopTime())
				return;
			if (!isNetreceiverSetup)
				isNetreceiverSetup = true;
			else {
				if (player != null) {
					player.pause();
				}
			}
		}

		@Override
		public void onWifi() {
			if (validatePopTime())
				return;
			if (!isNetreceiverSetup) {
				isNetreceiverSetup = true;
			}
		}

		@Override
		public void onNoConnection() {
			if (validatePopTime())
				return;
			if (!isNetreceiverSetup) {
				isNetreceiverSetup = true;
			}
		}

		// 3秒内的重复网络变化不处理
		private boolean validatePopTime() {
			// Every event moves lastChangeMillis, ignored ones included, so events 2 s apart stay
			// ignored: at 10000 ms an event is handled, at 12000 ignored, and at 14500 ignored
			// since 14500 - 12000 < 3000.
			long curChangeMillis = System.currentTimeMillis();
			boolean inTimespan = false;

			if (curChangeMillis - lastChangeMillis < 3000L) {
				inTimespan = true;
			}
			lastChangeMillis = curChangeMillis;
			return inTimespan;
		}

	};

	private boolean isNetreceiverSetup = false;

	private long lastChangeMillis = 0;

	private void registerNetworkReceiver() {
		mNetReceiver = new NetworkChangeReceiver();
		mNetReceiver.setListener(netWorkChangeListener);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(mNetReceiver, filter);

	}
	
	private PlayActionReceiver mPlayReceiver;
	/**
	 * Listens for the two play actions; onDestroy unregisters the receiver.
	 */
	private void registerPlayReceiver(){
		mPlayReceiver=new PlayActionReceiver();
		IntentFilter filter=new IntentFilter();
		filter.addAction(ACTION_PLAY_SONG);//播放歌曲
		filter.addAction(ACTION_IF_PLAY);
		registerReceiver(mPlayReceiver, filter);
	}
	
	
	/**
	 * ACTION_PLAY_SONG stops the current player and runs play() for playIndex on that same player
	 * object, with errors swallowed. ACTION_IF_PLAY restores playIndex from the view tag and
	 * pauses.
	 */
	private class PlayActionReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogUtil.d("action", "action : " + action);
			if (action.equals(ACTION_PLAY_SONG)) {
			    if (player != null) {
			        player.stop();
                }
                try {
                    play();
                }catch (Exception e){}
			}else if(action.equals(ACTION_IF_PLAY)){
                ifDownPlay();
            }
		}
	}
	
	public static final String ACTION_PLAY_SONG = "ACTION_PLAY_SONG";
	public static final String ACTION_IF_PLAY="ACTION_IF_PLAY";
	
	/**
	 * Detaches listeners and timer callbacks, swaps in a blank content view so the layout is
	 * dropped, stops the two hide timers and clears the view and data fields.
	 */
	private void releaseMemory() {		
		rl_landscape_title.setOnClickListener(null);
		rl_landscape_box.setOnClickListener(null);
		tb_landscape_favorite.setOnClickListener(null);
		view_landscape_download.setOnClickListener(null);
		
		iv_landscape_xuanji.setOnClickListener(null);
		tb_landscape_repeat.setOnClickListener(null);
		iv_big_lock.setOnClickListener(null);
		iv_small_lock.setOnClickListener(null);
		iv_landscape_play.setOnClickListener(null);
		iv_landscape_play_prev.setOnClickListener(null);
		iv_landscape_play_next.setOnClickListener(null);
		tb_landscape_repeat.setOnClickListener(null);
		iv_landscape_center_play.setOnClickListener(null);
		iv_landscape_exit.setOnClickListener(null);
		playvodAdapter.setOnItemClickListener(null);
		recyclerview_playvod.setOnTouchListener(null);
		rl_landscape_box.setOnTouchListener(null);
		rl_landscape_title.setOnTouchListener(null);
		mLandscapeTimer.setOnTimingListener(null);
		mXuanjiTimer.setOnTimingListener(null);
		seek_vod_landscape.setOnSeekBarChangeListener(null);
		this.setContentView(new View(TVPlayVodActivity.this));
		mLandscapeTimer.stop();
		mLandscapeTimer = null;
		mXuanjiTimer.stop();
		mXuanjiTimer = null;
		layout_player = null;
		rl_landscape_toolbar = null;
		rl_landscape_box = null;
		seek_vod_landscape = null;
		tv_time_landscape = null;
		iv_landscape_play = null;
		iv_landscape_play_prev = null;
		iv_landscape_play_next = null;
		rl_landscape_title = null;
		iv_big_lock = null;
		iv_small_lock = null;
		iv_landscape_center_play = null;
		tb_landscape_favorite = null;
		view_landscape_download = null;
		tb_landscape_repeat = null;
		iv_landscape_definition = null;
		iv_landscape_xuanji = null;
		tv_seek_state = null;
		buffer_anim = null;
		iv_loading_portrait = null;
		iv_landscape_exit = null;
		tv_title = null;
		recyclerview_playvod = null;
		playvodAdapter = null;
		playvod_item_size = null;
		songsList = null;
		mNetReceiver = null;
		luckObject = null;
		tv_setting_rl = null;
		setItemHuzhi=null;
		setItemBofang=null;
		setItemShoucang=null;
		key=null;
		data=null;
	}
	
	
	/**
	 * Row titles and per-row option arrays for the settings panel: index 0 is quality, 1 is play
	 * order and 2 is favorite.
	 */
	private String[] key;
	private ArrayList<String[]> data;
	/**
	 * Picks each row's options from resources by the current preference or favorite state, in the
	 * order initTvSetView reads them, and then fills the rows.
	 */
	public void initTvSetData(){
		key=getResources().getStringArray(R.array.type_name);
		data = null;
		data = new ArrayList<String[]>();
         String[] huazhi;
		if(Utils.isHighDefinition()){
            huazhi = getResources().getStringArray(R.array.huazhigaoqing);
		} else  {
            huazhi = getResources().getStringArray(R.array.huazhibiaoqing);
		}
		data.add(huazhi);
		 String[] bofang;		
		if(Utils.isSingleRepeat()){
            bofang = getResources().getStringArray(R.array.bofangdanqu);
		} else {
            bofang = getResources().getStringArray(R.array.bofangshunxu);
		}
		data.add(bofang);
		String[] shoucang;
		try{
			if(ErgeDaoFactory.isFavorite(songsList.get(playIndex))){
				shoucang = getResources().getStringArray(R.array.yishoucang);
			} else {
				shoucang = getResources().getStringArray(R.array.shoucang);
			}
			data.add(shoucang);
		}catch(Exception e){}
		
		initTvSetView();
	}
	
	/**
	 * Needs initTvSetData first; key and data must each hold at least three entries.
	 */
	public void initTvSetView(){
		setItemHuzhi.setType(key[0]);
		setItemBofang.setType(key[1]);
		setItemShoucang.setType(key[2]);
		setItemHuzhi.setTypeContentAry(data.get(0));
		setItemBofang.setTypeContentAry(data.get(1));
		setItemShoucang.setTypeContentAry(data.get(2));
	}
	
	

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			if (getCurrentFocus() != null) {
				View currentView = getCurrentFocus();
				switch (currentView.getId()) {
				
				}
			}
		}
		
		super.onWindowFocusChanged(hasFocus);
	}
	
	
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}
	
	private void displayToast(String str) {
    }

    private void displayToastSet(String str){
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

	/**
	 * Shared by left and right, so each press is measured against the last accepted press of
	 * either key.
	 */
	private long time = 0, lasttime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean endEvent = true;

		switch (event.getKeyCode()) {
		// Up hides whichever of the toolbar or the list is visible, checked in that order. With
		// the settings panel up, it keeps the panel, restarts its countdown and lets focus move.
		// With nothing up, it shows the toolbar.
		case KeyEvent.KEYCODE_DPAD_UP:
			if (rl_landscape_toolbar.getVisibility() == View.VISIBLE) {
				rl_landscape_toolbar.setVisibility(View.GONE);
			} else if (recyclerview_playvod.getVisibility() == View.VISIBLE) {
				recyclerview_playvod.setVisibility(View.GONE);
			}  else if (tv_setting_rl.getVisibility() == View.VISIBLE) {
				showSetToolbar();
				hideLandscapeToolbar();
				hideXuanjiView();
				endEvent = false; // the focus moves to the row above or below
			} else {
				hideXuanjiView();
				hideSetToolbar();
				showLandscapeToolbar();
			}
			break;

		// Down mirrors up, but with nothing visible it opens the song list and passes the key on.
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (rl_landscape_toolbar.getVisibility() == View.VISIBLE) {
				rl_landscape_toolbar.setVisibility(View.GONE);
			} else if (recyclerview_playvod.getVisibility() == View.VISIBLE) {
				recyclerview_playvod.setVisibility(View.GONE);
			} else if (tv_setting_rl.getVisibility() == View.VISIBLE) {
				showSetToolbar();
				hideLandscapeToolbar();
				hideXuanjiView();
				endEvent = false; // the focus moves to the row above or below
			} else {
				hideLandscapeToolbar();
				hideSetToolbar();
				showXuanjiView();
				return super.onKeyDown(keyCode, event);
			}
			break;

		case KeyEvent.KEYCODE_DPAD_LEFT:
			// 加载中时不处理；列表或设置面板显示时交给其处理
			if (iv_loading_portrait.getVisibility() != View.VISIBLE) {
				if (recyclerview_playvod.getVisibility() != View.VISIBLE && tv_setting_rl.getVisibility() != View.VISIBLE) {
					time = System.currentTimeMillis();
					// Left acts at most once per 5 s and right once per 3 s: a left press 4 s
					// after an accepted right press is ignored.
					if(time - lasttime >= 5000) {
						lasttime = time;
						mLandscapeTimer.reset();
						displayToastSet("上一首");
						prev();
					}
				} else {
					endEvent = false;
				}
			}
			break;

		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// 加载中时不处理；列表或设置面板显示时交给其处理
			if (iv_loading_portrait.getVisibility() != View.VISIBLE) {
				if (recyclerview_playvod.getVisibility() != View.VISIBLE && tv_setting_rl.getVisibility() != View.VISIBLE) {
					time = System.currentTimeMillis();
					if(time - lasttime >= 3000) {
						lasttime = time;
						mLandscapeTimer.reset();
						displayToastSet("下一首");
						next();
					}
				} else {
					endEvent = false;
				}
			}
			break;

		case KeyEvent.KEYCODE_BACK:
			// Back closes any open panel first; only when none is open does it finish and record
			// playIndex in TvMainAvtivity.chlfocusPOS.
			if (recyclerview_playvod.getVisibility() == View.VISIBLE
                    || rl_landscape_toolbar.getVisibility() == View.VISIBLE||tv_setting_rl.getVisibility() == View.VISIBLE) {
				hideLandscapeToolbar();
				hideXuanjiView();
                hideSetToolbar();
			} else {
				finish();
				TvMainAvtivity.chlfocusPOS=playIndex;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
            // Center and enter apply the settings rows' labels through tvSet when the panel is up;
            // otherwise they press play or pause and show the toolbar. Either way the key then
            // goes to super.
            if(tv_setting_rl.getVisibility() == View.VISIBLE){
                String  hz = setItemHuzhi.getTypeContent();
                String  bf = setItemBofang.getTypeContent();
                String  sc = setItemShoucang.getTypeContent();
                tvSet(hz,bf,sc);
                hideSetToolbar();
            } else {
                iv_landscape_play.callOnClick();
                showLandscapeToolbar();
            }
			return super.onKeyDown(keyCode, event);
        case KeyEvent.KEYCODE_ENTER:
			if (tv_setting_rl.getVisibility() == View.VISIBLE) {
                String hz = setItemHuzhi.getTypeContent();
                String bf = setItemBofang.getTypeContent();
                String sc = setItemShoucang.getTypeContent();
                tvSet(hz, bf, sc);
                hideSetToolbar();
            } else {
                iv_landscape_play.callOnClick();
                showLandscapeToolbar();
            }
            return super.onKeyDown(keyCode, event);
        case KeyEvent.KEYCODE_MENU:
            // Menu resets the settings row index, reloads the rows and opens the panel with focus
            // on the first row, hiding the other two panels; the key is not consumed.
            if(tv_setting_rl.getVisibility()!= View.VISIBLE){
                SettingItem.index=0;
                initTvSetData();
                showSetToolbarFromMenuKey();
                hideLandscapeToolbar();
                hideXuanjiView();
            }
            endEvent = false;
            break;

		default:
			return super.onKeyDown(keyCode, event);
		}
		return endEvent;
	}
	/**
	 * Compares the labels chosen in the settings rows with the stored preferences and changes only
	 * what differs, so a toast appears only on a real change. A quality change switches the stream
	 * too; the favorite row adds the song at playIndex on the "是" label and removes it on "否".
	 */
	public void tvSet(String hz, String bf, String sc) {
		try {
			// hua zhi
			if (hz.equals("高清")) {
				if (!Utils.isHighDefinition()) {
                    Utils.setHighDefinition(true);
					mLandscapeTimer.reset();
					setDefinitionRateType();
                    displayToastSet("高清模式");
				}
			} else if (hz.equals("标清")) {
				if (Utils.isHighDefinition()) {
                    Utils.setHighDefinition(false);
					mLandscapeTimer.reset();
					setDefinitionRateType();
                    displayToastSet("标清模式");
				}

			}
			// bo fang
			if (bf.equals("单曲循环")) {
				if (!Utils.isSingleRepeat()) {
                    Utils.setSingleRepeat(true);
                    displayToastSet("单曲循环");
				}
			} else {
				if (Utils.isSingleRepeat()) {
                    Utils.setSingleRepeat(false);
                    displayToastSet("顺序播放");
				}
			}

			if (sc.equals("是")) {
				ErgeDaoFactory.addFavorite(songsList.get(playIndex));
				if(ErgeDaoFactory.isFavorite(songsList.get(playIndex)))displayToastSet("已添加到收藏");
			}else if(sc.equals("否")){
				ErgeDaoFactory.removeFavorite(songsList.get(playIndex));
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
}
