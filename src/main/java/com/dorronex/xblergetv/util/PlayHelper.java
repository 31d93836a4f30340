/*
 * Starts song playback only when Utils reports an active network; otherwise it calls
 * showNetCheckDialog on the activity as a TvMainAvtivity. The first PlayCondition broadcasts an
 * ACTION_PLAY_SONG intent for a receiver to act on. The second launches TVPlayVodActivity with the
 * song list and start index through startPlayCenter. onMobileSignal and onNonetworkSignal only
 * show PopwinUtil dialogs.
 */
package com.dorronex.xblergetv.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.dorronex.xblergetv.activity.TVPlayVodActivity;
import com.dorronex.xblergetv.activity.TvMainAvtivity;
import com.dorronex.xblergetv.bean.SongBean;

import java.util.ArrayList;

public class PlayHelper {
	
	public static void PlayCondition(Activity context){
		   //取出net类型
		   String netType = Utils.GetNetworkType(context);
		   //有网就触发事件
		   if(Utils.isNetworkActive(netType)){
			   //触发播放操作
			   context.sendBroadcast(new Intent("ACTION_PLAY_SONG"));
		   }else {
			   //没有网络提示网络问题
			   TvMainAvtivity tvMainAvtivity;
			   // The cast requires the passed activity to be a TvMainAvtivity, since any other
			   // activity throws ClassCastException here; the null check only covers a null
			   // context.
			   tvMainAvtivity = (TvMainAvtivity) context;
			   if (null != tvMainAvtivity) {
				   tvMainAvtivity.showNetCheckDialog();
			}
		   }
   }
	
   public static <T extends SongBean> void PlayCondition(Activity context, ArrayList<T> songsList, int playIndex, boolean needFinishParent) {
		   //取出net类型
		   String netType = Utils.GetNetworkType(context);
		   //有网就触发事件
		   if(Utils.isNetworkActive(netType)){
			   startPlayCenter(context , songsList , playIndex , needFinishParent);
		   }else {
			   //没有网络提示网络问题
			   TvMainAvtivity tvMainAvtivity;
			   tvMainAvtivity = (TvMainAvtivity) context;
			   if (null != tvMainAvtivity) {
				   tvMainAvtivity.showNetCheckDialog();
			}
		   }
   }
	
   /**
    * Finishing first still lets startActivity run, because a finishing activity can start another.
    * With needFinishParent set, title and tid are forwarded from the intent that launched the
    * current activity, and so is the bitmap extra unless the title matches the literal; any
    * exception while reading the bitmap is ignored.
    */
   private static <T extends SongBean> void startPlayCenter(Activity context, ArrayList<T> songsList, int playIndex, boolean needFinishParent) {
       if (needFinishParent){
    	   context.finish();
       }
	   Intent intent = new Intent(context,TVPlayVodActivity.class);
	   if(needFinishParent){
	   		intent.putExtra("needFinishParent", needFinishParent);
	   		String name = context.getIntent().getStringExtra("title");
	   		intent.putExtra("title", name);
	   		intent.putExtra("tid", context.getIntent().getStringExtra("tid"));
	   		if (false == "我喜欢".equals(name)) {
	   			try {
	   				intent.putExtra("bitmap", (Parcelable)context.getIntent().getParcelableExtra("bitmap"));
				} catch (Exception e) {
				}
			}
	   }
       // The ArrayList goes through the Serializable overload of putExtra, so its elements must be
       // serializable.
       intent.putExtra("songsList", songsList);
       intent.putExtra("playIndex", playIndex);
       context.startActivity(intent);
   }
	
	
	/**
	 * Shows dialog MOBILE_NET_PLAY when isOnlyWifi is false and dialog FORWARD_SETUP_3GPLAY
	 * otherwise. The callbacks are empty and add nothing to what showDialog does.
	 */
	public static void onMobileSignal(Activity context){
	    if(!Utils.isOnlyWifi()){
            PopwinUtil.showDialog(context, PopwinUtil.MOBILE_NET_PLAY, true , new Runnable() {
                
                @Override
                public void run() {
                }
            }, new Runnable() {
                
                @Override
                public void run() {
                }
            });
        }else{
            PopwinUtil.showDialog(context, PopwinUtil.FORWARD_SETUP_3GPLAY, true , null , new Runnable() {
                
                @Override
                public void run() {
                }
            });
        }
	}
	
	/**
	 * Shows dialog NO_WIFI_PLAY with an empty callback.
	 */
	public static void onNonetworkSignal(Activity context){
		PopwinUtil.showDialog(context, PopwinUtil.NO_WIFI_PLAY, true , null , new Runnable() {
			
			@Override
			public void run() {
			
			}
		});
	}
	
	

}
