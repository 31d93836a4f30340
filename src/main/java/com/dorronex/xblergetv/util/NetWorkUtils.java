/*
 * Two static connectivity queries. isNetWorkdetect reports whether an active network of any type
 * exists and is available. isEthernet reports whether the Ethernet type is connected, whether or
 * not it is the active network.
 */
package com.dorronex.xblergetv.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {
	
	public static boolean isNetWorkdetect(Context context){
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = conn.getActiveNetworkInfo();
		if (null != networkinfo && networkinfo.isAvailable() ) {
			return true;
		}
		return false;
	}
	
	 public static boolean isEthernet(Context context) {  
         ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
         NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
         
         return  networkInfo.isConnected();
	 }
	 

}
