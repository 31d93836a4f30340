/*
 * Shows the splash screen and acts as the view for a SplashPresenter that is created and
 * subscribed anew on each resume. setGroupResp and setRecommendResp store a first group and a
 * recommend list. enterMainActivity then packs whichever of them are non-null into the intent for
 * MainActivity. Sound is started through playSound and stopped on every pause. A static INSTANCE
 * points at the activity between onCreate and onDestroy.
 */
package com.dorronex.tv_erge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.dorronex.tv_erge.MainActivity;
import com.dorronex.tv_erge.R;
import com.dorronex.tv_erge.contract.SplashContract;
import com.dorronex.tv_erge.entity.MainGroupEntity;
import com.dorronex.tv_erge.network.response.FirstGroupResp;
import com.dorronex.tv_erge.presenter.SplashPresenter;
import com.dorronex.tv_erge.util.LogUtil;
import com.dorronex.tv_erge.util.SoundPool;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity implements SplashContract.View {
    private static final String TAG = SplashActivity.class.getSimpleName();
    private SplashPresenter mPresenter;

    private FirstGroupResp groupResp;
    private List<MainGroupEntity> recommendResp;

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no splash exists.
     */
    public static SplashActivity INSTANCE;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.LOGD(TAG, "Splash onCreate");
        setContentView(R.layout.activity_tv_splash);
        INSTANCE = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.LOGD(TAG, "Splash onResume");
        // A new presenter on every resume, as onPause unsubscribes the last one: the splash starts
        // again when the user comes back to it.
        mPresenter = new SplashPresenter(this);
        mPresenter.subscribe();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unsubscribing and stopping the sound together means leaving the splash halts both.
        mPresenter.unsubscribe();
        stopSound();
        LogUtil.LOGD(TAG, "Splash onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        INSTANCE = null;
        LogUtil.LOGD(TAG, "Splash onDestroy");
    }

    @Override
    public void enterMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        Bundle bundle = new Bundle();
        // A response not yet set is left out of the bundle, so MainActivity finds the key missing
        // rather than mapped to null.
        if (groupResp != null)
            bundle.putParcelable("groupInfo", groupResp);
        if (recommendResp != null)
            bundle.putParcelableArrayList("recommendInfo", (ArrayList<MainGroupEntity>) recommendResp);
        LogUtil.LOGD(TAG, "GROUP_INFO:" + groupResp + " RECOMMEND_INFO:"+recommendResp);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void playSound() {
        // Calls the app's own util SoundPool statically, naming the sound by its file name.
        SoundPool.play("xblerge.mp3");
    }

    @Override
    public void stopSound() {
        SoundPool.stop();
    }

    @Override
    public void setPresenter(SplashContract.Presenter presenter) {

    }

    @Override
    public void setGroupResp(FirstGroupResp firstGroupResp) {
        groupResp = firstGroupResp;
    }

    @Override
    public void setRecommendResp(List<MainGroupEntity> recommendAll) {
        recommendResp = recommendAll;
        LogUtil.LOGD(TAG, "setRecommendResp:" + recommendAll);
    }


}
