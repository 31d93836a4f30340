/*
 * Base for the app's screens. It registers a connectivity receiver and a home-key receiver in
 * onCreate and unregisters both in onDestroy. Connectivity changes become networkStatus(true) for
 * mobile or Wi-Fi and networkStatus(false) for no connection, and every subclass must implement
 * that method. A home-key signal finishes the activity and ends the process.
 */
package com.dorronex.tv_erge.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.dorronex.tv_erge.receiver.HomeWatcherReceiver;
import com.dorronex.tv_erge.receiver.NetworkChangeReceiver;
import com.dorronex.tv_erge.util.LogUtil;

public abstract class BaseActivity extends AppCompatActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();
    private NetworkChangeReceiver mNetReceiver;
    private HomeWatcherReceiver mHomeKeyReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in super.onCreate, so both receivers are registered before each subclass sets its
        // layout.
        registerHomeWatchListener();
        registerNetworkReceiver();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void registerNetworkReceiver() {
        LogUtil.LOGD(TAG,"registerNetworkReceiver");
        mNetReceiver = new NetworkChangeReceiver();
        mNetReceiver.setListener(new NetworkChangeReceiver.OnNetworkChangeListener() {
            @Override
            public void onMobile() {
                LogUtil.LOGD(TAG,"******network onMobile");
                networkStatus(true);

            }

            @Override
            public void onNoConnection() {
                LogUtil.LOGD(TAG,"******network onNoConnection");
                networkStatus(false);

            }

            @Override
            public void onWifi() {
                LogUtil.LOGD(TAG,"******network onWifi");
                networkStatus(true);

            }
        });
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is a sticky broadcast, so the current state usually arrives soon
        // after registering.
        registerReceiver(mNetReceiver, mFilter);
    }

    private void registerHomeWatchListener() {
        mHomeKeyReceiver = new HomeWatcherReceiver();
        mHomeKeyReceiver.setHomeKeyListener(new HomeWatcherReceiver.OnHomeKeyListener() {
            @Override
            public void homeKeyClick() {
                //处理home按键的逻辑
                finish();
                // System.exit ends the whole process, not only this activity.
                System.gc();
                System.exit(0);
            }
        });
        // The receiver listens to ACTION_CLOSE_SYSTEM_DIALOGS and decides itself when to report a
        // home press.
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mHomeKeyReceiver, filter);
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
        // The listener is cleared before unregistering so the receiver holds no reference back to
        // this destroyed activity.
        if (mNetReceiver != null) {
            mNetReceiver.setListener(null);
            unregisterReceiver(mNetReceiver);
            mNetReceiver = null;
        }
        if (mHomeKeyReceiver != null) {
            unregisterReceiver(mHomeKeyReceiver);
            mHomeKeyReceiver = null;
        }
    }

    /**
     * Called from the receiver callbacks on the main thread; subclasses store the flag and check
     * it before starting playback.
     */
    public abstract void networkStatus(boolean isConnect);
}
