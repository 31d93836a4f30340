/*
 * Abstract base for fragments that builds the view through a fixed sequence of hooks and reports
 * connectivity changes to subclasses. onCreateView registers a NetworkChangeReceiver on the host
 * activity, inflates getLayoutId, then calls initView, initData and setListener in that order.
 * onDestroyView unregisters the receiver, so subclasses receive networkStatus only while their
 * view exists.
 */
package com.dorronex.tv_erge.fragment;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorronex.tv_erge.receiver.NetworkChangeReceiver;
import com.dorronex.tv_erge.util.LogUtil;

public abstract class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";
    private NetworkChangeReceiver mNetReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Mobile and Wi-Fi both map to networkStatus(true) and no connection maps to false, so
     * subclasses see only up or down, never the kind of link.
     */
    private void registerNetworkReceiver() {
        LogUtil.LOGD(TAG, "registerNetworkReceiver");
        mNetReceiver = new NetworkChangeReceiver();
        mNetReceiver.setListener(new NetworkChangeReceiver.OnNetworkChangeListener() {
            @Override
            public void onMobile() {
                LogUtil.LOGD(TAG, "******network onMobile");
                networkStatus(true);
            }

            @Override
            public void onNoConnection() {
                LogUtil.LOGD(TAG, "******network onNoConnection");
                networkStatus(false);
            }

            @Override
            public void onWifi() {
                LogUtil.LOGD(TAG, "******network onWifi");
                networkStatus(true);
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the activity, not the fragment, so unregistering in onDestroyView must go
        // through the same getActivity().
        getActivity().registerReceiver(mNetReceiver, intentFilter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers once for each new view, which the unregister in onDestroyView balances. A
        // fragment whose view is rebuilt registers again.
        registerNetworkReceiver();
        View inflate = inflater.inflate(getLayoutId(), container, false);
        initView(inflate, savedInstanceState);
        initData();
        setListener();
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        // Clearing the listener and nulling the field stops further networkStatus calls and makes
        // a second pass here do nothing.
        if (mNetReceiver != null) {
            mNetReceiver.setListener(null);
            getActivity().unregisterReceiver(mNetReceiver);
            mNetReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View inflate, Bundle bundle);

    protected abstract void initData();

    protected abstract void setListener();

    /**
     * @param isOk true:ok false:网络出问题了
     */
    public abstract void networkStatus(boolean isOk);

}
