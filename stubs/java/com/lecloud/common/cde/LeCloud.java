/*
 * Stand-in for the LeCloud SDK's entry point (com.lecloud.common.cde.LeCloud), which no registry
 * serves. The SDK's player stand-in (com.letv.controller.LetvPlayer) needs no set-up, so init only
 * keeps the application context until destory.
 */
package com.lecloud.common.cde;

import android.content.Context;

public class LeCloud {
    private static Context sContext;

    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static synchronized void destory() {
        sContext = null;
    }
}
