/*
 * Shows a two-pane TV screen with song groups on the left and the selected group's songs on the
 * right, both driven by D-pad focus. After the layout, focus borders and listeners are set up, an
 * AllPresenter is created and subscribed, and groups arriving through setAllSongResp fill the nav
 * list and select its first row. Selecting a different nav row builds a new song adapter from that
 * group via SongModelMapper and logs the group id through the presenter. The listeners share
 * mLastSelectNavIndex and childIndex to decide when to reload and how the right key behaves.
 * Clicking a song opens TVPlayVodActivity with the whole list unless networkStatus last reported
 * no connection.
 */
package com.dorronex.tv_erge.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.dorronex.tv_erge.BaseApplication;
import com.dorronex.tv_erge.R;
import com.dorronex.tv_erge.adapter.AlbumAdapter;
import com.dorronex.tv_erge.adapter.AlbumAdapter2;
import com.dorronex.tv_erge.adapter.AnimatAdapter;
import com.dorronex.tv_erge.adapter.NavAdapter;
import com.dorronex.tv_erge.adapter.NavSongAdapter;
import com.dorronex.tv_erge.adapter.SongItemAdapter;
import com.dorronex.tv_erge.contract.AllContract;
import com.dorronex.tv_erge.data.SongModelMapper;
import com.dorronex.tv_erge.entity.SongEntity;
import com.dorronex.tv_erge.focus.FocusBorder;
import com.dorronex.tv_erge.network.response.GroupResp2;
import com.dorronex.tv_erge.network.response.SongGroupResp;
import com.dorronex.tv_erge.presenter.AllPresenter;
import com.dorronex.tv_erge.util.LogUtil;
import com.dorronex.tv_erge.view.TvGridView;
import com.dorronex.tv_erge.view.TvListView;

import java.util.ArrayList;
import java.util.List;

public class AllSongActivity extends BaseActivity implements AllContract.View {

    private static final String TAG = AllSongActivity.class.getSimpleName();

    /**
     * Null until the first non-empty setAllSongResp; the nav item callbacks that read it need
     * items, and items exist only once this adapter is set.
     */
    private NavAdapter mNavAdapter;
    private List<SongGroupResp> songGroupRespList;
    /**
     * Empty list given to the first SongItemAdapter so the right pane has an adapter before any
     * data; later groups get new adapters and do not touch this list.
     */
    private List<SongEntity> songEntityList = new ArrayList<>();
    private List<GroupResp2> albumList = new ArrayList<>();
    private AlbumAdapter albumAdapter;
    private AlbumAdapter2 albumAdapter2;
    private NavSongAdapter mAdapter;
    private AnimatAdapter songAdapter;
    private SongItemAdapter songItemAdapter;
    private AllPresenter presenter;
    private TvListView tvIdexListView;
    private TvGridView gridView;
    private boolean isLeftToRightBack;
    private int navIndex = 0;
    /**
     * Song position saved when the song list loses focus, and reset to 0 when a new group is
     * shown. While it is 0, the nav list's right-key handler sends focus to the first song.
     */
    private int childIndex = 0;
    private boolean isAlbum;
    public int listViewItemId = 0;

