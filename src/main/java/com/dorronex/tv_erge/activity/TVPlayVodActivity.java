/*
 * Plays a list of videos full-screen, with a horizontal song list and a control bar shown over the
 * video and driven by the D-pad and touch. Intent extras set the starting list, index, resume
 * position and source type. Depending on flags, the presenter fetches a replacement list, and its
 * callbacks rebuild the adapter and start playback. playIndex is the shared cursor: clicks, list
 * selection and completion move it, and startPlay, startPrePlay or startNextPlay clamp it before
 * play() passes the URL to the player. In album mode, placeholder items at the ends of the list
 * switch to the previous or next album group, and each song change reports the previous song's
 * playing time through the presenter.
 */
package com.dorronex.tv_erge.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;
import com.dorronex.tv_erge.R;
import com.dorronex.tv_erge.adapter.PlayVodAdapter;
import com.dorronex.tv_erge.contract.PlayVodContract;
import com.dorronex.tv_erge.data.SongModelMapper;
import com.dorronex.tv_erge.entity.SongEntity;
import com.dorronex.tv_erge.network.response.FirstGroupResp;
import com.dorronex.tv_erge.network.response.GroupResp2;
import com.dorronex.tv_erge.network.response.RecommendResp;
import com.dorronex.tv_erge.network.response.SongResp;
import com.dorronex.tv_erge.presenter.PlayVodPresenter;
import com.dorronex.xblergetv.util.CanResetTimer;
import com.dorronex.tv_erge.util.LogUtil;
import com.dorronex.tv_erge.util.UIUtils;
import com.dorronex.tv_erge.view.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

//播放点播视频和第一次进入首页加载推荐视频播放view
public class TVPlayVodActivity extends BaseActivity implements View.OnClickListener,PlayVodContract.View {

    private static final String TAG = TVPlayVodActivity.class.getSimpleName();

    /**
     * Index into songList, which in album mode includes the placeholder items; PLAY_INDEX_CHANGE
     * is stored here to force the out-of-range branch of startPrePlay and startNextPlay.
     */
    private int playIndex = 0;

    private PLVideoView videoView;

    private RelativeLayout toolLayout;
    private SeekBar seekBar;
    private TextView startTv, endTv, exitTv;
    private ImageView prevIv, playIv, nextIv;

    private View loadingIv;             //加载中
    private TextView loadTv;        //加载中/网络错误提示文字

    private TvRecyclerView recyclerView;
    private PlayVodAdapter playVodAdapter;

    /**
     * Titles given to the placeholder SongEntity items that addRecommendPreOrNext puts at the head
     * and tail of an album list.
     */
    public static final String FLAG_ITEM_PRE = "flag_item_pre";
    public static final String FLAG_ITEM_NEXT = "flag_item_next";

    /**
     * Keys of the intent extras read in initData.
     */
    public static final String GROUP_ID = "group_id";
    public static final String PLAY_INDEX = "play_index";
    public static final String PLAY_FRAME = "play_frame";
    public static final String TYPE_SONG = "type_song";
    public static final String NUM_ID = "num_id";
    public static final String PLAY_SOURCE = "play_source";
    public static final String FETCH_REMOTE = "fetch_remote";     //判断是否需要从服务器重新获取数据
    public static final String FETCH_GROUP = "fetch_group";       //是否从主题歌单点击的群组
    public static final String PLAY_ID = "play_id";               //获取推荐后，判断播放点在哪
    public static final String PLAY_ALBUM_GROUP_SOURCE = "play_albun_group_source";     //用于切换专辑
    public static final String PLAY_ALBUM_GROUP_INDEX = "play_album_group_index";


    private int groupId;

    private int currentNum;
    private List<SongEntity> songList = new ArrayList<>();
    private PlayVodPresenter presenter;

    private boolean isBufferingStart;
    /**
     * Resume position in milliseconds, applied with seekTo at the first buffering start or render
     * start and then reset to -1, which means no seek.
     */
    private long playFrame = -1L;

