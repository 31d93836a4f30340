/*
 * Shows one song group, either a recommend group or a special group, as a title, description, logo
 * and a grid of songs, and starts TVPlayVodActivity for a clicked song. initData reads the intent
 * extras before the RecommendPresenter is built from typeNum, groupid and isFromAll and subscribed
 * in onCreate. Results arrive through setRecommendResp or setSpecialGroupResp. Both copy the same
 * group fields and call refreshView. On a click, the whole song list is mapped with the group's
 * classid and groupid and handed to the player together with the clicked index.
 */
package com.dorronex.tv_erge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorronex.tv_erge.BaseApplication;
import com.dorronex.tv_erge.R;
import com.dorronex.tv_erge.adapter.RecommendItemAdapter;
import com.dorronex.tv_erge.contract.RecommendContract;
import com.dorronex.tv_erge.data.SongModelMapper;
import com.dorronex.tv_erge.network.response.FirstGroupResp;
import com.dorronex.tv_erge.network.response.RecommendResp;
import com.dorronex.tv_erge.network.response.SongResp;
import com.dorronex.tv_erge.presenter.RecommendPresenter;
import com.dorronex.tv_erge.util.LogUtil;
import com.dorronex.tv_erge.view.TvGridView;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends BaseActivity implements RecommendContract.View {
    private static final String TAG = RecommendActivity.class.getSimpleName();
    /**
     * Keys of the intent extras read by initData.
     */
    public static final String FROM_REC="from_rec";
    public static final String GROUP_ID="group_id";
    public static final String FROM_ALL = "from_all";

    //记录网络连接状态
    private boolean isNetworkConnect = true;

    private TvGridView gridView;
    private RecommendPresenter presenter;
    private RecommendItemAdapter recommendItemAdapter;
    private TextView mRecTitleTv, mRecDescTv;
    private SimpleDraweeView headIconIv;

    private String groupName;
    private String groupDesc;
    private String groupLogo;
    private int classid;
    /**
     * Starts as the GROUP_ID extra so the presenter can use it, then is overwritten by each
     * response's groupid before it is used for playback.
     */
    private int groupid;
    private boolean isFromAll;
    /**
     * Read from the FROM_REC extra. It goes to the presenter, and outside the all case to the
     * player as num_id.
     */
    private int typeNum;//magic type num

    /**
     * Replaced only by a non-empty list from a response, so an empty response keeps the earlier
     * songs. Grid positions index into this list.
     */
    private List<SongResp> songRespList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_layout);
        LogUtil.LOGD(TAG, "onCreate");
        initView();
        initListener();
        // initData runs after the views and listeners exist but before the presenter is built,
        // because the constructor takes the values it reads.
        initData();

        // Subscribing happens once here, not in onResume as in HistorySongActivity.
        presenter = new RecommendPresenter(this, typeNum, groupid, isFromAll);
        presenter.subscribe();
    }

    private void initView() {
        mRecTitleTv = (TextView) findViewById(R.id.tv_rec_title);
        mRecDescTv = (TextView) findViewById(R.id.tv_rec_info);
        headIconIv = (SimpleDraweeView) findViewById(R.id.iv_rec_head);
        gridView = (TvGridView) findViewById(R.id.tv_rec_list);
    }


    private void initListener() {
        gridView.setOnItemClickListener(new TvGridView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isNetworkConnect) {
                    startPlayVodActivity(position);
                } else {
                    Toast.makeText(BaseApplication.INSTANCE, "当前网络无连接", Toast.LENGTH_SHORT).show();
                }
            }
        });

        gridView.setOnItemDownKeyListener(new TvGridView.OnItemDownKeyListener() {
            @Override
            public boolean onItemDownKeyListener(View view, int position) {
                // Down and up are checked in steps of two positions. Down returns true when no
                // active view exists two positions on; for example, from position 5 of 6 items,
                // position 7 has none.
                if (gridView.getActiveView(position + 2) == null)
                    return true;
                else return false;
            }
        });

        gridView.setOnItemUpKeyListener(new TvGridView.OnItemUpKeyListener() {
            @Override
            public boolean onItemUpKeyListener(View view, int position) {
                // Up returns true only on positions 0 and 1, the first pair, and false everywhere
                // else.
                if (position == 0 || position == 1)
                    return true;
                else return false;
            }
        });

    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // getExtras is used without a null check, so the starting intent must carry extras. Int
        // keys that are missing read as 0.
        typeNum = bundle.getInt(FROM_REC);
        isFromAll = bundle.getBoolean(FROM_ALL, false);
        groupid = bundle.getInt(GROUP_ID);
        LogUtil.LOGD(TAG, "typeNum:" + typeNum + " isFromAll:" + isFromAll + " groupid:" + groupid);
    }
    @Override
    protected void onResume() {
        super.onResume();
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
        releaseView();
    }
    @Override
    public void networkStatus(boolean isConnect) {
        isNetworkConnect = isConnect;
    }


    private void releaseView() {
        gridView = null;
        recommendItemAdapter = null;
        songRespList = null;
        presenter = null;
    }

    @Override
    public void setPresenter(RecommendContract.Presenter presenter) {

    }

    @Override
    public void setRecommendResp(RecommendResp recommendResp) {
        // Both response types fill the same fields, so refreshView does not need to know which one
        // arrived.
        groupName = recommendResp.groupName;
        groupDesc = recommendResp.desc;
        groupLogo = recommendResp.groupLogo;
        classid = recommendResp.classid;
        groupid = recommendResp.groupid;

        if (recommendResp.list != null && !recommendResp.list.isEmpty()) {
            songRespList = recommendResp.list;
        }

        refreshView();
    }

    @Override
    public void setSpecialGroupResp(FirstGroupResp specialResp) {
        groupName = specialResp.groupName;
        groupDesc = specialResp.desc;
        groupLogo = specialResp.groupLogo;
        classid = specialResp.classid;
        groupid = specialResp.groupid;

        if (specialResp.list != null && !specialResp.list.isEmpty()) {
            songRespList = specialResp.list;
        }

        refreshView();
    }

    private void refreshView() {
        // The header is set on every refresh, even when there is no song list to show.
        mRecTitleTv.setText(groupName);
        mRecDescTv.setText(groupDesc);
        headIconIv.setImageURI(groupLogo);
        if (songRespList != null && !songRespList.isEmpty()) {
            notifyAdapter();
        }
    }

    private void notifyAdapter() {
        recommendItemAdapter = new RecommendItemAdapter(this, songRespList);
        // A fresh adapter is built on each refresh, and setActiveItemFocus(0) then puts focus on
        // the first song.
        recommendItemAdapter.notifyDataSetChanged();
        gridView.setAdapter(recommendItemAdapter);
        gridView.dispatchSetSelected(false);
        gridView.setActiveItemFocus(0);
    }

    private void startPlayVodActivity(int position) {
        Intent bundle2PlayActivity = new Intent(RecommendActivity.this, TVPlayVodActivity.class);
        Bundle bundle = new Bundle();
        // The player gets the full mapped list. classid and groupid come from the latest response,
        // not from the intent.
        bundle.putParcelableArrayList("play_source", (ArrayList) SongModelMapper.transformType(classid, groupid, songRespList));

        if (isFromAll) {
            // Coming from "all", the type is 3 and num_id is left out. Otherwise, type 3 (not the
            // player's album type 2, which needs an album list) carries typeNum as num_id.
            bundle.putInt("type_song", TVPlayVodActivity.TYPE_OTHER);
        } else {
            bundle.putInt("type_song", TVPlayVodActivity.TYPE_OTHER);
            bundle.putInt("num_id", typeNum);
        }

        // The index points into play_source, so grid positions must follow songRespList's order.
        bundle.putInt("play_index", position);
        bundle2PlayActivity.putExtras(bundle);
        startActivity(bundle2PlayActivity);
    }

}