    private TvRecyclerView mNavRecyclerView;
    private TvRecyclerView mSongRecyclerView;
    private FocusBorder mNavFocusBorder;
    private FocusBorder mSongFocusBorder;
    private ImageView iv_nav;
    /**
     * Starts true so clicks work before any connectivity broadcast arrives; networkStatus updates
     * it from the base class receiver.
     */
    private boolean isNetworkConnect = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // BaseActivity.onCreate registers the network and home-key receivers before this layout is
        // set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_layout);
        initView();
        initFocusBorder();
        initData();
        initListener();
        // Created only after views and listeners exist, since the data callbacks set adapters on
        // these views.
        presenter = new AllPresenter(this);
        presenter.subscribe();
    }

    private void initView() {
        iv_nav = (ImageView) findViewById(R.id.iv_nav);
        mNavRecyclerView = (TvRecyclerView) findViewById(R.id.tv_index_list_view);
        mSongRecyclerView = (TvRecyclerView) findViewById(R.id.tv_channel_list);
        // Placeholder adapter; updateChannelView swaps in a new one for each group.
        songItemAdapter = new SongItemAdapter(this, songEntityList);
        mSongRecyclerView.setAdapter(songItemAdapter);
    }

    private void initFocusBorder() {
        // Transparent, so the nav border draws no outline; the focused row is marked by the white
        // text set in onItemSelected.
        mNavFocusBorder = new FocusBorder.Builder()
                .asColor()
                .borderColor(Color.TRANSPARENT)
                .build(this);

        // The song border uses two drawables and is padded by four dimension resources so it sits
        // around the item's artwork.
        mSongFocusBorder = new FocusBorder.Builder()
                .asDrawable()
                .borderResId(R.drawable.activity_song_right_focus_border, R.drawable.activity_song_right_focus_borderb)
                .padding(
                        getResources().getDimension(R.dimen.px35),
                        getResources().getDimension(R.dimen.px25),
                        getResources().getDimension(R.dimen.px34),
                        getResources().getDimension(R.dimen.px41))
                .build(this);
    }

    private void initData() {
    }

    private void initListener() {

        // Handles the right key at the nav list's edge. With childIndex 0 it selects the first
        // song, turns the current nav row's text white and returns true to consume the key.
        // Otherwise it returns false and the list's default handling moves focus.
        mNavRecyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int focusPosition, KeyEvent event, View focusView) {
                if (direction == View.FOCUS_RIGHT) {
                    if (childIndex == 0) {
                        LogUtil.LOGD(TAG, "mNavRecyclerView onInBorderKeyEvent");
                        mSongRecyclerView.setSelection(0);
                        if (focusView != null) {
                            TextView mTvNavName = (TextView) focusView.findViewById(R.id.tv_nav_name);
                            TextView mTvNavNum = (TextView) focusView.findViewById(R.id.tv_nav_num);
                            mTvNavName.setTextColor(ContextCompat.getColor(AllSongActivity.this, R.color.white));
                            mTvNavNum.setTextColor(ContextCompat.getColor(AllSongActivity.this, R.color.white));
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        mNavRecyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                LogUtil.LOGD(TAG, "mNavRecyclerView onItemPreSelected:" + position);
                TextView mTvNavName = (TextView) itemView.findViewById(R.id.tv_nav_name);
                TextView mTvNavNum = (TextView) itemView.findViewById(R.id.tv_nav_num);
                mTvNavName.setTextColor(ContextCompat.getColor(AllSongActivity.this, R.color.c005b8a));
                mTvNavNum.setTextColor(ContextCompat.getColor(AllSongActivity.this, R.color.c005b8a));
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {

                // Scales the row to 1.1 through the nav border, which draws no outline.
                AllSongActivity.this.onMoveFocusBorder(itemView, 1.1f);
                TextView mTvNavName = (TextView) itemView.findViewById(R.id.tv_nav_name);
                TextView mTvNavNum = (TextView) itemView.findViewById(R.id.tv_nav_num);
                mTvNavName.setTextColor(ContextCompat.getColor(AllSongActivity.this, R.color.white));
                mTvNavNum.setTextColor(ContextCompat.getColor(AllSongActivity.this, R.color.white));

                // Shows the iv_nav indicator while more groups lie below. With 8 groups it is
                // hidden once position 7 is on screen.
                if (mNavRecyclerView.getLastVisiblePosition() == mNavAdapter.getItemCount() - 1) {
                    iv_nav.setVisibility(View.GONE);
                } else {
                    iv_nav.setVisibility(View.VISIBLE);
                }

                // Compared with the group whose songs are shown, which starts at -1, so the first
                // selection always loads songs. Coming back to the same group keeps its song list
                // and childIndex.
                if (position != mLastSelectNavIndex) {
                    mLastSelectNavIndex = position;
                    childIndex = 0;
                    updateChannelView(position);
                    // Logs the click only when the adapter has an item at this position, using the
                    // fixed label and the group id.
                    if (mNavAdapter.getItem(position) != null) {
                        presenter.uploadClickLogResp("All music", String.valueOf(mNavAdapter.getItem(position).groupid));
                    }
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {

            }
        });

        mNavRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Also saved on focus loss, so moving right and back does not reload the
                    // right-hand list.
                    mLastSelectNavIndex = mNavRecyclerView.getSelectedPosition();
                }
                // The nav border is shown only while the nav list holds focus.
                mNavFocusBorder.setVisible(hasFocus);
            }
        });

        mSongRecyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                LogUtil.LOGD(TAG, "mSongRecyclerView position:" + position);
                AllSongActivity.this.onMoveSongFocusBorder(itemView, 1.1f);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Without a connection the click only shows a short toast.
                if (isNetworkConnect) {
                    if (songItemAdapter.getAdapterData() != null) {
                        startPlayVodActivity(songItemAdapter.getAdapterData(), position);
                    }
                } else {
                    Toast.makeText(BaseApplication.INSTANCE, "当前网络无连接", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mSongRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Storing a non-zero position here stops the nav right-key handler from forcing
                // the first song, so default focus movement takes over.
                mSongFocusBorder.setVisible(hasFocus);
                if (!hasFocus) {
                    childIndex = mSongRecyclerView.getSelectedPosition();
                }
            }
        });
    }

    /**
     * Moves the nav border to the item with equal x and y scale; the null check covers calls made
     * before initFocusBorder.
     */
    protected void onMoveFocusBorder(View itemView, float scale) {

        if (mNavFocusBorder != null) {
            mNavFocusBorder.onFocus(itemView, FocusBorder.OptionsFactory.get(scale, scale));
        }
    }

    protected void onMoveSongFocusBorder(View itemView, float scale) {

        if (mSongFocusBorder != null) {
            mSongFocusBorder.onFocus(itemView, FocusBorder.OptionsFactory.get(scale, scale));
        }
    }

    @Override
    public void setPresenter(AllContract.Presenter presenter) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must run before releaseView, which nulls presenter.
        presenter.unsubscribe();
        releaseView();
    }

    @Override
    public void networkStatus(boolean isConnect) {
        // Written from the base class receiver callbacks and read when a song is clicked.
        isNetworkConnect = isConnect;
    }

    /**
     * Drops adapter, list and presenter references on destroy; any later callback that uses
     * presenter or songItemAdapter would hit null.
     */
    private void releaseView() {
        tvIdexListView = null;
        gridView = null;
        albumAdapter = null;
        songItemAdapter = null;
        songGroupRespList = null;
        songEntityList = null;
        songAdapter = null;
        albumList = null;
        presenter = null;
    }

    public void setItemPositionFocus(int position) {
        LogUtil.LOGD(TAG, "setItemPositionFocus position:" + position + " childCount:" + gridView.getChildCount());
        LogUtil.LOGD(TAG, "setItemPositionFocus childAt:" + position);
        gridView.setActiveItemFocus(position);
    }

    @Override
    public void setAllSongResp(List<SongGroupResp> list) {
        // An empty list is ignored, so any group list already shown stays on screen.
        if (!list.isEmpty()) {
            songGroupRespList = list;
            updateNavView();
        }
    }

    @Override
    public void setAllAlbumResp(List<GroupResp2> list) {

    }


    /**
     * A new adapter is built on each call. Selecting row 0 lets onItemSelected load the first
     * group's songs, because mLastSelectNavIndex starts at -1.
     */
    private void updateNavView() {
        mNavAdapter = new NavAdapter(this, songGroupRespList);
        mNavRecyclerView.setAdapter(mNavAdapter);
        mNavRecyclerView.setSelection(0);
    }


    /**
     * Rebuilds the right list only when the group has a song list. If resp.list is null, the
     * previous adapter stays but is still scrolled to the top.
     */
    private void updateChannelView(int position) {
        if (mNavAdapter.getItem(position) != null) {
            isAlbum = false;
            SongGroupResp resp = mNavAdapter.getItem(position);
            if (resp.list != null) {
                songItemAdapter = new SongItemAdapter(this, SongModelMapper.transformType(resp.classid, resp.groupid, resp.list));
                mSongRecyclerView.setAdapter(songItemAdapter);
            }
            mSongRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Puts space pixels above every item; with 20, each row gets a 20-pixel top gap.
     */
    private static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = space;
        }
    }


    /**
     * An empty list is logged and nothing starts. The list must really be an ArrayList for the
     * cast, and the player receives the whole list with the clicked index, for example index 3 for
     * the fourth song.
     */
    public void startPlayVodActivity(List<SongEntity> lists, int position) {
        if (lists.isEmpty()) {
            LogUtil.LOGD(TAG, "songList is empty");
            return;
        }
        Intent intent = new Intent(this, TVPlayVodActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("play_source", (ArrayList<? extends Parcelable>) lists);
        bundle.putInt("type_song", TVPlayVodActivity.TYPE_OTHER);
        bundle.putInt("play_index", position);
        intent.putExtras(bundle);
        startActivity(intent);
        LogUtil.LOGD(TAG, "start TVPlayVodActivity");
    }

    /**
     * Album variant of the launch: it passes the album group list and the chosen group index with
     * TYPE_ALBUM, and does nothing if albumList is null or empty.
     */
    private void startRecommendActivity(int selectIndex) {
        if (albumList != null && !albumList.isEmpty()) {
            Intent intent = new Intent(this, TVPlayVodActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type_song", TVPlayVodActivity.TYPE_ALBUM);
            bundle.putInt("play_album_group_index", selectIndex);
            bundle.putParcelableArrayList("play_albun_group_source", (ArrayList<? extends Parcelable>) albumList);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Initialised with the instance, so it is -1 before onCreate runs.
     */
    private int mLastSelectNavIndex = -1;
}