    private SongEntity lastSongEntity;          //上一个开始播放的视频实体
    public static final int TYPE_FIRST = 1; //第一次进入首页
    public static final int TYPE_ALBUM = 2; //专辑
    public static final int TYPE_OTHER = 3; //除第一次进入/专辑的其他类型
    /**
     * Start time of the current song in whole epoch seconds, used to compute the played seconds
     * reported for it.
     */
    private int lastTime;
    private boolean isVideoStart = false;
    private boolean isFinish = false;
    private boolean isPause = false;
    private boolean isUserPause = false;    //用户按了暂停，网络恢复时不续播
    private int fromType;
    private boolean isParameterInit;
    private boolean isVideoRender;
    private boolean  isNeedLoad;//是否需要从服务器重新获取数据
    private boolean isLoadGroup;//从主题歌单中发送来的点击
    private long videoId;

    /**
     * Delay in milliseconds before play() sets the video path: 0 for the first song, then 200 once
     * the first posted start has run.
     */
    private int playDuration = 0;

    private String tempUrl = "http://video.example/Animation/D_480p.mp4";

    private Button tempBtn;         //临时接住焦点

    private List<GroupResp2> albumGroupList;     //专辑分组列表，用于切换专辑
    /**
     * Position of the current album in albumGroupList; setNewRecommendResp reads it, so it must be
     * moved before the fetch is requested.
     */
    private int albumGroupIndex = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The window flag keeps the screen from timing out while videos play.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_vod_layout);
        LogUtil.LOGD(TAG,"onCreate");
        // initData must run first: initAdapter uses songList and playIndex from the extras, and
        // initTimers uses the handler that initData creates.
        initData();
        initView();
        initAdapter();
        presenter = new PlayVodPresenter(this);
        presenter.subscribe();
        // Only one fetch is made, with FETCH_REMOTE taking priority over FETCH_GROUP and then
        // album mode; the response replaces songList and restarts playback through refreshAdapter.
        // Album mode needs albumGroupList from the extras.
        if (isNeedLoad) {
            presenter.fetchRecommendRemoteSource(currentNum);
        } else if(isLoadGroup) {
            presenter.fetchSpecialRemoteSource(groupId);
        }else if(fromType == TYPE_ALBUM){
            presenter.fetchNewRecommendRemoteSource(albumGroupList.get(albumGroupIndex).groupid);
        }
        initTimers();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.LOGD(TAG,"onStart");
        // Runs on the first onStart only: on a return to the foreground onResume resumes the
        // paused item where it was.
        if (!isParameterInit) {
            isParameterInit = true;
            initializePlayer();
        }

    }

    private void initView() {
        toolLayout = (RelativeLayout) findViewById(R.id.layout_tool);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        startTv = (TextView) findViewById(R.id.tv_start);
        endTv = (TextView) findViewById(R.id.tv_end);
        exitTv = (TextView) findViewById(R.id.tv_exit);
        loadTv= (TextView) findViewById(R.id.tv_load_network);
        prevIv = (ImageView) findViewById(R.id.iv_prev);
        prevIv.setOnClickListener(this);
        playIv = (ImageView) findViewById(R.id.iv_play);
        playIv.setOnClickListener(this);
        nextIv = (ImageView) findViewById(R.id.iv_next);
        nextIv.setOnClickListener(this);
        tempBtn = (Button) findViewById(R.id.btn_temp);
        loadingIv = findViewById(R.id.iv_loading);
        videoView = (PLVideoView) findViewById(R.id.layout_player);
        recyclerView = (TvRecyclerView) findViewById(R.id.recyclerview_playvod);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.addItemDecoration(new SpaceItemDecoration((int) getResources().getDimension(R.dimen.px36)));
        int placePadding = (int) getResources().getDimension(R.dimen.px9);
        int placePaddingBottom = (int) getResources().getDimension(R.dimen.px_60);
        recyclerView.setSelectPadding(placePadding, placePadding, placePadding, placePaddingBottom);
        recyclerView.setLayoutManager(manager);
        recyclerView.requestFocus();
        recyclerView.setOnItemStateListener(new TvRecyclerView.OnItemStateListener() {
            @Override
            public void onItemViewClick(View view, int position) {
                // In album mode, the last item is the next-album placeholder, and when
                // albumGroupIndex > 0 item 0 is the previous-album placeholder. Both set the
                // sentinel so that the start methods switch albums instead of playing the item.
                // Clicking the item that is already playing only closes the list.
                if(fromType == TYPE_ALBUM && position == songList.size() - 1){
                    playIndex = PLAY_INDEX_CHANGE;
                    startNextPlay();
                }else if(fromType == TYPE_ALBUM && position == 0 && albumGroupIndex > 0){
                    playIndex = PLAY_INDEX_CHANGE;
                    startPrePlay();
                }else if (playIndex != position) {
                    playIndex = position;
                    startPlay();
                }
                hideSongListView();
            }

            @Override
            public void onItemViewFocusChanged(boolean gainFocus, View itemView, int position) {
                // Moving focus within the list restarts the auto-hide countdown.
                if (gainFocus) {
                    hideTimer.reset();
                }
            }
        });

        // Auto-hide is suspended while the list scrolls and restarted when the list comes to rest,
        // so the list does not disappear mid-scroll.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//0 静止没有滚动
                    LogUtil.LOGD(TAG,"****recyclerview SCROLL_STATE_IDLE");
                    // hideTimer is null until initTimers runs at the end of onCreate, hence the
                    // null checks.
                    if(hideTimer != null) {
                        hideTimer.start();
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {//1 正在被外部拖拽,一般为用户正在用手指滚动
                    LogUtil.LOGD(TAG,"****recyclerview SCROLL_STATE_DRAGGING");
                    if(hideTimer != null) {
                        hideTimer.stop();
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {//2 自动滚动
                    LogUtil.LOGD(TAG,"****recyclerview SCROLL_STATE_SETTLING");
                    if(hideTimer != null) {
                        hideTimer.stop();
                    }
                }
            }
        });
        // Touching the control bar holds the auto-hide timer until the finger lifts; returning
        // false leaves the touch unconsumed so child views still get it.
        toolLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    hideTimer.stop();
                    LogUtil.LOGD(TAG,"ACTION_DOWN");
                }else if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    hideTimer.start();
                    LogUtil.LOGD(TAG,"ACTION_UP");
                }
                return false;
            }
        });
    }

    private void  initData() {
        Bundle extras = getIntent().getExtras();
        fromType = extras.getInt(TYPE_SONG);        //播放来自哪里点击，来自专辑，主题歌单，还是非专辑
        currentNum = extras.getInt(NUM_ID);     //第一次进入首页请求推荐接口用的id
        playIndex = extras.getInt(PLAY_INDEX);
        albumGroupIndex = extras.getInt(PLAY_ALBUM_GROUP_INDEX);
        // PLAY_INDEX is read before this, so addRecommendPreOrNext can shift it past a leading
        // placeholder when the extras list is present.
        ArrayList<SongEntity> list = extras.getParcelableArrayList(PLAY_SOURCE);
        if(list != null){
            songList = extras.getParcelableArrayList(PLAY_SOURCE);
            addRecommendPreOrNext();
        }
        // Defaults to -1, meaning no resume position.
        playFrame = (int) extras.getLong(PLAY_FRAME,-1);
        LogUtil.LOGD(TAG,"*********264playFrame:" + playFrame);
        isNeedLoad = extras.getBoolean(FETCH_REMOTE,false);
        videoId = extras.getLong(PLAY_ID,0);
        groupId = extras.getInt(GROUP_ID);
        isLoadGroup = extras.getBoolean(FETCH_GROUP,false);
        // Main-looper handler used for the delayed overlay task, the exit hint and the progress
        // updates; releaseView clears its pending tasks.
        mHandler = new Handler(getMainLooper());
        ArrayList<GroupResp2> groupList = extras.getParcelableArrayList(PLAY_ALBUM_GROUP_SOURCE);
        if(groupList != null) {
            albumGroupList = extras.getParcelableArrayList(PLAY_ALBUM_GROUP_SOURCE);
        }
    }

    /**
     * Sentinel for playIndex: because it is below 0, it makes startPrePlay and startNextPlay take
     * their out-of-range branch, which switches album in album mode.
     */
    public static final int PLAY_INDEX_CHANGE = -1;


    private void initializePlayer() {
        AVOptions options = new AVOptions();
        // Prepare timeout of 10 * 1000 = 10000 ms, decoder chosen automatically, and the stream
        // marked as not live.
        options.setInteger(AVOptions.KEY_PREPARE_TIMEOUT, 10 * 1000);
        options.setInteger(AVOptions.KEY_MEDIACODEC, AVOptions.MEDIA_CODEC_AUTO);
        options.setInteger(AVOptions.KEY_LIVE_STREAMING, 0);
        options.setInteger(AVOptions.KEY_LOG_LEVEL, 0);

        getIntent().getBooleanExtra("cache", false);

        videoView.setAVOptions(options);
        videoView.setDebugLoggingEnabled(true);

        videoView.setOnInfoListener(mOnInfoListener);
        videoView.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        videoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        videoView.setOnPreparedListener(mOnPreparedListener);
        videoView.setOnCompletionListener(mOnCompletionListener);
        videoView.setOnErrorListener(mOnErrorListener);

        // Looping is off, so a finished video fires the completion listener, which advances to the
        // next item.
        videoView.setLooping(false);
        videoView.setDisplayAspectRatio(2);

        // Starts the item at playIndex from the initial extras list; if that list is empty,
        // nothing plays until a presenter response arrives.
        play();
    }

    private PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
            switch (what) {
                case 701: // buffering start
                    LogUtil.LOGD(TAG,"MEDIA_INFO_BUFFERING_START");
                    // Controls are initialised here or at render start, whichever comes first;
                    // isBufferingStart tells the render handler that this has already been done.
                    isBufferingStart = true;
                    initVideoControlView();
                    // Seeks once to the resume position and clears it, so later buffering does not
                    // jump back.
                    if(playFrame != -1) {
                        videoView.seekTo(playFrame);
                        LogUtil.LOGD(TAG,"*********753playFrame:" + playFrame);
                        seekBar.setProgress((int)playFrame);
                        playFrame = -1;
                    }
                    break;
                case 702: // buffering end
                    LogUtil.LOGD(TAG,"MEDIA_INFO_BUFFERING_END");
                    break;
                case 3: // video rendering start
                    LogUtil.LOGD(TAG,"MEDIA_INFO_VIDEO_RENDERING_START");
                    // If the activity was paused while the video loaded, the freshly started
                    // playback is paused again; onResume starts it when the activity returns.
                    if(isPause){
                        videoView.pause();
                    }else{
                        if(!isBufferingStart) {
                            initVideoControlView();
                            if (playFrame != -1) {
                                videoView.seekTo(playFrame);
                                LogUtil.LOGD(TAG,"*********753playFrame:" + playFrame);
                                seekBar.setProgress((int)playFrame);
                                playFrame = -1;
                            }
                        }
                        playIv.setImageResource(R.drawable.video_play_bg);
                        loadingIv.setVisibility(View.GONE);
                        hideTimer.start();
                    }
                    // Cleared so that the next video's render start initialises the controls again
                    // if no buffering start comes before it.
                    isBufferingStart = false;
                    break;
                case 10002: // audio rendering start
                    LogUtil.LOGD(TAG,"MEDIA_INFO_AUDIO_RENDERING_START");
                    break;
                case 10003: // video gop time
                    LogUtil.LOGI(TAG, "Gop Time: " + extra);
                    break;
                case 10001: // video rotation changed
                    LogUtil.LOGI(TAG, "Rotation changed: " + extra);
                    break;
                case 200: // connected
                    LogUtil.LOGI(TAG, "Connected !");
                    break;
                case 340: // metadata
                    LogUtil.LOGI(TAG, "MEDIA_INFO_METADATA");
                    break;
                case 20001: // video bitrate
                case 20002: // video fps
                    break;
                case 802: // hardware decode failure
                    LogUtil.LOGI(TAG, "Hardware decoding failure, switching software decoding!");
                    break;
            }
            return true;
        }
    };

    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
            // The listener returns false only for the IO error code -3 and true for every other
            // code.
            boolean isNeedReconnect = false;
            Log.e(TAG, "Error happened, errorCode = " + errorCode);
            switch (errorCode) {
                case -3: // IO error
                    LogUtil.LOGE(TAG, "IO Error!");
                    isNeedReconnect = true;
                    break;
                case -2: // open failed
                    LogUtil.LOGE(TAG, "ERROR_CODE_OPEN_FAILED!");
                    break;
                case -4: // seek failed
                    LogUtil.LOGE(TAG, "ERROR_CODE_SEEK_FAILED!");
                    break;
            }
            return isNeedReconnect == false;
        }
    };

    private PLMediaPlayer.OnPreparedListener mOnPreparedListener = new PLMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(PLMediaPlayer mp, int preparedTime) {
            LogUtil.LOGI(TAG, "On Prepared ! prepared time = " + preparedTime + " ms");
            // Shows the loading view with either the loading text or the network-error text; it is
            // hidden again when video rendering starts.
            showLoadingView();
        }
    };

    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            LogUtil.LOGI(TAG, "Play Completed !");
            // Advances to the next item. In album mode, reaching the last index (the next-album
            // placeholder) sets the sentinel so startNextPlay loads the next album. Outside album
            // mode, passing the end wraps to 0, e.g. with 5 items: 4 → 5 → 0.
            playIndex++;
            if(fromType == TYPE_ALBUM && playIndex == songList.size() - 1)  playIndex = PLAY_INDEX_CHANGE;
            startNextPlay();
        }
    };

    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int percent) {

        }
    };

    private PLMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int width, int height) {
            LogUtil.LOGI(TAG, "onVideoSizeChanged: width = " + width + ", height = " + height);
        }
    };

    private static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only a right gap is added after each item, which spaces out the horizontal list.
            outRect.right = space;
        }
    }

    public void initAdapter() {
        playVodAdapter = new PlayVodAdapter(this, songList);
        recyclerView.setAdapter(playVodAdapter);
        // Highlights the starting item, already shifted past any leading placeholder.
        recyclerView.setItemSelected(playIndex);
    }

    private CanResetTimer hideTimer;
    private Handler mHandler;

    private void initTimers() {
        hideTimer = new CanResetTimer(1000, 1000, 5);
        hideTimer.setOnTimingListener(new CanResetTimer.OnTimingListener() {
            @Override
            public void onTimeout() {
                if (videoView.isPlaying()) {
                    hideSongListView();
                }
            }
        });
        // 1200 ms after creation, shows the control bar if the list is visible and starts the
        // auto-hide countdown.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (toolLayout != null && recyclerView.getVisibility() == View.VISIBLE) {
                    toolLayout.setVisibility(View.VISIBLE);
                }
                if (hideTimer != null) {
                    hideTimer.start();
                }
            }
        }, 1200);
    }

    private long exitTime = 0;         //用于控制点击退出两次事件

    private void play() {
        LogUtil.LOGD(TAG,"playIndex:" + playIndex);
        // The previous song's history is reported on each call, before the new item is checked.
        if (lastSongEntity != null) {
            updateHistorySongDatabase(lastSongEntity);
        }
        if (songList == null || songList.isEmpty()) return;
        // Callers clamp an out-of-range playIndex to 0; an index past the end is ignored here.
        if (playIndex <= songList.size() - 1) {
            SongEntity entity = songList.get(playIndex);
            // An item without a URL is skipped, which leaves the current video and lastSongEntity
            // unchanged.
            if (entity == null || TextUtils.isEmpty(entity.getVideourl())) return;
            LogUtil.LOGD(TAG, "*********play() SongResp:" + entity);
            lastSongEntity = entity;
            lastTime = (int) (System.currentTimeMillis() / 1000);
            // A newly started song is never treated as paused by the user.
            isUserPause = false;
            playVodAdapter.play(playIndex);
            final String videoUrl = entity.getVideourl();
            // The path is set after playDuration ms: 0 for the first start, 200 ms afterwards.
            videoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (videoView != null) {
                        videoView.setVideoPath(videoUrl);
                        videoView.start();
                        playDuration = 200;
                    }
                }
            }, playDuration);
        }
    }

    private void updateHistorySongDatabase(SongEntity lastSongEntity) {
        if (lastSongEntity != null) {
            // Played seconds since the song started, e.g. lastTime 1000 and a current time of 1095
            // gives 95.
            int playTime = (int) (System.currentTimeMillis() / 1000) - lastTime;
            presenter.upLoadHistoryVideoResp(String.valueOf(lastSongEntity.getId()), lastSongEntity.getClassID(), lastSongEntity.getGroupid(), playTime);
            // The log upload sends the start and end times as strings of seconds, plus a fixed
            // "0".
            presenter.uploadVideoLogResp(String.valueOf(lastSongEntity.getId()), String.valueOf(lastSongEntity.getClassID()), String.valueOf(lastSongEntity.getGroupid()), String.valueOf(lastTime),
                    String.valueOf((int) (System.currentTimeMillis() / 1000)), "0");
        }
    }

    private void startPlay() {
        if (songList == null || songList.isEmpty()) return;
        // Out-of-range indexes, including the sentinel, restart at item 0.
        if (playIndex < 0 || playIndex > songList.size() - 1) playIndex = 0;
        play();
    }

    private void startPrePlay(){
        if (songList == null || songList.isEmpty()) return;
        // In album mode with an earlier album, moving before the start fetches that album instead
        // of playing, and the response starts it through refreshAdapter. At the first album it
        // falls through and plays item 0.
        if (playIndex < 0 || playIndex > songList.size() - 1){
            playIndex = 0;
            if(fromType == TYPE_ALBUM){
                if(albumGroupIndex > 0) {
                    albumGroupIndex--;
                      loadNewRecommendSource(albumGroupIndex);
                    Toast.makeText(this,getString(R.string.switch_prev_album),Toast.LENGTH_SHORT).show();
                    LogUtil.LOGD(TAG,"pre loadRecommend albumGroupIndex:" + albumGroupIndex);
                    return;
                }
            }
        }
        play();
    }

    private void startNextPlay(){
        if (songList == null || songList.isEmpty()) return;
        if (playIndex < 0 || playIndex > songList.size() - 1) {
            playIndex = 0;
            // In album mode, the next album is loaded, wrapping from the last group to group 0,
            // e.g. with 3 groups: index 2 → 3 → 0. Outside album mode, playback wraps to item 0.
            if(fromType == TYPE_ALBUM){
                albumGroupIndex++;
                if(albumGroupIndex > albumGroupList.size() - 1) albumGroupIndex = 0;
                loadNewRecommendSource(albumGroupIndex);
                Toast.makeText(this,getString(R.string.switch_next_album),Toast.LENGTH_SHORT).show();
                LogUtil.LOGD(TAG,"next loadRecommend albumGroupIndex:" + albumGroupIndex);
                return;
            }
        }
        play();
    }


    private void videoPause(){
        videoView.pause();
    }

    private void videoResume(){
        videoView.start();
    }

    private void loadNewRecommendSource(int index){
        // Requires albumGroupList from the intent extras.
        presenter.fetchNewRecommendRemoteSource(albumGroupList.get(index).groupid);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Dispatches on event.getKeyCode(); handled keys return true, and the others fall through
        // to super.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                hideTimer.reset();
                // UP opens the overlay unless the network error is being shown.
                if (toolLayout.getVisibility() != View.VISIBLE && !isNetworkError) {
                    showSongListView();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                hideTimer.reset();
                // DOWN closes the list only when the list holds focus; otherwise DOWN goes to
                // super for normal focus movement.
                if (toolLayout.getVisibility() == View.VISIBLE && recyclerView.hasFocus()) {
                    hideSongListView();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                hideTimer.reset();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                hideTimer.reset();
                break;
            case KeyEvent.KEYCODE_BACK:
                if(System.currentTimeMillis() - exitTime > 2000){           //距上次按返回超过2秒，提示再按一次退出
                    exitTime = System.currentTimeMillis();
                    exitTv.setVisibility(View.VISIBLE);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exitTv.setVisibility(View.GONE);
                        }
                    },3000);            //3秒自行消失
                }else {
                    // Only home-page playback returns the current index and the position in
                    // milliseconds to the caller.
                    if (fromType == TYPE_FIRST) {
                        Intent intent = new Intent();
                        intent.putExtra("playIndex", playIndex);
                        intent.putExtra("progress",videoView.getCurrentPosition());
                        setResult(RESULT_OK, intent);
                        LogUtil.LOGD(TAG,"backpress playIndex:" + playIndex + " progress:" + seekBar.getProgress() );
                    }
                    // isFinish stops onPause from pausing the player after it has been stopped.
                    videoView.stopPlayback();
                    isFinish = true;
                    finish();
                }
                return true;
            case KeyEvent.ACTION_DOWN:
                LogUtil.LOGD(TAG,"ACTION_DOWN");
                break;
            case KeyEvent.ACTION_UP:
                LogUtil.LOGD(TAG,"ACTION_UP");
                break;
            default:
        }
        return super.onKeyDown(keyCode, event);
    }

    private void hideSongListView() {
        // Focus moves to the placeholder button before the list is hidden, so the focused view is
        // not one that is about to disappear.
        tempBtn.requestFocus();
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(recyclerView != null) recyclerView.setVisibility(View.GONE);
                if(toolLayout != null)  toolLayout.setVisibility(View.GONE);
            }
        },0);
        // The bar becomes invisible at once; the posted task then sets both the bar and the list
        // to GONE.
        toolLayout.setVisibility(View.INVISIBLE);
        hideTimer.stop();
    }

    private void showSongListView() {
        toolLayout.setVisibility(View.VISIBLE);
        if (playVodAdapter != null) {
            recyclerView.setVisibility(View.VISIBLE);
            // Refreshes the items so the playing mark is current, then scrolls to and selects the
            // playing item.
            playVodAdapter.notifyDataSetChanged();
            recyclerView.requestFocus();
            recyclerView.scrollToPosition(playIndex);
            recyclerView.setItemSelected(playIndex);
        }
        playIv.setFocusable(true);
        hideTimer.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.LOGD(TAG,"onResume");
        // isPause is also read by the render-start handler, so it must be cleared only after
        // resuming. A song the user paused stays paused.
        if(isPause && !isUserPause){
            videoResume();
        }
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        if(!isFinish) {
            videoPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.LOGD(TAG,"onDestroy....");
        updateHistorySongDatabase(lastSongEntity);
        presenter.unsubscribe();
        LogUtil.LOGD(TAG,"onPause 568***");
        releasePlayer();
        releaseView();
        System.gc();
    }

    private boolean isNetworkError;

    @Override
    public void networkStatus(boolean hasNetwork) {
        if(hasNetwork){
            isNetworkError = false;
            loadingIv.setVisibility(View.GONE);
            // Playback resumes only if the activity is in the foreground and the user did not
            // pause it.
            if (!isPause && !isUserPause) videoResume();
        }else{
            // isNetworkError is set before showLoadingView, so that call pauses the video and
            // shows the error text.
            isNetworkError = true;
            showLoadingView();
            hideSongListView();
        }
    }

    private void releaseView(){
        // Pending handler tasks are removed before the handler and views are set to null, so none
        // of them runs against null references.
        toolLayout = null;
        hideTimer.stop();
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        hideTimer = null;
        playVodAdapter = null;
        songList = null;
        recyclerView = null;
        videoView = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_next:
                LogUtil.LOGD(TAG,"play next click");
                // NEXT mirrors completion: in album mode, landing on the last index (the
                // placeholder) switches to the next album.
                playIndex++;
                if(fromType == TYPE_ALBUM && playIndex == songList.size() - 1)  playIndex = PLAY_INDEX_CHANGE;
                startNextPlay();
                hideTimer.reset();
                hideSongListView();
                break;
            case R.id.iv_play:
                LogUtil.LOGD(TAG,"play btn click");
                // Play/pause is ignored while the network error is shown.
                if(!isNetworkError) {
                    typeVodClick();
                    hideTimer.reset();
                }
                break;
            case R.id.iv_prev:
                LogUtil.LOGD(TAG,"prev btn click");
                playIndex--;
                // In album mode, reaching index 0 sets the sentinel; with an earlier album this
                // loads it, and at the first album startPrePlay plays item 0. Outside album mode,
                // going back from item 0 replays it.
                if(fromType == TYPE_ALBUM && playIndex == 0) playIndex = PLAY_INDEX_CHANGE;
                startPrePlay();
                hideTimer.reset();
                hideSongListView();
                break;
        }
    }

    private void typeVodClick() {
        // Recorded before toggling: true when the user pauses and false when playback resumes, so
        // onResume and networkStatus do not restart a video the user paused.
        isUserPause = videoView.isPlaying();
        if (videoView.isPlaying()) {
            videoView.pause();
            playIv.setImageResource(R.drawable.video_pause_bg);
            hideTimer.stop();
        } else {
            videoView.start();
            playIv.setImageResource(R.drawable.video_play_bg);
            hideTimer.start();
        }
    }

    @Override
    public void setPresenter(PlayVodContract.Presenter playTvPresenter) {

    }

    public void showLoadingView() {
        loadingIv.setVisibility(View.VISIBLE);
        if(isNetworkError) {
            videoPause();
            loadTv.setText(getString(R.string.video_network_error));
        }else{
            loadTv.setText(getString(R.string.video_loading));
        }
    }

    @Override
    public void hideLoadingView() {
        // The network error text stays until the network is back.
        if (!isNetworkError) loadingIv.setVisibility(View.GONE);
    }

    @Override
    public void setRecommendResp(RecommendResp resp) {
        // An empty response keeps the current list.
        if (resp.list == null || resp.list.isEmpty()) return;
        // Replaces songList with the mapped list; refreshAdapter adds any placeholders again.
        songList = SongModelMapper.transformType(resp.classid, resp.groupid, resp.list);
        refreshAdapter();
    }

    @Override
    public void setNewRecommendResp(List<SongResp> list) {
        if (list == null || list.isEmpty()) return;
        // Uses the class and group of albumGroupIndex, which startPrePlay or startNextPlay has
        // already moved to the requested album.
        songList = SongModelMapper.transformType(albumGroupList.get(albumGroupIndex).classid, albumGroupList.get(albumGroupIndex).groupid, list);
        refreshAdapter();
    }

    @Override
    public void setSpecialGroupResp(FirstGroupResp resp) {
        if (resp.list == null || resp.list.isEmpty()) return;
        songList = SongModelMapper.transformType(resp.classid, resp.groupid, resp.list);
        refreshAdapter();
    }

    @Override
    public void showVideoLoading() {
        showLoadingView();
    }

    private void refreshAdapter() {
        // Placeholders are added before the adapter sees the list; a leading one shifts playIndex
        // by one, e.g. the 0 set by startNextPlay becomes 1, the first real song.
        addRecommendPreOrNext();
        if (playVodAdapter == null) {
            playVodAdapter = new PlayVodAdapter(this, songList);
            recyclerView.setAdapter(playVodAdapter);
        } else {
            playVodAdapter.resetAdapter(songList);
        }
        // Group mode picks the starting item by the PLAY_ID extra; other modes keep playIndex.
        if(isLoadGroup){
            findPlayIndex();
        }
        recyclerView.setItemSelected(playIndex);
        recyclerView.requestFocus();
        // startPlay clamps the index and begins playback of the new list.
        startPlay();
    }

    // 专辑模式下在列表首尾加入切换上一个/下一个专辑的占位项
    private void addRecommendPreOrNext(){
        if(fromType == TYPE_ALBUM){
                // The previous-album item is added only when an earlier album exists, and
                // playIndex moves along with the shifted items.
                if(albumGroupIndex > 0) {
                    SongEntity song = new SongEntity();
                    song.setTitle(FLAG_ITEM_PRE);
                    songList.add(0, song);
                    playIndex++;
                }
                // In album mode the next-album item is added last, so it ends the list.
                SongEntity song = new SongEntity();
                song.setTitle(FLAG_ITEM_NEXT);
                songList.add(songList.size(), song);
        }
    }

    private void findPlayIndex(){
        // Searches by video id and leaves playIndex unchanged if nothing matches; an id of 0
        // starts at item 0.
        if(videoId != 0){
            for(int i = 0;i < songList.size();i++){
                if(songList.get(i).getId() == videoId) {
                    playIndex = i;
                    LogUtil.LOGD(TAG,"findPlayIndex:" + i);
                    break;
                }
            }
        }else{
            playIndex = 0;
        }
    }

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Progress and the elapsed label update only while playing; the task reposts itself
            // every 100 ms until releaseView clears the handler.
            if(videoView.isPlaying()){
                seekBar.setProgress((int)videoView.getCurrentPosition());
                // Seconds for the label, e.g. 65,432 ms gives 65.
                int currentSeconds = (int) videoView.getCurrentPosition() / 1000;
                startTv.setText(UIUtils.formatTimeSecond(currentSeconds));
            }
            mHandler.postDelayed(this,100);
        }
    };

    private void initVideoControlView(){
        // The end label is in seconds, while the seek bar max stays in milliseconds to match
        // seekTo and the progress updates; e.g. 183,500 ms gives a label of 183 s and a max of
        // 183500.
        int duration = (int) videoView.getDuration() / 1000;
        endTv.setText(UIUtils.formatTimeSecond(duration));
        seekBar.setMax((int) videoView.getDuration());
        mHandler.postDelayed(progressRunnable,100);
    }

    private void releasePlayer(){
        // Called from onDestroy before releaseView sets videoView to null.
        videoView.stopPlayback();
    }



}
