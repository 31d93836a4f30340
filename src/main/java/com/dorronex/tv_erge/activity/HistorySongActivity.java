/*
 * Shows the play history as a list on a TV screen, with a focus border that follows the selected
 * item. A HistoryPresenter is built with this view in onCreate, subscribed in onResume and
 * unsubscribed in onPause. Results come back through the HistoryContract.View methods: setSongList
 * switches between the list and a tips text, and networkStatus stores the connection flag. A click
 * opens TVPlayVodActivity for the clicked entry, unless the flag is off or the entry's deadline
 * has passed.
 */
package com.dorronex.tv_erge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.dorronex.tv_erge.BaseApplication;
import com.dorronex.tv_erge.R;
import com.dorronex.tv_erge.adapter.HistorySongAdapter;
import com.dorronex.tv_erge.contract.HistoryContract;
import com.dorronex.tv_erge.entity.SongEntity;
import com.dorronex.tv_erge.focus.FocusBorder;
import com.dorronex.tv_erge.presenter.HistoryPresenter;
import com.dorronex.tv_erge.util.LogUtil;

import java.util.List;

public class HistorySongActivity extends BaseActivity implements HistoryContract.View {
    private static final String TAG = HistorySongActivity.class.getSimpleName();
    private TvRecyclerView mRecyclerView;
    private FocusBorder mFocusBorder;
    private HistoryPresenter presenter;
    private HistorySongAdapter historyAdapter;
    /**
     * Set only by setSongList when it gets a non-empty list. Clicks index into it by adapter
     * position, so it must be the same list the adapter was built from.
     */
    private List<SongEntity> songEntityList;
    private TextView tipsTv;
    //记录网络连接状态
    private boolean isNetworkConnect = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_song_layout);
        initView();
        initFocusBorder();
        initListener();
        // Created after the views are found, since setSongList and refreshView use tipsTv and
        // mRecyclerView. Subscribing is left to onResume.
        presenter = new HistoryPresenter(this);
    }

    private void initView() {
        tipsTv = (TextView) findViewById(R.id.tv_tips);
        mRecyclerView = (TvRecyclerView) findViewById(R.id.tv_history_list);

    }

    /**
     * Uses two border drawables and four paddings read from pixel dimension resources, in the
     * order FocusBorder's builder takes them.
     */
    private void initFocusBorder() {
        mFocusBorder = new FocusBorder.Builder()
                .asDrawable()
                .borderResId(R.drawable.focus_border_shadow_history, R.drawable.focus_border_shadow_historyb)
                .padding(
                        getResources().getDimension(R.dimen.px35),getResources().getDimension(R.dimen.px26),
                        getResources().getDimension(R.dimen.px34),getResources().getDimension(R.dimen.px42))
                .build(this);
    }

    private void initListener() {
        mRecyclerView.setOnItemListener(new SimpleOnItemListener(){
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Moves the border to each newly selected item, passing 1.1 as both the x and y
                // scale.
                onMoveFocusBorder(itemView, 1.1f);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // The flag holds whatever networkStatus last set. It starts as true, so clicks
                // work before any status arrives.
                if (isNetworkConnect) {
                    startHistoryPlayVodActivity(position);
                } else {
                    Toast.makeText(BaseApplication.INSTANCE, "当前网络无连接", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Shows the border only while the list itself has focus.
                mFocusBorder.setVisible(hasFocus);
            }
        });

    }

    private void onMoveFocusBorder(View focusView, float scale) {
        // Skips the move if the border has not been built.
        if (mFocusBorder != null) {
            mFocusBorder.onFocus(focusView, FocusBorder.OptionsFactory.get(scale, scale));
        }
    }

    private void startHistoryPlayVodActivity(int position) {
        SongEntity songEntity = songEntityList.get(position);
        // The deadline is compared in seconds, because the millisecond clock is divided by 1000. A
        // deadline of 1700 against a clock of 1,700,999 ms (1700 s) still plays; one second later
        // a toast shows instead.
        if (songEntity.getDeadline() < System.currentTimeMillis()/1000) {
            Toast.makeText(BaseApplication.INSTANCE, "该视频已下架", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(HistorySongActivity.this, TVPlayVodActivity.class);
            Bundle bundle = new Bundle();
            // Sends the entry's id and group id with fetch_group set, rather than a mapped song
            // list as RecommendActivity does.
            bundle.putInt("type_song", TVPlayVodActivity.TYPE_OTHER);
            bundle.putBoolean("fetch_group", true);
            bundle.putLong("play_id", songEntity.getId());
            bundle.putInt("group_id", songEntity.getGroupid());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribed on every resume, as onPause unsubscribes, so the list comes back with the
        // records posted while the player was on top.
        presenter.subscribe();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.unsubscribe();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseView drops the adapter, list and presenter references. By this point onPause has
        // already unsubscribed the presenter.
        releaseView();
    }

    private void releaseView() {
        historyAdapter = null;
        songEntityList = null;
        presenter = null;
    }

    @Override
    public void networkStatus(boolean isConnect) {
        isNetworkConnect = isConnect;
    }

    @Override
    public void setPresenter(HistoryContract.Presenter presenter) {

    }

    @Override
    public void setSongList(List<SongEntity> songEntities) {
        // Null and empty are treated alike: the tips text takes the list's place.
        if (songEntities == null || songEntities.isEmpty()) {
            tipsTv.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            LogUtil.LOGD(TAG, "history is null");
        } else {
            songEntityList = songEntities;
            refreshView();
        }
    }

    private void refreshView() {
        // A new adapter is built for every non-empty list instead of updating the old one. The
        // list then takes focus so the border appears on it.
        historyAdapter = new HistorySongAdapter(this, songEntityList);
        mRecyclerView.setAdapter(historyAdapter);
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.requestFocus();
        tipsTv.setVisibility(View.GONE);
    }

}
