/*
 * Shows recommended groups in a TvRecyclerView and opens the player on the chosen group. A
 * NewRecommendPresenter is created and subscribed in onCreate and unsubscribed in onDestroy. It
 * fetches the groups and hands them back through setNewRecommendGroupList, which stores them and
 * sets a new adapter. The stored list survives view rebuilds and is reused there, and
 * networkStatus fetches again when the connection returns and nothing has loaded. A focus border
 * follows the selected item and shows only while the list has focus.
 */
package com.dorronex.tv_erge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.dorronex.tv_erge.R;
import com.dorronex.tv_erge.activity.TVPlayVodActivity;
import com.dorronex.tv_erge.adapter.RecommendAdapter;
import com.dorronex.tv_erge.contract.NewRecommendContract;
import com.dorronex.tv_erge.focus.FocusBorder;
import com.dorronex.tv_erge.network.response.GroupResp2;
import com.dorronex.tv_erge.network.response.SongResp;
import com.dorronex.tv_erge.presenter.NewRecommendPresenter;
import com.dorronex.tv_erge.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseFragment implements NewRecommendContract.View {

    private static final String TAG = "RecommendFragment";

    private TvRecyclerView mRecyclerView;
    private RecommendAdapter recommendAdapter;
    private NewRecommendPresenter presenter;

    private List<GroupResp2> newRecommendGroupList;

    private View contentView;
    private FocusBorder mFocusBorder;

    /**
     * This is set when the first request is sent, not when data arrives. It outlives view
     * recreation, so onActivityCreated fetches only once (a recreated view gets the groups already
     * loaded) and later fetches come only from networkStatus.
     */
    private boolean isDataLoaded = false;

    public RecommendFragment() {

    }

    /**
     * The arguments Bundle is empty; it is set only so that getArguments returns a non-null
     * Bundle.
     */
    public static RecommendFragment newInstance() {
        Bundle args = new Bundle();

        RecommendFragment fragment = new RecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.LOGD(TAG, "onCreate");
        // Created once per fragment instance, so the same presenter serves every view the fragment
        // builds, until onDestroy.
        presenter = new NewRecommendPresenter(this);//控制层
        presenter.subscribe();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.LOGD(TAG, "onStart");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mRecyclerView already exists. The else branch rebinds the
        // stored groups to a rebuilt view, which starts with no adapter.
        if (!isDataLoaded) {
            presenter.fetchNewRecommendGroupSource();//请求服务器数据
            isDataLoaded = true;
        } else if (newRecommendGroupList != null) {
            setNewRecommendGroupList(newRecommendGroupList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.LOGD(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.unsubscribe();
        }
    }

    @Override
    public void networkStatus(boolean isOk) {
        // Fetches again only after the first request was sent and while no groups are held. A null
        // or empty list, for example after a failed first load, triggers a new fetch on reconnect,
        // while a loaded list is left alone.
        if (isOk && isDataLoaded) {
            if (newRecommendGroupList == null || newRecommendGroupList.isEmpty()) {
                presenter.fetchNewRecommendGroupSource();//请求服务器数据
            }
        }
    }

    // fragment基类中的 fragment extension
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initView(View inflate, Bundle bundle) {
        contentView = inflate;
        mRecyclerView = (TvRecyclerView) inflate.findViewById(R.id.recyclerView_recommend);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        // Must follow initView because the border is built on contentView, and BaseFragment calls
        // setListener after initView.
        initFocusBorder();
        // item的点击和焦点监听
        mRecyclerView.setOnItemListener(new SimpleOnItemListener() {

            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                LogUtil.LOGD(TAG, "onItemSelected position:" + position);
                // Moves the border to the selected item with a scale of 1.10 passed for both
                // arguments.
                onMoveFocusBorder(itemView, 1.10f);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                LogUtil.LOGD(TAG, "onItemClick...");
                startTvPlayVodActivity(position);
            }
        });

        mRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.LOGD(TAG, "onFocusChange hasFocus:" + hasFocus);
                // Makes the border visible only while the list itself has focus.
                mFocusBorder.setVisible(hasFocus);
            }
        });
    }

    private void startTvPlayVodActivity(int position) {
        // Does nothing until groups have arrived, so a click on an empty list starts no activity.
        if (newRecommendGroupList == null || newRecommendGroupList.isEmpty()) {
            return;
        }
        Intent intent = new Intent(getActivity(), TVPlayVodActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type_song", TVPlayVodActivity.TYPE_ALBUM);//Intent 传递播放的是最新推荐
        bundle.putInt("play_album_group_index", position);//Intent 当前点击的index
        // The cast needs the presenter's list to be an ArrayList at runtime, or it throws
        // ClassCastException. The whole group list is sent along, with the clicked position as the
        // index into it.
        bundle.putParcelableArrayList("play_albun_group_source", (ArrayList<? extends Parcelable>) newRecommendGroupList);//Intent 组数据
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void initFocusBorder() {
        mFocusBorder = new FocusBorder.Builder()
                .asDrawable()
                .borderResId(R.drawable.focus_border_shadow_history, R.drawable.focus_border_shadow_historyb)
                .padding(
                        getResources().getDimension(R.dimen.px35),
                        getResources().getDimension(R.dimen.px26),
                        getResources().getDimension(R.dimen.px32),
                        getResources().getDimension(R.dimen.px42))
                .build((ViewGroup) contentView);
    }

    private void onMoveFocusBorder(View focusedView, float scale) {
        if (mFocusBorder != null) {
            // Does nothing if the border has not been built.
            mFocusBorder.onFocus(focusedView, FocusBorder.OptionsFactory.get(scale, scale));
        }
    }

    /**
     * Left empty because the presenter is created directly in onCreate instead of being passed in
     * here.
     */
    @Override
    public void setPresenter(NewRecommendContract.Presenter presenter) {
    }

    /**
     * Left empty, so song lists from the presenter are ignored and only groups are displayed.
     */
    @Override
    public void setNewRecommendInfoList(List<SongResp> songList) {
    }

    @Override
    public void setNewRecommendGroupList(List<GroupResp2> groupList) {
        // Kept so that onActivityCreated, networkStatus and clicks can reuse it. Each call
        // replaces the adapter rather than updating the old one.
        this.newRecommendGroupList = groupList;
        // 设置AdapterData
        recommendAdapter = new RecommendAdapter(getActivity(), newRecommendGroupList);
        mRecyclerView.setAdapter(recommendAdapter);
    }
}
