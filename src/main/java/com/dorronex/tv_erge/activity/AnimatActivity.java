/*
 * Shows one list of songs supplied by AnimatPresener and opens the player on a click. The
 * presenter is created in onCreate, subscribed in onResume while no songs have arrived, and
 * unsubscribed in each onPause. setSongList stores a non-empty list, builds an AnimatAdapter,
 * requests focus and shows the song count. One FocusBorder follows the selected item and is
 * visible only while the list has focus; clicks show a toast instead when networkStatus last
 * reported no connection.
 */
package com.dorronex.tv_erge.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.dorronex.tv_erge.BaseApplication;
import com.dorronex.tv_erge.R;
import com.dorronex.tv_erge.adapter.AnimatAdapter;
import com.dorronex.tv_erge.adapter.AnimatSongAdapter;
import com.dorronex.tv_erge.contract.AnimatContract;
import com.dorronex.tv_erge.entity.SongEntity;
import com.dorronex.tv_erge.focus.FocusBorder;
import com.dorronex.tv_erge.presenter.AnimatPresener;
import com.dorronex.tv_erge.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AnimatActivity extends BaseActivity implements AnimatContract.View {

    private TvRecyclerView mRecyclerView;

    private AnimatAdapter adapter;

    private AnimatSongAdapter animatSongAdapter;

    private static final String TAG = AnimatActivity.class.getSimpleName();
    public static final String TYPE_SONG = "type_song";
    public static final int TYPE_HISTORY = 2;
    public static final int TYPE_ANIMAT = 1;
    private TextView navNumTv;
    /**
     * Null until the first non-empty setSongList; onResume uses this null to decide whether to
     * subscribe, and the list is passed to the player.
     */
    private List<SongEntity> songEntityList;

    private AnimatPresener presener;
    private int type;
    private FocusBorder mFocusBorder;
    private View mainView;
    /**
     * Starts true and is updated by networkStatus from the base class receiver.
     */
    private boolean isNetworkConnect = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animat_layout);
        initView();
        initFocusBorder();
        initListener();
        // Not subscribed here; onResume always follows onCreate and does the first subscribe.
        presener = new AnimatPresener(this);
    }


    private void initView() {
        navNumTv = (TextView) findViewById(R.id.tv_nav_num);
        mRecyclerView = (TvRecyclerView) findViewById(R.id.tv_animat_list);
    }

    private void initFocusBorder() {
        mFocusBorder = new FocusBorder.Builder()
                .asDrawable()
                .borderResId(R.drawable.focus_border_shadow_animat, R.drawable.focus_border_shadow_animatb)
                .padding(
                        getResources().getDimension(R.dimen.px35),
                        getResources().getDimension(R.dimen.px26),
                        getResources().getDimension(R.dimen.px32),
                        getResources().getDimension(R.dimen.px44))
                .build(this);
    }

    private void initListener() {

        mRecyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Moves the border to the selected item and scales it to 1.1.
                AnimatActivity.this.onMoveFocusBorder(itemView, 1.1f);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Clicks come only from adapter items, which exist only after songEntityList has
                // been set.
                if (isNetworkConnect) {
                    startPlayVodActivity(position);
                } else {
                    Toast.makeText(BaseApplication.INSTANCE, "当前网络无连接", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mFocusBorder.setVisible(hasFocus);
            }
        });
    }

    private void onMoveFocusBorder(View itemView, float scale) {

        if (mFocusBorder != null) {
            mFocusBorder.onFocus(itemView, FocusBorder.OptionsFactory.get(scale, scale));
        }
    }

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
     * Sends the full song list with the clicked position, for example 0 for the first item. The
     * list must be an ArrayList for the cast.
     */
    private void startPlayVodActivity(int position) {
        Intent intent = new Intent(this, TVPlayVodActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("play_source", (ArrayList<? extends Parcelable>) songEntityList);
        bundle.putInt("type_song", TVPlayVodActivity.TYPE_OTHER);
        bundle.putInt("play_index", position);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void setPresenter(AnimatContract.Presenter presenter) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribed again until the songs have come, as onPause unsubscribes.
        if (songEntityList == null) {
            presener.subscribe();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter is subscribed in onResume until the songs have come, and unsubscribed here
        // on every pause, including when the player opens on top.
        presener.unsubscribe();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPause always runs before onDestroy, so nulling presener here does not break its
        // unsubscribe.
        releaseView();
    }

    @Override
    public void networkStatus(boolean isConnect) {
        isNetworkConnect = isConnect;
    }

    private void releaseView(){
        songEntityList = null;
        presener = null;
    }


    @Override
    public void setSongList(List<SongEntity> list) {
        // Null or empty lists are ignored, so songEntityList stays null and the next onResume
        // subscribes again.
        if (list != null && !list.isEmpty()) {
            songEntityList = list;
            refreshView();
        }
    }

    /**
     * Focus is requested so the remote can move through the list at once. The count label shows
     * the list size, for example "12" for twelve songs.
     */
    private void refreshView() {
        adapter = new AnimatAdapter(this,   songEntityList);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.requestFocus();
        LogUtil.LOGD(TAG, "Animat size:" + songEntityList.size());
        navNumTv.setText(String.valueOf(songEntityList.size()));
    }

}
