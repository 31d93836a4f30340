/*
 * Shows a splash screen for six seconds and then opens TvMainAvtivity. Before that, it plays a
 * sound, reads screen parameters and sets up the bitmap cache. When CheckNet reports a nonzero
 * result, one background task sends three POST requests in order: the channel list, the carousel
 * songs and the recommended songs. Each request is skipped if its success flag in ErgeDaoFactory
 * is already true. A static INSTANCE lets close() finish the current splash from elsewhere.
 */
package com.dorronex.xblergetv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dorronex.xblergetv.AppConst;
import com.dorronex.tv_erge.BaseApplication;
import com.dorronex.xblergetv.BitmapCache;
import com.dorronex.xblergetv.R;
import com.dorronex.xblergetv.dao.factory.ErgeDaoFactory;
import com.dorronex.xblergetv.network.HttpPostConnect;
import com.dorronex.xblergetv.task.TaskExcutor;
import com.dorronex.xblergetv.util.CheckNet;
import com.dorronex.tv_erge.util.SoundPool;

import java.util.HashMap;

public class TvSplashActivity extends Activity {
    /**
     * LUNBO and REC are sent as the "tid" parameter of the carousel and recommendation requests.
     */
    private final String LUNBO  = "-1";
    private final String REC    = "-2";
    /**
     * Points to the most recently created splash; set in onCreate, cleared in onDestroy and read
     * by close().
     */
    private static TvSplashActivity INSTANCE;
    /**
     * Created with the activity on the main thread, so the delayed jump runs there; onPause must
     * use this same instance to cancel it.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        INSTANCE = this;
        SoundPool.play("xblerge.mp3");
        AppConst.readScreenParams(TvSplashActivity.this);
        AppConst.setActivity(this);
        //缓存图片初始化
        BitmapCache.initialize();
        // A second read is attempted when the first one left SCREEN_WIDTH at 0.
        if (AppConst.SCREEN_WIDTH == 0) {
            AppConst.readScreenParams(TvSplashActivity.this);
        }

        // 有网络时才预先加载数据
        if (CheckNet.checkNet(BaseApplication.getInstance()) != 0) {
            // The three requests run one after another on a single async thread: channels first,
            // then carousel, then recommendations.
            TaskExcutor.executeOnAsyncThread(new Runnable() {
                @Override
                public void run() {
                    //初始化　频道列表
                    startInitChannel();
                    startSongInfoFromTVLunbo(LUNBO);
                    startSongInfoFromTVRec(REC);
                }
            });
        }
        setContentView(R.layout.activity_tv_splash);
    }
    @Override
    protected void onResume() {
        super.onResume();

        // 利用handler延迟，跳转至主页面; onPause takes the jump back, and each resume posts it anew.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 6000 ms the main screen starts and the splash finishes, so Back does not
                // return to it.
                Intent intent = new Intent(TvSplashActivity.this, TvMainAvtivity.class);
                startActivity(intent);
                TvSplashActivity.this.finish();
            }
        }, 6000);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // A null token removes every pending callback and message, so leaving within six seconds
        // cancels the jump.
        mHandler.removeCallbacksAndMessages(null);
    }
    /**
     * 请求首页轮播歌曲
     */
    public void startSongInfoFromTVLunbo(String tid) {
        // The byte argument is 11 here, 12 for recommendations and 2 for channels; the request is
        // only sent while isTvLunboSuccess is false.
        if (!ErgeDaoFactory.isTvLunboSuccess) {
            String httpUrl = "http://api.example/tv/getIndexforTV.php";
            HashMap<String, String> paramas = new HashMap<>();
            paramas.put("tid", tid);
            new HttpPostConnect(httpUrl, (byte) 11, paramas);
        }
    }
    /**
     * 请求推荐歌曲
     */
    public void startSongInfoFromTVRec(String tid) {
        if (!ErgeDaoFactory.isTvRECSuccess) {
            String httpUrl = "http://api.example/tv/getIndexforTV.php";
            HashMap<String, String> paramas = new HashMap<>();
            paramas.put("tid", tid);
            new HttpPostConnect(httpUrl, (byte) 12, paramas);
        }
    }
    /**
     * 从服务器 拿频道 列表
     */
    public void startInitChannel() {
        if (!ErgeDaoFactory.isChannelSuccess) {
            // 1 获取频道列表
            String httpUrl = "http://api.example/tv/getTVChannelList.php";
            HashMap<String, String> paramas = new HashMap<>();
            // The channel request identifies the device by Android ID, a device id, device "1" and
            // the app version.
            paramas.put("udid", BaseApplication.INSTANCE.getAndroidId());
            paramas.put("deviceid", BaseApplication.INSTANCE.getDeviceId_2());
            paramas.put("device", "1");
            paramas.put("version", AppConst.CURRENT_VERSION); //当前app版本
            new HttpPostConnect(httpUrl, (byte) 2, paramas);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reference is cleared only if it still points to this instance, so an older splash
        // being destroyed cannot clear a newer one.
        if (INSTANCE == this) {
            INSTANCE = null;
        }
    }

    public static void close(){
        // Does nothing when no splash is alive.
        if(INSTANCE != null){
            INSTANCE.finish();
        }
    }
}
