package com.dorronex.tv_erge.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reports connectivity changes (CONNECTIVITY_ACTION) to the current version's listener. The
 * earlier version's receiver reads the network; its ethernet case, the usual one on a TV, is
 * reported here as onMobile, the current version's other connected case.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private final com.dorronex.xblergetv.receiver.NetworkChangeReceiver mReceiver = new com.dorronex.xblergetv.receiver.NetworkChangeReceiver();

    @Override
    public void onReceive(Context context, Intent intent) {
        mReceiver.onReceive(context, intent);
    }

    public void setListener(final OnNetworkChangeListener listener) {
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
