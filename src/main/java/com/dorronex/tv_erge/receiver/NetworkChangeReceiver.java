package com.dorronex.tv_erge.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reports connectivity changes (CONNECTIVITY_ACTION) to the current version's listener. The
 * earlier version's receiver reads the network; its ethernet case, the usual one on a TV, is
 * reported here as onMobile, the current version's other connected case. A mobile network, which
 * the earlier receiver leaves out, is reported as onMobile too.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private final com.dorronex.xblergetv.receiver.NetworkChangeReceiver mReceiver = new com.dorronex.xblergetv.receiver.NetworkChangeReceiver();
    private OnNetworkChangeListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        mReceiver.onReceive(context, intent);
        if (mListener != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info != null && info.isAvailable() && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                mListener.onMobile();
            }
        }
    }

    public void setListener(final OnNetworkChangeListener listener) {
        mListener = listener;
        if (listener == null) {
            mReceiver.setListener(null);
            return;
        }
        mReceiver.setListener(new com.dorronex.xblergetv.receiver.NetworkChangeReceiver.OnNetworkChangeListener() {
            @Override
            public void onWifi() {
                listener.onWifi();
            }

            @Override
            public void onethernet() {
                listener.onMobile();
            }

            @Override
            public void onNoConnection() {
                listener.onNoConnection();
            }
        });
    }

    public interface OnNetworkChangeListener {
        void onMobile();

        void onNoConnection();

        void onWifi();
    }
}
