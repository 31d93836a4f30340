/*
 * Turns the system's close-dialogs broadcast into a callback when its reason extra names the Home
 * key. It reacts only once registered for that action, and with no listener set each broadcast is
 * ignored.
 */
package com.dorronex.tv_erge.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells its listener of a Home key press: the system closes its dialogs
 * (ACTION_CLOSE_SYSTEM_DIALOGS) with the reason "homekey".
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private OnHomeKeyListener mHomeKeyListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing reason extra gives null, which equals rejects, so only the exact "homekey"
        // reason calls the listener.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))
                && mHomeKeyListener != null) {
            mHomeKeyListener.homeKeyClick();
        }
    }

    public void setHomeKeyListener(OnHomeKeyListener listener) {
        mHomeKeyListener = listener;
    }

    public interface OnHomeKeyListener {
        void homeKeyClick();
    }
}
