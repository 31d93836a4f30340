/*
 * Drives the main screen: a small embedded player previews a list of songs one after another, six
 * tiles show recommendation covers, and clicks open other screens. Song and cover data come from
 * the fragment arguments (newInstance, then getBundleData) or later from the presenter through
 * setGroupResp and setCoverData. onStart configures the player once and calls play; the completion
 * listener advances playIndex and startPlay wraps it, so the list loops. The lifecycle callbacks
 * and the player listeners share isPause, isBack and playFrame so that playback resumes at the
 * saved position after the user returns from another screen or from the full-screen player.
 */
package com.dorronex.tv_erge.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.dorronex.tv_erge.BaseApplication;
import com.dorronex.tv_erge.R;
import com.dorronex.tv_erge.activity.AllSongActivity;
import com.dorronex.tv_erge.activity.AnimatActivity;
import com.dorronex.tv_erge.activity.HistorySongActivity;
import com.dorronex.tv_erge.activity.TVPlayVodActivity;
import com.dorronex.tv_erge.contract.MainContract;
import com.dorronex.tv_erge.data.SongModelMapper;
import com.dorronex.tv_erge.entity.MainGroupEntity;
import com.dorronex.tv_erge.network.response.FirstGroupResp;
import com.dorronex.tv_erge.network.response.SongResp;
import com.dorronex.tv_erge.presenter.MainPresenter;
import com.dorronex.tv_erge.util.LogUtil;
import com.dorronex.tv_erge.view.CornerVideoTextureView;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment implements View.OnClickListener, MainContract.View {
    /**
     * Request code for the full-screen player opened from the video tile; onActivityResult
     * restores the index and position only when this code comes back with RESULT_OK.
     */
    public static final int MAIN_REQUESTCODE = 6;
    public static final int MAIN_RESULTCODE = 7;
    private static final String TAG = MainFragment.class.getSimpleName();
    /**
     * Argument keys written by newInstance and read back by getBundleData.
     */
    public static final String RECOMMEND_INFO = "recommendInfo";
    public static final String GROUP_INFO = "groupInfo";
    private View mAnimatView;
    private RelativeLayout mVideoLayout;
    private View mRecordView;
    private View mAllView;
    private CornerVideoTextureView videoView;
    /**
     * Position to seek to when playback restarts, or -1 when no seek is pending. onPause and
     * onActivityResult set it; the info listener performs the seek and resets it to -1 so it
     * happens once.
     */
    private long playFrame = -1;
    /**
     * Index into songList of the clip being previewed; completion increments it, and startPlay
     * puts it back to 0 when it falls outside the list.
     */
    private int playIndex = 0;
    /**
     * True after the user left through startActivity (animations, history, all songs, a
     * recommendation tile). In that case onPause saves the position and onResume restarts playback
     * itself. The video tile sets it false because its return goes through onActivityResult.
     */
    private boolean isBack = false;
    private TextView mLoadingTv;
    private boolean isFirstEnter = true;
    private View contentView;
    private MainPresenter presenter;
    private FirstGroupResp groupResp;
    private List<MainGroupEntity> groupCoverList;
    private List<SongResp> songList;
    private boolean isNetworkError;
    private boolean isVideoStart = false;
    /**
     * Set at buffering start and cleared at the first rendered frame; it tells the render handler
     * that the buffering handler already dealt with any pending seek.
     */
    private boolean isBufferingStart;
    /**
     * True from onPause until onResume or onActivityResult; the delayed start in play and the info
     * listener check it, so video does not start while the fragment is paused.
     */
    private boolean isPause = false;
    private boolean isFromFullScreen;
    /**
     * Makes initializePlayer run once per view; onDestroyView clears it so a new view is set up
     * again on the next onStart.
     */
    private boolean isLoaded;
    /**
     * Delay before a queued start runs. It is 0 for the very first play and becomes 200 ms after
     * the first start.
     */
    private int playDuration = 0;
    /**
     * Set in onActivityCreated; until then setUserVisibleHint leaves the player alone.
     */
    private boolean isViewInitiated;
    private View mRec1View, mRec2View, mRec3View, mRec4View, mRec5View, mRec6View;
    private SimpleDraweeView mRec1Iv, mRec2Iv, mRec3Iv, mRec4Iv, mRec5Iv, mRec6Iv;
    private PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
            // Cases are identified by the labels they log.
            switch (what) {
                case 701:
                    LogUtil.LOGD(TAG, "MEDIA_INFO_BUFFERING_START");
                    isBufferingStart = true;
                    // When buffering starts while paused, the player is held paused. Otherwise a
                    // pending seek is applied here and cleared.
                    if (isPause) {
                        videoView.pause();
                    } else if (playFrame != -1) {
                        videoView.seekTo(playFrame);
                        playFrame = -1;
                    }
                    break;
                case 702:
                    LogUtil.LOGD(TAG, "MEDIA_INFO_BUFFERING_END");
                    break;
                case 10002:
                    LogUtil.LOGD(TAG, "MEDIA_INFO_AUDIO_RENDERING_START");
                    break;
                case 3:
                    LogUtil.LOGD(TAG, "MEDIA_INFO_VIDEO_RENDERING_START");
                    // Rendering can begin after onPause has already set isPause. The player is
                    // paused again and its position saved in playFrame, so the next start seeks
                    // back to the same spot.
                    if (isPause) {
                        videoView.pause();
                        playFrame = videoView.getCurrentPosition();
                    }else{
                        // Seeks only if no buffering-start event came first and a seek is still
                        // pending.
                        if (!isBufferingStart && playFrame != -1) {
                            videoView.seekTo(playFrame);
                            playFrame = -1;
                        }
                        // The loading text shown by onPrepared is hidden once frames are actually
                        // rendering.
                        mLoadingTv.setVisibility(View.GONE);
                    }
                    isBufferingStart = false;
                    break;
                case 10001:
                    Log.i(TAG, "Rotation changed: " + extra);
                    break;

                case 10003:
                    Log.i(TAG, "Gop Time: " + extra);
                    break;
                case 802:
                    Log.i(TAG, "Hardware decoding failure, switching software decoding!");
                    break;
                case 200:
                    Log.i(TAG, "Connected !");
                    break;
            }
            return true;
        }
    };
    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
            Log.e(TAG, "Error happened, errorCode = " + errorCode);
            switch (errorCode) {
                case -3:
                    LogUtil.LOGE(TAG, "IO Error!");
                    // An IO error restarts the current clip only while the fragment is active and
                    // the user came back from a startActivity screen.
                    if (!isPause && isBack) {
                        startPlay();
                    }
                    return false;
                case -2:
                    LogUtil.LOGE(TAG, "ERROR_CODE_OPEN_FAILED!");
                    break;
                case -4:
                    LogUtil.LOGE(TAG, "ERROR_CODE_SEEK_FAILED!");
                    break;
                default:
                    break;
            }
            return true;
        }
    };
    private PLMediaPlayer.OnPreparedListener mOnPreparedListener = new PLMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(PLMediaPlayer plMediaPlayer, int preparedTime) {
            LogUtil.LOGI(TAG, "On Prepared ! prepared time = " + preparedTime + " ms");
            // Shows the loading text, or the network error text, while the first frame is awaited;
            // the render-start case hides it.
            showVideoLoaing();
        }
    };
    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            LogUtil.LOGI(TAG, "Play Completed !");
            // Moves to the next song; startPlay wraps past the end. For example, with 3 songs,
            // index 2 completes, becomes 3, and is reset to 0.
            playIndex++;
            startPlay();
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
            Log.i(TAG, "onVideoSizeChanged: width = " + width + ", height = " + height);
        }
    };
    private View mFocusview;


    /**
     * Only non-null values are stored. The cover list must really be an ArrayList, because the
     * cast otherwise throws ClassCastException.
     */
    public static MainFragment newInstance(FirstGroupResp groupResp, List<MainGroupEntity> groupCoverList) {
        Bundle args = new Bundle();
        if (groupCoverList != null) {
            args.putParcelableArrayList(RECOMMEND_INFO, (ArrayList<? extends Parcelable>)groupCoverList);
            LogUtil.LOGD(TAG, "RECOMMEND_INFO:" + groupCoverList);
        }
        if (groupResp != null) {
            args.putParcelable(GROUP_INFO, groupResp);
            LogUtil.LOGD(TAG, "GROUP_INFO:" + groupResp);
        }
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.LOGD(TAG, "onCreate......");
        // The presenter is created and subscribed before the arguments are read. getArguments is
        // dereferenced without a check, so the fragment is expected to come from newInstance.
        presenter = new MainPresenter(this);
        presenter.subscribe();
        getBundleData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes start or pause the preview only once the view exists and the player
        // has been found.
        if (isViewInitiated && videoView != null) {
            if (isVisibleToUser) {
                videoView.start();
            } else {
                videoView.pause();
            }
        }
        LogUtil.LOGD(TAG, "setUserVisibleHint: " + isVisibleToUser);
    }

    private void getBundleData() {
        // Each key is applied only if present. If it is missing, the field stays null and onResume
        // asks the presenter to fetch remotely.
        List<MainGroupEntity> recomList = getArguments().getParcelableArrayList(RECOMMEND_INFO);
        if (recomList != null) {
            groupCoverList = getArguments().getParcelableArrayList(RECOMMEND_INFO);
            LogUtil.LOGD(TAG, "getBundleData RECOMMEND_INFO:" + groupCoverList);
        }
        FirstGroupResp groupRespD = getArguments().getParcelable(GROUP_INFO);
        if (groupRespD != null) {
            groupResp = getArguments().getParcelable(GROUP_INFO);
            // songList is taken from the response's list only when that list is non-null.
            if (groupResp.list != null) {
                songList = groupResp.list;
                LogUtil.LOGD(TAG, "getBundleData GROUP_INFO:" + songList);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isLoaded) {
            isLoaded = true;
            initializePlayer();
        }
        LogUtil.LOGD(TAG, "onStart.......");
    }

    private void initializePlayer() {
        LogUtil.LOGD(TAG, "initializePlayer...");
        AVOptions options = new AVOptions();
        // Sets the prepare timeout, automatic decoder choice, non-live mode and log level before
        // any path is set.
        options.setInteger(AVOptions.KEY_PREPARE_TIMEOUT, 10 * 1000);
        options.setInteger(AVOptions.KEY_MEDIACODEC, AVOptions.MEDIA_CODEC_AUTO);
        options.setInteger(AVOptions.KEY_LIVE_STREAMING, 0);
        options.setInteger(AVOptions.KEY_LOG_LEVEL, 0);
        getActivity().getIntent().getBooleanExtra("cache", false);
        videoView.setAVOptions(options);
        videoView.setDebugLoggingEnabled(true);
        // Set some listeners
        videoView.setOnInfoListener(mOnInfoListener);
        videoView.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        videoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        videoView.setOnPreparedListener(mOnPreparedListener);
        videoView.setOnCompletionListener(mOnCompletionListener);
        videoView.setOnErrorListener(mOnErrorListener);
        // Looping stays off so each clip ends and the completion listener can move on to the next
        // song.
        videoView.setLooping(false);
        videoView.setDisplayAspectRatio(2);
        // On the first pass playDuration is 0, so the start is queued without delay. If songList
        // is still empty this returns, and setGroupResp calls play again later.
        play();
    }

    private void showVideoLoaing() {
        // Both branches make the text visible; only the message differs with isNetworkError.
        if (isNetworkError) {
            mLoadingTv.setVisibility(View.VISIBLE);
            mLoadingTv.setText(R.string.video_network_error);
        } else {
            mLoadingTv.setVisibility(View.VISIBLE);
            mLoadingTv.setText(R.string.video_loading);
        }
    }

    /**
     * Entry point for restarts. It resets an out-of-range playIndex, negative or too large, to 0
     * before play. play itself returns rather than resetting.
     */
    private void startPlay() {
        if (songList == null || songList.isEmpty()) {
            return;
        }
        if (playIndex < 0 || playIndex > songList.size() -1) {
            playIndex = 0;
        }
        play();
    }

    private void play() {
        LogUtil.LOGD(TAG, "playIndex:" + playIndex);
        if (songList == null || songList.isEmpty()) {
            return;
        }
        // An index past the end stops here without playing anything; only startPlay wraps it.
        if (playIndex > songList.size() - 1) {
            return;
        }
        SongResp songResp = songList.get(playIndex);
        // Songs without a video URL are skipped by returning, so playback halts on such an entry.
        if (songResp == null || TextUtils.isEmpty(songResp.videourl)) {
            return;
        }
        LogUtil.LOGD(TAG, "298 index:" + playIndex + " songResp:" + songResp);
        // The start is deferred and checked again when it runs. If the fragment has paused or
        // become invisible in the meantime, nothing is started.
        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isPause && getUserVisibleHint()) {
                    videoView.setVideoPath(songResp.videourl);
                    videoView.start();
                    // After the first start, each later start waits 200 ms.
                    playDuration = 200;
                }
            }
        }, playDuration);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.LOGD(TAG, "onViewCreated...");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        LogUtil.LOGD(TAG, "onActivityCreated....");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored completely, and isPause keeps its value.
        if (data == null) {
            return;
        }
        // Clears isPause before startPlay, since the delayed start in play would otherwise refuse
        // to run.
        isPause = false;
        LogUtil.LOGD(TAG, "onActivityResult");
        if (requestCode == MAIN_REQUESTCODE && resultCode == Activity.RESULT_OK) {
            isFromFullScreen = true;
            // The full-screen player reports where it stopped. A missing "progress" yields -1, so
            // no seek happens. The seek itself is done later by the info listener once buffering
            // or rendering starts.
            playIndex = data.getIntExtra("playIndex", 0);
            playFrame = data.getLongExtra("progress", -1);
            LogUtil.LOGD(TAG, "onActivityResult playIndex:" + playIndex + " playFrame:" + playFrame);
            startPlay();
            isFromFullScreen = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.LOGD(TAG, "onResume...");
        // Asks the presenter for data when either the song list or the group response is missing.
        if (songList == null || groupResp == null) {
            presenter.fetchRemoteSource();
        }
        isPause = false;
        // Only returns from startActivity screens restart here; the full-screen return restarts in
        // onActivityResult.
        if (isBack) {
            startPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.LOGD(TAG, "onPause......");
        isPause = true;
        // The position is saved only for startActivity screens, because the full-screen player
        // sends its own position back in the result.
        if (isBack) {
            playFrame = videoView.getCurrentPosition();
        }
        videoView.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.LOGD(TAG, "onStop.......");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the next onStart configures the player of a recreated view.
        isLoaded = false;
        // The view's player goes with it; a recreated view gets its own in onStart.
        releasePlayer();
        LogUtil.LOGD(TAG, "onDestoryView....");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
        LogUtil.LOGD(TAG, "onDestroy.....");
        presenter.unsubscribe();
    }

    private void releasePlayer() {
        videoView.stopPlayback();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void networkStatus(boolean isConnected) {
        if (isConnected) {
            isNetworkError = false;
            // Once reconnected, missing data is fetched again. If the data is present but the
            // fragment is paused or hidden, nothing happens and the lifecycle restarts playback
            // later. Otherwise the error text is hidden and the player resumes.
            if (groupResp == null || groupCoverList == null) {
                presenter.fetchRemoteSource();
            } else if (isPause || !getUserVisibleHint()) {
            } else {
                mLoadingTv.setVisibility(View.GONE);
                videoResume();
            }
        } else {
            // Losing the connection shows the network error text and pauses the preview, unless
            // onPause already paused it.
            isNetworkError = true;
            showVideoLoaing();
            if (!isPause) {
                videoPause();
            }
        }
    }

    private void videoPause() {
         videoView.pause();
    }

    private void videoResume() {
        videoView.start();
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        contentView = view;
        mVideoLayout = (RelativeLayout) view.findViewById(R.id.layout_video);
        // Every tile routes its clicks to onClick, which dispatches on the view id.
        mVideoLayout.setOnClickListener(this);
        mAnimatView = view.findViewById(R.id.layout_animat);
        mAnimatView.setOnClickListener(this);
        mAllView = view.findViewById(R.id.layout_all);
        mAllView.setOnClickListener(this);
        mRecordView = view.findViewById(R.id.layout_history);
        mRecordView.setOnClickListener(this);
        mRec1View = view.findViewById(R.id.layout_rec1);
        mRec1View.setOnClickListener(this);
        mRec2View = view.findViewById(R.id.layout_rec2);
        mRec2View.setOnClickListener(this);
        mRec3View = view.findViewById(R.id.layout_rec3);
        mRec3View.setOnClickListener(this);
        mRec4View = view.findViewById(R.id.layout_rec4);
        mRec4View.setOnClickListener(this);
        mRec5View = view.findViewById(R.id.layout_rec5);
        mRec5View.setOnClickListener(this);
        mRec6View = view.findViewById(R.id.layout_rec6);
        mRec6View.setOnClickListener(this);

        mLoadingTv = (TextView) view.findViewById(R.id.tv_loading);
        mRec1Iv = (SimpleDraweeView) view.findViewById(R.id.iv_rec1);
        mRec2Iv = (SimpleDraweeView) view.findViewById(R.id.iv_rec2);
        mRec3Iv = (SimpleDraweeView) view.findViewById(R.id.iv_rec3);
        mRec4Iv = (SimpleDraweeView) view.findViewById(R.id.iv_rec4);
        mRec5Iv = (SimpleDraweeView) view.findViewById(R.id.iv_rec5);
        mRec6Iv = (SimpleDraweeView) view.findViewById(R.id.iv_rec6);
        videoView = (CornerVideoTextureView) view.findViewById(R.id.layout_player2);
        // Focus is taken off the player view, and 100 ms later the video tile requests it, so
        // initial focus lands on the tile.
        videoView.clearFocus();
        mVideoLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVideoLayout.requestFocus();
            }
        }, 100);
    }

    @Override
    protected void setListener() {
        contentView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.LOGD(TAG, "contentView hasFocus:" + hasFocus);
            }
        });
    }

    @Override
    protected void initData() {
        // Draws covers from the arguments; if there are none yet, setCoverData draws them when the
        // presenter delivers them.
        initCoverView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void setPresenter(MainContract.Presenter presenter) {
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.layout_video:
                LogUtil.LOGD(TAG, "layout_video is click!");
                // The video tile also needs groupResp. With the network up but no response yet, a
                // click does nothing and shows no message.
                if (!isNetworkError && groupResp != null) {
                    // isBack is false because returning from the full-screen player is handled
                    // through onActivityResult and MAIN_REQUESTCODE.
                    isBack = false;
                    Intent intent = new Intent(getActivity(), TVPlayVodActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the converted song list, the current index and the current position,
                    // so the full-screen player continues where the preview is.
                    bundle.putParcelableArrayList("play_source", (ArrayList<? extends Parcelable>) SongModelMapper.transformType(groupResp.classid, groupResp.groupid, songList));
                    bundle.putInt("type_song", TVPlayVodActivity.TYPE_FIRST);
                    bundle.putInt("num_id", 1);
                    bundle.putInt("play_index", playIndex);
                    bundle.putLong("play_frame", videoView.getCurrentPosition());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, MAIN_REQUESTCODE);
                    presenter.uploadClickLogResp("click yunying1", "0");
                } else if (isNetworkError) {
                    Toast.makeText(BaseApplication.INSTANCE, "当前网络无连接", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layout_animat:
                LogUtil.LOGD(TAG, "animat is click!");
                if (!isNetworkError) {
                    // Marks the trip as a startActivity round trip, so onPause saves the position
                    // and onResume restarts the preview.
                    isBack = true;
                    Intent intent = new Intent(getActivity(), AnimatActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type_song", AnimatActivity.TYPE_ANIMAT);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    presenter.uploadClickLogResp("click all Animat", "0");
                } else {
                    Toast.makeText(BaseApplication.INSTANCE, "当前网络无连接", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layout_history:
                LogUtil.LOGD(TAG, "layout_record is click!");
                if (!isNetworkError) {
                    isBack = true;
                    startActivity(new Intent(getActivity(), HistorySongActivity.class));
                    presenter.uploadClickLogResp("click history", "0");
                } else {
                    Toast.makeText(BaseApplication.INSTANCE, "当前网络无连接", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layout_all:
                LogUtil.LOGD(TAG, "layout_all is click!");
                if (!isNetworkError) {
                    isBack = true;
                    startActivity(new Intent(getActivity(), AllSongActivity.class));
                    presenter.uploadClickLogResp("click all music", "0");
                } else {
                    Toast.makeText(BaseApplication.INSTANCE, "当前网络无连接", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layout_rec1:
                LogUtil.LOGD(TAG, "rec1 is click!");
                if (!isNetworkError) {
                    isBack = true;
                    // Tiles rec1 to rec6 pass 2 to 7, the same numbers initCoverView matches with
                    // getNum to pick each tile's cover.
                    startPlayVodActivity(2);
                    presenter.uploadClickLogResp("click yunying2", "0");
                } else {
                    Toast.makeText(BaseApplication.INSTANCE, "当前网络无连接", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layout_rec2:
                LogUtil.LOGD(TAG, "rec2 is click!");
                if (!isNetworkError) {
                    isBack = true;
                    startPlayVodActivity(3);
                    presenter.uploadClickLogResp("click yunying3", "0");
                } else {
                    Toast.makeText(BaseApplication.INSTANCE, "当前网络无连接", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layout_rec3:
                LogUtil.LOGD(TAG, "rec3 is click!");
                if (!isNetworkError) {
                    isBack = true;
                    startPlayVodActivity(4);
                    presenter.uploadClickLogResp("click yunying4", "0");
                } else {
                    Toast.makeText(BaseApplication.INSTANCE, "当前网络无连接", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layout_rec4:
                LogUtil.LOGD(TAG, "rec4 is click!");
                if (!isNetworkError) {
                    isBack = true;
                    startPlayVodActivity(5);
                    presenter.uploadClickLogResp("click yunying5", "0");
                } else {
                    Toast.makeText(BaseApplication.INSTANCE, "当前网络无连接", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layout_rec5:
                LogUtil.LOGD(TAG, "rec5 is click!");
                if (!isNetworkError) {
                    isBack = true;
                    startPlayVodActivity(6);
                    presenter.uploadClickLogResp("click yunying6", "0");
                } else {
                    Toast.makeText(BaseApplication.INSTANCE, "当前网络无连接", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layout_rec6:
                LogUtil.LOGD(TAG, "rec6 is click!");
                if (!isNetworkError) {
                    isBack = true;
                    startPlayVodActivity(7);
                    presenter.uploadClickLogResp("click yunying7", "0");
                } else {
                    Toast.makeText(BaseApplication.INSTANCE, "当前网络无连接", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Opens the full-screen player in TYPE_OTHER mode with fetch_remote set, passing only numId,
     * so no song list, index or position is handed over. It is started without a result.
     */
    private void startPlayVodActivity(int numId) {
        Intent intent = new Intent(getActivity(), TVPlayVodActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type_song", TVPlayVodActivity.TYPE_OTHER);
        bundle.putBoolean("fetch_remote", true);
        bundle.putInt("num_id", numId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Each entity is matched by getNum to a tile: 2 to 7 map to rec1 to rec6, for example num 4
     * goes to mRec3Iv. Other numbers are ignored, and a later entity with the same number
     * overwrites the earlier image.
     */
    private void initCoverView() {
        if (groupCoverList == null || groupCoverList.isEmpty()) {
            return;
        }
        for (int i = 0; i < groupCoverList.size(); i++) {
            MainGroupEntity mainGroupEntity = groupCoverList.get(i);
            if (mainGroupEntity.getNum() == 2) {
                mRec1Iv.setImageURI(mainGroupEntity.getImageV2());
            } else if (mainGroupEntity.getNum() == 3) {
                mRec2Iv.setImageURI(mainGroupEntity.getImageV2());
            } else if (mainGroupEntity.getNum() == 4) {
                mRec3Iv.setImageURI(mainGroupEntity.getImageV2());
            } else if (mainGroupEntity.getNum() == 5) {
                mRec4Iv.setImageURI(mainGroupEntity.getImageV2());
            } else if (mainGroupEntity.getNum() == 6) {
                mRec5Iv.setImageURI(mainGroupEntity.getImageV2());
            } else if (mainGroupEntity.getNum() == 7) {
                mRec6Iv.setImageURI(mainGroupEntity.getImageV2());
            }
        }
    }

    @Override
    public void setCoverData(List<MainGroupEntity> groupCoverList) {
        // Replaces the stored list and redraws. A null or empty list returns early and leaves the
        // images already shown.
        this.groupCoverList = groupCoverList;
        LogUtil.LOGD(TAG, "groupCoverList:" + groupCoverList);
        initCoverView();
    }

    @Override
    public void setGroupResp(FirstGroupResp groupResp) {
        // A null response is ignored. A response whose list is null keeps the previous songList.
        // play then uses the current playIndex without resetting it; for example, index 5 against
        // a new 3-song list makes play return without starting.
        if (groupResp != null) {
            this.groupResp = groupResp;
            if (this.groupResp.list != null) {
                this.songList = groupResp.list;
            }
            play();
        }
    }
}
