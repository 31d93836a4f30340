/*
 * Starts a one-off background thread that records the app's version name in AppConst and then
 * initialises ErgeDaoFactory with the given context, so initData returns at once.
 */
package com.dorronex.xblergetv.task;

import android.content.Context;

import com.dorronex.xblergetv.AppConst;
import com.dorronex.tv_erge.BaseApplication;
import com.dorronex.xblergetv.dao.factory.ErgeDaoFactory;
import com.dorronex.xblergetv.util.Utils;

public class AppStartTask {

    private static BaseApplication mBaseApplication = BaseApplication.INSTANCE;

    public static void initData(final Context context) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                AppConst.CURRENT_VERSION = Utils.getAppVersionName(context);
                ErgeDaoFactory.initFactory(context);
            }
        }).start();

    }
}
