/*
 * Builds the main TV screen. onCreate first configures the window and StatService. It then reads
 * the group and recommendation data passed in the launching Intent, finds the ViewPager and
 * TvTabLayout, and builds a two-page adapter with MainFragment, which gets that data, followed by
 * RecommendFragment. The calls must run in that order, because initListener uses both the fields
 * filled by initData and the views found by initView. A MainPresenter is then created with this
 * activity as its view and subscribed. Back opens an exit dialog whose left button uploads a
 * logout timestamp and finishes, and onDestroy then ends the process.
 */
package com.dorronex.tv_erge;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorronex.tv_erge.activity.BaseActivity;
import com.dorronex.tv_erge.activity.RecommendActivity;
import com.dorronex.tv_erge.activity.SplashActivity;
import com.dorronex.tv_erge.contract.MainContract;
import com.dorronex.tv_erge.dialog.TvXBLExitDialog;
import com.dorronex.tv_erge.entity.MainGroupEntity;
import com.dorronex.tv_erge.fragment.MainFragment;
import com.dorronex.tv_erge.fragment.RecommendFragment;
import com.dorronex.tv_erge.network.response.FirstGroupResp;
import com.dorronex.tv_erge.network.response.SongResp;
import com.dorronex.tv_erge.presenter.MainPresenter;
import com.dorronex.tv_erge.tablayout.TabLayout;
import com.dorronex.tv_erge.tablayout.TvTabLayout;
import com.dorronex.tv_erge.util.LogUtil;
import com.dorronex.tv_erge.view.CornerVideoTextureView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements MainContract.View {
    /**
     * UI视图管理
     * ***********/
    private View mAllView;
    private TextView mLoadingTv;
    private SimpleDraweeView mRec1Iv,mRec2Iv,mRec3Iv,mRec4Iv,mRec5Iv,mRec6Iv;
    private View mAnimatView;
    private View mRec1View,mRec2View,mRec3View, mRec4View, mRec5View, mRec6View;
    private View mRecordView;

    /*******播放视频相关********/
    private RelativeLayout mVideoLayout;
    private CornerVideoTextureView videoView;

    private long playFrame = -1;
    private int playIndex = 0; //决定videoview当前的播放的视频index
    private boolean isBack = false; //从其他地方是否退出回来
    private boolean isFirstEnter = true; //首次进入
    private boolean isVideoStart = false;
    private boolean isPause = false;
    private int playDuration = 0;

    public static final String GROUP_INFO = "groupInfo";
    public static final String RECOMMEND_INFO = "recommendInfo";

    private boolean isRec1,isRec2, isRec3, isRec4, isRec5, isRec6;
    private boolean isNetworkError; //判断是否有网络
    private boolean isFromFullScreen;   //当前恢复是否来自于全屏

    private FirstGroupResp groupResp;
    private List<SongResp> songList;
    private List<MainGroupEntity> groupCoverList;
    public static final int MAIN_REQUESTCODE = 6;
    public static final int MAIN_RESULTCODE = 7;// 结果码

    private View mFocusview;
    private MainPresenter presenter;

    private static final String TAG = MainActivity.class.getSimpleName();

    private ViewPager viewPager;
    private TvTabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window format and keep-screen-on flag are set before super.onCreate and
        // setContentView, so they apply to the window before any content is attached.
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);

        // 启动日志发送服务
        StatService.setForTv(BaseApplication.INSTANCE, true);
        // These values go straight to StatService, which then sends its logs on each app start.
        StatService.setSessionTimeOut(10);
        StatService.setLogSenderDelayed(2);
        StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1, false);
        setContentView(R.layout.activity_main);
        // The order matters: initListener passes groupResp and groupCoverList to MainFragment and
        // needs viewPager and tabLayout from initView.
        initData();  //初始化数据
        initView(); //初始化控件
        initListener(); //初始化事件

        // The presenter is created only after the pager and fragments exist.
        presenter = new MainPresenter(this);
        presenter.subscribe();


    }

    /**
     * The presenter is held in the field set in onCreate, not through this callback.
     */
    @Override
    public void setPresenter(MainContract.Presenter presenter) {

    }

    @Override
    public void setCoverData(List<MainGroupEntity> mMainCoverList) {

    }

    @Override
    public void networkStatus(boolean hasNetwork) {
    }

    @Override
    public void setGroupResp(FirstGroupResp resp) {

    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    /*
    * 初始化视图
    **/
    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TvTabLayout) findViewById(R.id.tab_layout);


    }


    private void initListener() {

        // List order fixes the page index: 0 is MainFragment and 1 is RecommendFragment, matching
        // tabTitles and TabSelectedListener. Both arguments to MainFragment may be null if the
        // Intent lacked them.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MainFragment.newInstance(groupResp, groupCoverList));
        fragments.add(RecommendFragment.newInstance());

        SampleFragmentPagerAdapter pagerAdapter = new SampleFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The extra listener switches pages when a tab is chosen.
        tabLayout.addOnTabSelectedListener(new TabSelectedListener());

    }


    /*
    * 初始化ui数据
    **/
    private void initData() {
        // getExtras returns null when the Intent carries no extras. The first call on extras then
        // throws NullPointerException, which the catch below logs, leaving every data field null.
        Bundle extras = getIntent().getExtras();
        try {
            // Each extra is fetched twice, once for the null check and once to store it.
            if (extras.getParcelable(GROUP_INFO) != null) {
                groupResp = extras.getParcelable(GROUP_INFO);

                // songList stays null when the group has no list.
                if(groupResp.list != null) {
                    songList = groupResp.list;  //获取歌曲列表
                }
                LogUtil.LOGD(TAG, "groupResp:" + groupResp);
            }
            // A missing recommendation list leaves groupCoverList null, but groupResp stays set if
            // it was read above.
            if (extras.getParcelableArrayList(RECOMMEND_INFO) != null) {
                groupCoverList = extras.getParcelableArrayList(RECOMMEND_INFO);
                LogUtil.LOGD(TAG, "groupCoverList:" + groupCoverList);
            }
        } catch (Exception e) {
            LogUtil.LOGD(TAG, "error " + e.getMessage());
        }
        LogUtil.LOGD(TAG, "network initdata");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The splash screen is finished once this screen resumes, so it is gone from the back
        // stack.
        if (SplashActivity.INSTANCE != null) {
            SplashActivity.INSTANCE.finish();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.LOGD(TAG, "onPause().....");


    }


    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.LOGD(TAG, "onStop().....");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.LOGD(TAG, "onDestroy.....");
        System.gc();
        // Ending the process right after destroy means static state such as
        // SplashActivity.INSTANCE does not carry over to the next launch.
        System.exit(0);
    }

    public void showXBLExitDlg() {
        new TvXBLExitDialog(this, new TvXBLExitDialog.OnCustomDialogListener() {
            @Override
            public void onDimiss() {
            }

            @Override
            public void onLeftButton() {
                // The time is sent in whole seconds, truncated to int, for example 12,345,678 ms /
                // 1000 = 12,345. Finishing then leads to onDestroy.
                presenter.uploadLogoutLogResp((int) (System.currentTimeMillis()/1000));
                finish();
            }

            @Override
            public void onRightButton() {
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; only the dialog's left button does.
        showXBLExitDlg();
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }



    /**
     * The caller's code is passed under the key "from_rec" for RecommendActivity to read.
     */
    private void startRecommendActivity(int from) {
        Intent intent = new Intent(MainActivity.this,RecommendActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("from_rec", from);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Matches the selected tab by reference against the tabs at positions 0 and 1 and moves the
     * pager there. Any other tab does nothing.
     */
    public class TabSelectedListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tab == tabLayout.getTabAt(0)) {
                viewPager.setCurrentItem(0);
            } else if (tab == tabLayout.getTabAt(1)) {
                viewPager.setCurrentItem(1);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

    /**
     * Serves the fragments from the supplied list. The page count follows the list size, while
     * titles come from a fixed two-entry array.
     */
    public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * This initial empty list is always replaced by the constructor's argument.
         */
        private List<Fragment> mFragmentList = new ArrayList<Fragment>();
        private String[] tabTitles = {"推荐", "专辑"};

        public SampleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.mFragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only positions 0 and 1 have titles, so a list of more than two fragments would throw
            // ArrayIndexOutOfBoundsException here.
            return tabTitles[position];
        }
    }
}
