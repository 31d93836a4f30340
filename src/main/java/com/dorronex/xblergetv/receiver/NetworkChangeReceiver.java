/*
 * Turns connectivity-change broadcasts into listener callbacks for ethernet, wifi or no
 * connection. setListener must be called first, because broadcasts are ignored while no listener
 * is set. An available network of any other type triggers no callback.
 */
package com.dorronex.xblergetv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChangeReceiver extends BroadcastReceiver {
	
	private OnNetworkChangeListener mListener;
	/**
	 * Looked up again on each broadcast and only kept as a field.
	 */
	private ConnectivityManager mConnectivityManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (mListener != null) {
			if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
				
				// A missing network and an unavailable one both count as no connection.
				if (networkInfo != null) {
					if (networkInfo.isAvailable()) {
						if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
							mListener.onethernet();
						} else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
							mListener.onWifi();
						}
					} else {
						mListener.onNoConnection();
					}
					
				} else {
					mListener.onNoConnection();
				}
			}
			
		}
	}

	/**
	 * Passing null turns the receiver into a no-op.
	 */
	public void setListener(OnNetworkChangeListener listener) {
		this.mListener = listener;
	}
	/**
	 * 网络监听
	 */
	public interface OnNetworkChangeListener {
		public void onWifi();

		public void onethernet();

		public void onNoConnection();
	}
}
