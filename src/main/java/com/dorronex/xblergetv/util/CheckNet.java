/*
 * Classifies the current connection as one of four int codes. checkNet first requires an active,
 * available network. It then checks the mobile, Wi-Fi and Ethernet types in that order and returns
 * the first one found in CONNECTED state. A null context, no active network, or none of the three
 * connected all give NO_NETWORK.
 */
package com.dorronex.xblergetv.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNet {

    public static final int NO_NETWORK = 0;
    public static final int GPRS_CONNECTION = 1;
    public static final int WIFI_CONNECTION = 2;
    public static final int ETHERNET_CONNECTION = 3;

    public static int checkNet(Context context) {
        int tag = CheckNet.NO_NETWORK;
        if (null != context) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo networkInfo = connectivityManager
                            .getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isAvailable()) {
                        if (NetworkInfo.State.CONNECTED == connectivityManager
                                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                                .getState()) {
                            tag = CheckNet.GPRS_CONNECTION;
                        } else if (NetworkInfo.State.CONNECTED == connectivityManager
                                .getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                                .getState()) {
                            tag = CheckNet.WIFI_CONNECTION;
                        } else if (NetworkInfo.State.CONNECTED == connectivityManager
                                .getNetworkInfo(ConnectivityManager.TYPE_ETHERNET)
                                .getState()) {
                            tag = CheckNet.ETHERNET_CONNECTION;
                        }
                    }
                }
            } catch (NullPointerException e) {
                // getNetworkInfo returns null for a network type the device lacks, and the
                // getState call then throws; that case is reported as WIFI_CONNECTION.
                e.printStackTrace();
                tag = CheckNet.WIFI_CONNECTION;
            }
        }
        return tag;
    }
}
