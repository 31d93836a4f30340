package com.dorronex.xblergetv.util;

import android.os.Bundle;

/**
 * Builds the parameters that the LeCloud player takes for one video.
 */
public class LetvParamsUtils {
	/** playMode of an on-demand video (as opposed to a live stream). */
	public static final int PLAY_MODE_VOD = 4100;

	public static Bundle setVodParams(String uuid, String vuid, String checkCode, String name, boolean isLocalFile) {
		Bundle bundle = new Bundle();
		bundle.putInt("playMode", PLAY_MODE_VOD);
		bundle.putString("uuid", uuid);
		bundle.putString("vuid", vuid);
		bundle.putString("checkCode", checkCode);
		bundle.putString("name", name);
		bundle.putBoolean("isLocalFile", isLocalFile);
		return bundle;
	}
}
