/*
 * Hosts the TV home screen: a focusable channel list on the left decides which content fragment
 * (home, history or a channel) is shown in the id_content container. Selecting a list item calls
 * setFramelayoutSelect, which reads cached song lists from ErgeDaoFactory. When a list is missing
 * and CheckNet returns nonzero, it starts a startDownloadTask. That task sends the request, polls
 * the cache through mhandler and, once the tid's key appears, calls setFramelayout to build the
 * pane. The static fields chlfocusPOS, netStateLow and isLeftToRightBack carry the focus position,
 * a poor-network flag and a back-navigation flag between the list callbacks, the task and the
 * network listener.
 */
package com.dorronex.xblergetv.activity;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lecloud.common.cde.LeCloud;
import com.dorronex.xblergetv.AppConst;
import com.dorronex.tv_erge.BaseApplication;
import com.dorronex.xblergetv.R;
import com.dorronex.xblergetv.bean.SongBean;
import com.dorronex.xblergetv.dao.factory.ErgeDaoFactory;
import com.dorronex.xblergetv.fragment.FirstIndexFragment;
import com.dorronex.xblergetv.fragment.PlayrecordFragment;
import com.dorronex.xblergetv.fragment.TvChannalFragment;
import com.dorronex.xblergetv.network.HttpPostConnect;
import com.dorronex.xblergetv.receiver.NetworkChangeReceiver;
import com.dorronex.xblergetv.task.TaskExcutor;
import com.dorronex.xblergetv.tv.ChlSongMenuDialog;
import com.dorronex.xblergetv.tv.FavSongMenuDialog;
import com.dorronex.xblergetv.tv.HisSongMenuDialog;
import com.dorronex.xblergetv.tv.TvNetCheckDialog;
import com.dorronex.xblergetv.tv.TvProgressDialog;
import com.dorronex.xblergetv.tv.TvXBLExitDialog;
import com.dorronex.xblergetv.tv.adapter.TvChannalIndexAdapter;
import com.dorronex.xblergetv.util.CheckNet;
import com.dorronex.xblergetv.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import reco.frame.tv.core.AsyncTask;
import com.dorronex.tv_erge.view.TvListView;
import reco.frame.tv.view.TvRelativeLayoutAsGroup;

public class TvMainAvtivity extends FragmentActivity {

	
	private String TAG = "TvMainAvtivity";
	private TextView mHistory;	
	
	private TvProgressDialog myDlg;
	private NetworkChangeReceiver mNetReceiver;
	
	private TvChannalFragment mChannalFrgm;
	private PlayrecordFragment mPlayRecordFrgm;
	private FirstIndexFragment mFirstIndexFrgm;
	private startDownloadTask mStartDownload;
	private ProgressDialog proDialog;
	/**
	 * Set on each cache check in onPostExecute: true when the task's tid is cached, false once the
	 * retries run out.
	 */
	private boolean isLoad = false;
	private String mtidType;
	/**
	 * Song lists last read from ErgeDaoFactory: list is the current channel, hisList the history,
	 * and allsongslist the tid "2" list the home pane receives.
	 */
	private List<SongBean> list,lunboList,recomandList,hisList,allsongslist;
	private boolean isfirstEnter = true;
	public static boolean isLeftToRightBack = false;
	/**
	 * These tid strings are sent to startDownloadTask for the two home-pane lists; doInBackground
	 * compares against "-1" and "-2" literally, so the two must stay in step.
	 */
	private String lunboType = "-1";
	private String tuijianType = "-2";
	/**
	 * Index the content pane is focused at when Right leaves the list; setFramelayoutSelect and
	 * the history case reset it to 0.
	 */
	public static int chlfocusPOS = 0;
	/**
	 * While true, selecting any pane only shows a toast; a failed download sets it, and the wifi
	 * and ethernet callbacks or a cache re-check clear it.
	 */
	public static boolean netStateLow = false;
	//自定义布局
	private TvRelativeLayoutAsGroup  tv_main_act_layout;
	private TvListView tvIdexListView;
	private TvChannalIndexAdapter mAdapter;
	//自定义布局中ListView的当前选择ID
	public int listViewItemId = 0;
	//首页ID
	public int listViewFirstPageItemId= 0;
	public long tickForExit = 0L;
	//上次网络变化的时间
	private long lastChangeMillis = 0L;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AppConst holds this handler; messages with what 0 and 1 show and dismiss proDialog.
		AppConst.setUIHandler(mhandler);
		// Fresco is initialised before setContentView, as the library requires before any of its
		// views are inflated.
		Fresco.initialize(this);//第三方图片框架初始化
		setContentView(R.layout.activity_tv_main);
		StatService.setForTv(this , true);
		StatService.setSessionTimeOut(10);
		StatService.setLogSenderDelayed(2);
		StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1, false);
		// initView must come first: checkNet shows myDlg, and initLisnter attaches to
		// tvIdexListView, both of which are created there.
		initView();
		checkNet();
		initLisnter();
		registTimebro();
		registerNetworkReceiver();
		
	}
	
	private void checkNet(){
		TaskExcutor.executeOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread because it may show a dialog; a result of 0 clears
				// netStateLow, and any other result shows myDlg, which onResume dismisses about 3
				// seconds later.
				if (CheckNet.checkNet(TvMainAvtivity.this)==0) {
					netStateLow=false;
				}else{					
					if (myDlg!=null) {
						myDlg.show();
					}								
				}				
			}
		});
	}
	
	private void registTimebro() {
		IntentFilter lIntentFilter = new IntentFilter();
		lIntentFilter.addAction(Intent.ACTION_TIME_TICK);
		registerReceiver(mRreceiver, lIntentFilter);
	}
	private void initView() {
		tv_main_act_layout= (TvRelativeLayoutAsGroup) findViewById(R.id.tv_main_act_layout);
		tvIdexListView = (TvListView) findViewById(R.id.tv_index_list_view);
		mAdapter = new TvChannalIndexAdapter(getApplicationContext(), ErgeDaoFactory.getChannelList());   
		tvIdexListView.setAdapter(mAdapter);
		//初始化进度对话框
		myDlg = new TvProgressDialog(TvMainAvtivity.this);
	}
	private void initLisnter() {
		
		//自定义ListView选择及获取焦点监听
		tvIdexListView.setOnItemSelectListener(new TvListView.OnItemSelectListener() {
	          public void onItemSelect(View v, int position) {
	        	  String tid = "";
					if(v.getTag() != null){
					tid = (String) v.getTag();
				}
	        	// Tag "1000" marks the home item, and its view id is kept in
	        	// listViewFirstPageItemId.
	        	if(tid.equals("1000")){
	        		listViewFirstPageItemId = tvIdexListView.getChildAt(position).getId();
	        	}
	              FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
	              hideFragments(transaction);
	              // setTvIdexListViewBackFocus sets isLeftToRightBack when Back returns focus to
	              // the list; the select that follows then only clears the flag, so the pane
	              // already shown is kept and not rebuilt.
	              if(!isLeftToRightBack){
	            	  setFramelayoutSelect(Integer.parseInt(tid));
	            	  //设置当前选中item的样式
	            	  ((Button)v).setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 *Utils.px());
	            	  // The item whose text is "历 史" keeps fully transparent text (alpha 00 in
	            	  // #00000000) in both states; other items turn #8EE9FF and grow from 16 to 20
	            	  // times Utils.px() pixels.
	            	  if(! (((Button)v).getText().equals("历 史"))){
	            		  ((Button)v).setTextColor(Color.parseColor("#8EE9FF"));
	            	  }else{
	            		  ((Button)v).setTextColor(Color.parseColor("#00000000"));
	            	  }
	              }else{
	            	  isLeftToRightBack = false;
	              }
	          }
	          // Restores the unselected look: 16 times Utils.px() pixels and #ABBFD1, except for
	          // the history item, which stays transparent.
	          public void onItemDisSelect(View v, int position) {
	        	 //设置当前未选中item的样式
	        	  ((Button)v).setTextSize(TypedValue.COMPLEX_UNIT_PX, 16 *Utils.px());
	        	  if(! (((Button)v).getText().equals("历 史"))){
            		  ((Button)v).setTextColor(Color.parseColor("#ABBFD1"));
            	  }else{
            		  ((Button)v).setTextColor(Color.parseColor("#00000000"));
            	  }
	          }
       });
		
		//自定义ListView 设置焦点位置
	      tvIdexListView.setOnItemRightKeyListener(new TvListView.OnItemRightKeyListener() {
	          
	          @Override
	          public void onItemRightKey(View item, int position) {
	  				// The Right key moves from the list into the content pane; the item id goes to
	  				// listViewItemId, and the item is marked selected, with transparent text at
	  				// position 0 and #8EE9FF elsewhere.
	  				listViewItemId = item.getId();
					//如果自定义ListView的回收池不为空就设置选中样式
					if(tvIdexListView.getmRecycleBin() != null){
						if(position == 0){
							((Button)item).setTextColor(Color.parseColor("#00000000"));
							item.setSelected(true);
						}else{
							((Button)item).setTextColor(Color.parseColor("#8EE9FF"));
							item.setSelected(true);
						}
					}

					String tid = "";
					if(item.getTag() != null){
						tid = (String) item.getTag();
					}
					int TId = Integer.parseInt(tid);
					// 2000 resets chlfocusPOS to 0 and focuses the history pane there; 1000 and
					// every other tag focus the home or channel pane at chlfocusPOS. Each case is
					// skipped while the fragment or its view does not exist yet.
					switch (TId) {
					case 2000:
						//切换到历史时重置已选中的ID为0
						chlfocusPOS = 0;
						if(mPlayRecordFrgm != null && mPlayRecordFrgm.getView() != null)
							mPlayRecordFrgm.setPagePositionFocus(chlfocusPOS);
						break;
					case 1000:
						if(mFirstIndexFrgm != null &&  mFirstIndexFrgm.getView() != null)
							//如果当前frg有焦点view则成功获取焦点
							mFirstIndexFrgm.setItemPositionFocus(chlfocusPOS); 
						break;
					default:
						if(mChannalFrgm != null && mChannalFrgm.getView() != null)
							//如果当前frg有焦点view则成功获取焦点
							mChannalFrgm.setItemPositionFocus(chlfocusPOS);
						break;
					}
	          }
	      });
	      
	      tvIdexListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {

				}
			});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		//刷新数据
		mhandler.post(new Runnable() {
			
			@Override
			public void run() {
				// Posted so the list is rebuilt after onRestart returns, when the activity comes
				// back from another screen.
				tvIdexListView.initBuild();
			}
		});
	}
	
	/**
	 * 右侧内容切换
	 * tid 频道索引ID
	*/
	private void setFramelayoutSelect(int tid) {
		// Hides all three panes first; each branch then adds or shows one pane and commits.
		// chlfocusPOS goes back to 0, so a new pane is entered at its first item.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		hideFragments(transaction);
		chlfocusPOS = 0;
		switch (tid) {
		case 2000://历史
		
			// Under a poor network, selecting history only shows a toast.
			if(netStateLow){					         		 
				displayToastSet("网络信号状态不佳，请检查网络...");	     	            			    
			 }else{
				hisList = null;
				hisList = ErgeDaoFactory.getHistoryList();
				// A fresh PlayrecordFragment is added and shown only when CheckNet returns
				// nonzero.
				if(CheckNet.checkNet(BaseApplication.getInstance())!=0){
					mPlayRecordFrgm = null;
					mPlayRecordFrgm = new PlayrecordFragment();					
					transaction.add(R.id.id_content, mPlayRecordFrgm);
					transaction.show(mPlayRecordFrgm);
					transaction.commit();
				}
				
			 }
			
			break;
		case 1000://首页
			
			
				if(netStateLow){					         		 
					displayToastSet("网络信号状态不佳，请检查网络...");	     	            			    
				 }else{
					 // The home pane replaced here is taken out, not only hidden.
					 if (mFirstIndexFrgm != null) transaction.remove(mFirstIndexFrgm);
					 mFirstIndexFrgm = null;	
					 lunboList = null;
					 // Each list is read from the cache. A null list with CheckNet nonzero starts
					 // its own startDownloadTask, so up to three tasks (tid -1, -2 and "2") may
					 // run at once, and each calls setFramelayout when its data arrives.
					 lunboList = ErgeDaoFactory.getTvLunboList(); 				 
					 if(lunboList==null&&CheckNet.checkNet(BaseApplication.getInstance())!=0){
						 mStartDownload = new startDownloadTask();
						 mStartDownload.execute(new String[]{lunboType});
					 }
					 recomandList = null;	
					 recomandList = ErgeDaoFactory.getTvRecList();	
					 if(recomandList==null&&CheckNet.checkNet(BaseApplication.getInstance())!=0){
						 mStartDownload = new startDownloadTask();
						 mStartDownload.execute(new String[]{tuijianType});
					 }
					mtidType = "2";
					allsongslist = null;
					allsongslist = ErgeDaoFactory.TopicstjEngine.getSongList(mtidType);
					if(allsongslist==null&&CheckNet.checkNet(TvMainAvtivity.this)!=0){							 
						 mStartDownload = new startDownloadTask();
						 mStartDownload.execute(new String[]{"2"});
					 }
					// Nothing is committed here while lunboList or recomandList is null; the home
					// pane is then built by setFramelayout after the download. When both lists are
					// cached, a new FirstIndexFragment gets all three lists, though allsongslist
					// may still be null.
					if(lunboList!=null&&recomandList!=null){
					
						if(mFirstIndexFrgm==null){					
							mFirstIndexFrgm = new FirstIndexFragment();	
							mFirstIndexFrgm.setLunboList(lunboList);
							mFirstIndexFrgm.setRecomandList(recomandList);
							mFirstIndexFrgm.setAllSongsList(allsongslist);
							mFirstIndexFrgm.setLunboAndRecViewShow();
							transaction.add(R.id.id_content, mFirstIndexFrgm);
							transaction.show(mFirstIndexFrgm);
							transaction.commit();					
						}else{
							mFirstIndexFrgm.setLunboList(lunboList);
							mFirstIndexFrgm.setRecomandList(recomandList);
							mFirstIndexFrgm.setAllSongsList(allsongslist);
							mFirstIndexFrgm.setLunboAndRecViewShow();
							transaction.show(mFirstIndexFrgm);
							transaction.commit();
						}
					}else if(lunboList!=null&&allsongslist!=null&&recomandList!=null){
					
						if(mFirstIndexFrgm==null){					
							mFirstIndexFrgm = new FirstIndexFragment();	
							mFirstIndexFrgm.setLunboList(lunboList);
							mFirstIndexFrgm.setRecomandList(recomandList);
							mFirstIndexFrgm.setAllSongsList(allsongslist);
							mFirstIndexFrgm.setLunboAndRecViewShow();
							transaction.add(R.id.id_content, mFirstIndexFrgm);
							transaction.show(mFirstIndexFrgm);
							transaction.commit();					
						}else{
							mFirstIndexFrgm.setLunboList(lunboList);
							mFirstIndexFrgm.setRecomandList(recomandList);
							mFirstIndexFrgm.setAllSongsList(allsongslist);
							mFirstIndexFrgm.setLunboAndRecViewShow();
							transaction.show(mFirstIndexFrgm);
							transaction.commit();
						}
					}
				 }
			break;
		default://其他频道
		
			// Poor network ends the branch at once with a toast.
			if(netStateLow){
				
				displayToastSet("网络信号状态不佳，请检查网络...");
				return;
				
			  }
							
				// CheckNet returning 0 only opens TvNetCheckDialog; the cache is still read below.
				if(CheckNet.checkNet(BaseApplication.getInstance())==0){
					showNetCheckDialog();
				}								
				    mtidType = String.valueOf(tid) != null ? String.valueOf(tid) : "";
				    list = null;
				    list = new ArrayList<SongBean>();
					list = ErgeDaoFactory.TopicstjEngine.getSongList(mtidType);					
					// A cache miss with a connection starts a download and leaves the current pane
					// in place until setFramelayout replaces it. Otherwise the old channel pane is
					// removed and a new one is added, which receives list only when it is
					// non-empty, so with no connection a null list yields an empty channel pane.
					if(list==null&&CheckNet.checkNet(BaseApplication.getInstance())!=0){
						 mStartDownload = new startDownloadTask();
						 mStartDownload.execute(new String[]{mtidType});
					}else {
					
							// The channel pane replaced here is taken out, not only hidden.
							if (mChannalFrgm != null) transaction.remove(mChannalFrgm);
							mChannalFrgm = null;
							mChannalFrgm = new TvChannalFragment();													
							if (list != null&&list.size()>0) {
								mChannalFrgm.setDate(list);
							}
							transaction.add(R.id.id_content, mChannalFrgm);
							transaction.disallowAddToBackStack();
							transaction.show(mChannalFrgm);						
							transaction.commit();
				 }
				
			}

		

	}

	/**
	 * Queues a hide for each pane that exists; the hides take effect only when the caller commits
	 * the transaction.
	 */
	private void hideFragments(FragmentTransaction transaction){
		if(mPlayRecordFrgm != null){
			transaction.hide(mPlayRecordFrgm);
		}
		if(mFirstIndexFrgm != null){
			transaction.hide(mFirstIndexFrgm);
		}
		if(mChannalFrgm != null){
			transaction.hide(mChannalFrgm);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
    	// About 3 seconds after each resume, on a background thread, the startup dialog is
    	// dismissed and ErgeDaoFactory.saveInitData runs, with its exceptions printed and ignored.
    	// Both steps are skipped when myDlg is null.
    	TaskExcutor.executeOnAsyncThreadDelay(new Runnable() {
			@Override
			public void run() {
				if(myDlg != null){
					myDlg.dismissDialog();
					try {
						ErgeDaoFactory.saveInitData();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, 3000);
		
	}
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The time-tick receiver is unregistered before releaseMemory clears mFirstIndexFrgm,
		// which it reads. The network listener is detached before its receiver is unregistered.
		unregisterReceiver(mRreceiver);
		releaseMemory();		
		if(this.mNetReceiver != null){	
			this.mNetReceiver.setListener(null);
			unregisterReceiver(this.mNetReceiver);  
			this.mNetReceiver = null;  
		}
		LeCloud.destory(); 
		// Finishes the activity and kills the process, so nothing else runs in it after onDestroy.
		killProcessArbitrary();
		System.gc(); 
		
	}
	
	private void killProcessArbitrary() {   
	    finish();   
	    android.os.Process.killProcess(android.os.Process.myPid());   
	    System.exit(0);   
	    ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE); 
	    am.killBackgroundProcesses("com.dorronex.xblergetv");          
	}
	
	private void releaseMemory() {
		// Clears the references to the views, fragments, task, dialog and lists held by this
		// activity.
		tvIdexListView = null;
		mAdapter = null;
		mChannalFrgm = null;
		mPlayRecordFrgm = null;
		mFirstIndexFrgm = null;
		mStartDownload = null;
		proDialog = null;
		list = null;
		lunboList = null;
		recomandList = null;
		allsongslist = null;
	}
	

    
    /**
     * Channel request: the tid is the only POST parameter, passed to HttpPostConnect with the byte
     * 0x04. startDownloadTask reads the result back from ErgeDaoFactory.TopicstjEngine, not from
     * here.
     */
    public void startSongsInfo(String tid){
		String httpUrl = "http://api.example/xblerge/getTVTopicInfo.php";
		HashMap<String, String> paramas = new HashMap<String, String>();
		paramas.put("tid",  tid);
		HttpPostConnect postConnect = new HttpPostConnect(httpUrl, (byte) 0x04, paramas);
	}
	
    
    /**
     * Same shape for tid "-1", with the byte 0x0b.
     */
    public void startSongInfoFromTVLunbo(String tid){
		String httpUrl = "http://api.example/xblerge/getIndexforTV.php";	
		HashMap<String, String> paramas = new HashMap<String, String>();
		paramas.put("tid",  tid);
		HttpPostConnect postConnect = new HttpPostConnect(httpUrl, (byte) 0x0b, paramas);
	}
    
    /**
     * For tid "-2": same endpoint as the "-1" request, but with the byte 0x0c.
     */
    public void startSongInfoFromTVRec(String tid){
		String httpUrl = "http://api.example/xblerge/getIndexforTV.php";	
		HashMap<String, String> paramas = new HashMap<String, String>();
		paramas.put("tid",  tid);
		HttpPostConnect postConnect = new HttpPostConnect(httpUrl, (byte) 0x0c, paramas);
	}
        
    /**
     * Shows an indeterminate, cancelable progress dialog and keeps it in proDialog so disMisDialog
     * can close it.
     */
    public void showDialog() {
        proDialog = ProgressDialog.show(TvMainAvtivity.this, "加载提示", "搜索中...",true, true);//显示进度
        proDialog.show();
    }
    
    /**
     * Does nothing unless a dialog is showing; afterwards proDialog is null, so a second call is a
     * no-op.
     */
    public void disMisDialog() {
        if (proDialog != null && proDialog.isShowing()) {  
        	Log.i("info","dismissDialog");  
            proDialog.dismiss();  
            proDialog.cancel();
            proDialog = null;
        }
    }
	
	
	/**
	 * Main-thread handler: what 0 shows proDialog, what 1 dismisses it, and other values are
	 * ignored. startDownloadTask also posts its delayed cache re-checks here.
	 */
	private Handler mhandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {			
                case 0:            	
                	showDialog();
                    break;
                case 1: 
                	disMisDialog(); 
                    break;
                default:
                    break;
            }
		}
	};
    
    /**
     * Builds the pane for a tid whose data has just reached the cache, and tid must parse as an
     * int. 2, -1 and -2 refresh or create the home pane; any other value replaces the channel pane
     * with one built from list.
     */
    private void setFramelayout(String tid) {
    	
    	FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    	int frgmid = Integer.parseInt(tid);    	
         list = null;
		 list = ErgeDaoFactory.TopicstjEngine.getSongList(tid);
		 
		switch (frgmid) {
		case 2:
		case -1:
		case -2:
		     lunboList = ErgeDaoFactory.getTvLunboList();
			 recomandList = ErgeDaoFactory.getTvRecList();
			 allsongslist = ErgeDaoFactory.TopicstjEngine.getSongList(tid);
			 // A new home pane is added even when a list is still null, and then it gets none of
			 // them. An existing pane is refilled only once all three lists are present, and its
			 // song adapter is reset only if its view exists.
			 if(mFirstIndexFrgm==null){					
					mFirstIndexFrgm = new FirstIndexFragment();
					if(recomandList!=null&&lunboList!=null&&allsongslist!=null){
						mFirstIndexFrgm.setLunboList(lunboList);
						mFirstIndexFrgm.setRecomandList(recomandList);
						mFirstIndexFrgm.setAllSongsList(allsongslist);
					}	
					transaction.add(R.id.id_content, mFirstIndexFrgm);
				}else{
					if(recomandList!=null&&lunboList!=null&&allsongslist!=null){
						mFirstIndexFrgm.setLunboList(lunboList);
						mFirstIndexFrgm.setRecomandList(recomandList);
						mFirstIndexFrgm.setAllSongsList(allsongslist);
						if(mFirstIndexFrgm.getView() != null)
							mFirstIndexFrgm.resetAllSongsAdapter();
					}
					transaction.show(mFirstIndexFrgm);
				}
			 break;
		default:
			// The home pane is taken out before its reference goes, so it neither stays on
			// screen under the channel nor stays in the manager; so is the channel pane replaced.
			if (mFirstIndexFrgm != null) transaction.remove(mFirstIndexFrgm);
			mFirstIndexFrgm = null;

			hideFragments(transaction);
	          
				if (mChannalFrgm != null) transaction.remove(mChannalFrgm);
				mChannalFrgm = null;			
				mChannalFrgm = new TvChannalFragment();
				// list is the cache entry read for this tid at the top of the method.
				mChannalFrgm.setDate(list);
				Log.e("text", ""+list.size());							
				transaction.add(R.id.id_content, mChannalFrgm);
				transaction.disallowAddToBackStack();
				transaction.show(mChannalFrgm);	
			break;
		}		
		// The task's check may come after the screen has stopped (a song was opened meanwhile).
		transaction.commitAllowingStateLoss();
		disMisDialog();
		
	}

	/**
	 * One download per tid: doInBackground sends the request for the tid given to execute, and
	 * onPostExecute polls the cache until the data shows up or the retries run out. delms belongs
	 * to the instance, so each new task starts its waits at 3000 ms.
	 */
	class startDownloadTask extends AsyncTask<String, Integer, Boolean> {

		private String tidType;
		private int delms = 3000;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Only params[0] is used, trimmed: "-1" and "-2" pick the two index requests, and
			// anything else is treated as a channel tid.
			tidType = params[0].trim();
			try {
				if(tidType.equals("-1")){
					startSongInfoFromTVLunbo(tidType);
				}else if(tidType.equals("-2")){
					startSongInfoFromTVRec(tidType);
				}else{
					startSongsInfo(tidType);
				}
				
				// true means only that no exception was thrown while starting the request; whether
				// the data arrived is checked in onPostExecute.
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			if (result) {			
				// Checks the cache for tidType. While it is missing, mhandler runs this again
				// 3000, 4000 and then 5000 ms later, so the UI thread never sleeps; after that
				// delms is 6000 and it gives up, so the longest wait is 12 seconds. A key already
				// cached at a check counts as loaded.
				isLoad = true;
				if (!ErgeDaoFactory.TopicstjEngine.containsKey(tidType)) {
					if (delms > 5000) {
						isLoad = false;
					} else {
						mhandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// Each re-check clears netStateLow before it runs, so only the
								// final miss leaves the flag set.
								netStateLow = false;
								onPostExecute(result);
							}
						}, delms);
						delms += 1000;
						return;
					}
				}
				if (isLoad) {
					setFramelayout(tidType);
				} else {
					// Giving up marks the network as poor, so later pane selections show the toast
					// until a network callback clears netStateLow.
					netStateLow = true;
					displayToastSet("网络信号状态不佳，请检查网络...");
				}

			}

		}

	}

	/**
	 * Menu for a favourite song: right removes every song in favSongsList, and left removes only
	 * songBean. Both then focus page 1 of the history pane, so mPlayRecordFrgm must be set when a
	 * button is pressed.
	 */
	public void showFavDlg(final SongBean songBean,final List<SongBean> favSongsList){
		String songName = songBean.getName();
		FavSongMenuDialog dialog = new FavSongMenuDialog(this, songName,new FavSongMenuDialog.OnCustomDialogListener() {
			
			@Override
			public void onRightButton() {				
				ErgeDaoFactory.removeAllFavrite(favSongsList);
				mPlayRecordFrgm.setPagePositionFocus(1);
			}
			
			@Override
			public void onLeftButton() {
				ErgeDaoFactory.removeFavorite(songBean);
				mPlayRecordFrgm.setPagePositionFocus(1);
			}
			
			@Override
			public void onDimiss() {
				
				
			}
		});
		dialog.show();
		
	}
	
	/**
	 * Same as the favourites menu but for history: removal is from the history store, and the pane
	 * is focused at page 0.
	 */
	public void showHisDlg(final SongBean songBean,final List<SongBean> hisSongsList){
		String songName = songBean.getName();
		HisSongMenuDialog dialog = new HisSongMenuDialog(this, songName,new HisSongMenuDialog.OnCustomDialogListener() {
		    
			@Override
			public void onRightButton() {				
				ErgeDaoFactory.removeAllHistory(hisSongsList);
				mPlayRecordFrgm.setPagePositionFocus(0);
			}

			@Override
			public void onLeftButton() {
				ErgeDaoFactory.removeHistory(songBean);
				mPlayRecordFrgm.setPagePositionFocus(0);        
			}		 
			
			@Override
			public void onDimiss() {
				
				
			}
		});
		dialog.show();
		
	}
	
	
	/**
	 * Right re-runs CheckNet; left finishes the activity and ends the process with System.exit(0).
	 */
	public void showNetCheckDialog(){
		TvNetCheckDialog netDlg = new TvNetCheckDialog(this, new TvNetCheckDialog.OnCustomDialogListener() {
			
			@Override
			public void onRightButton() {
				CheckNet.checkNet(TvMainAvtivity.this);
			
			}
			
			@Override
			public void onLeftButton() {
				TvMainAvtivity.this.finish();
				System.exit(0);

			}
			
			@Override
			public void onDimiss() {
				
			}
		});
		netDlg.show();
		
	}
	
	
	public void showChlMenuDlg(final SongBean songBean,final int position){
		
		// isFavorite is read once when the menu opens, and the left button acts on that value: it
		// removes a favourite or adds a new one.
		final boolean isFavorite = ErgeDaoFactory.isFavorite(songBean);
		String songName = songBean.getName();		
	    ChlSongMenuDialog dialog = new ChlSongMenuDialog(this, isFavorite,songName,
		    	new ChlSongMenuDialog.OnCustomDialogListener(){
		    	
		    	public void onLeftButton(){		//收藏或者取消收藏    	
			        if(isFavorite){       
			        	ErgeDaoFactory.removeFavorite(songBean);
					}else{       
		            	ErgeDaoFactory.addFavorite(songBean);	
					}		        
		      }
		    	
		    @Override
			public void onRightButton() {
					
					
				}

			@Override
			public void onDimiss() {
				
				
			}
		});
        dialog.show();
        
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// When the window regains focus while the channel list holds it, every list child is
		// unselected.
		if(hasFocus){
			if(getCurrentFocus() != null){
				getCurrentFocus().getId();
			}
			if(tvIdexListView.hasFocus()){
				setListViewItemUnselected();
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * 后退键自定义监听
	*/
	
	  @Override
	  public void onBackPressed() {
	      // Back first returns focus from the content pane to the channel list; only Back pressed
	      // while the list already has focus asks to exit.
	      if(!tvIdexListView.hasFocus()){
	    	  setTvIdexListViewBackFocus();
	      }else{
	    	  showXBLExitDlg();
	      }
	  }
	  
		/**
		 * Clears every item's selected state and sets isLeftToRightBack, so onItemSelect keeps the
		 * current pane if the focus move triggers it. Then focuses the child whose id equals
		 * getBackFocusId().
		 */
		public void setTvIdexListViewBackFocus(){
			    setListViewItemUnselected();
			    isLeftToRightBack = true;
				runOnUiThread(new Runnable() {
					public void run() {
						listViewItemId = tvIdexListView.getBackFocusId();
						for (int i = 0; i < tvIdexListView.getChildCount(); i++) {
							if (tvIdexListView.getChildAt(i).getId() == listViewItemId) {
								tvIdexListView.getChildAt(i).requestFocus();
								tvIdexListView.getChildAt(i).setSelected(false);								
								// The returning item is drawn larger than in onItemSelect, 24
								// rather than 20 times Utils.px(), except for the history item,
								// which stays transparent.
								if(! (((Button)tvIdexListView.getChildAt(i)).getText().equals("历 史"))){
									//设置当前选中item的样式
							    	((Button) tvIdexListView.getChildAt(i)).setTextColor(Color.parseColor("#8EE9FF"));
							    	 ((Button) tvIdexListView.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 *Utils.px());

								}else{
									 ((Button)tvIdexListView.getChildAt(i)).setTextColor(Color.parseColor("#00000000"));
								}							
								break;
							}
						}
					}
				});

		}
		
		
		 /**
		  * Only the selected state is cleared; text colours and sizes stay as they were.
		  */
		 public void setListViewItemUnselected(){
				for (int i = 0; i < tvIdexListView.getChildCount(); i++) {
					tvIdexListView.getChildAt(i).setSelected(false);
				}
		 }
		
		 
		 /**
		  * Ethernet and wifi callbacks clear netStateLow and stamp lastChangeMillis. Losing the
		  * connection shows TvNetCheckDialog unless the previous change was less than 3000 ms
		  * earlier.
		  */
		 private void registerNetworkReceiver(){
				this.mNetReceiver = new NetworkChangeReceiver();  
				this.mNetReceiver.setListener(new NetworkChangeReceiver.OnNetworkChangeListener(){
					@Override
					public void onethernet() {
						netStateLow = false; 
						//只记录本次网络变化的时间
						validatePopTime();
					}

					//距上次网络变化不足3秒时返回true
					private boolean validatePopTime(){
					    // The stamp is updated on every call. For example, a wifi change followed
					    // by a loss 1500 ms later gives 1500 < 3000, so true and no dialog; if the
					    // loss came 4000 ms later, the dialog would show.
					    long currentMillis = System.currentTimeMillis();
					    boolean inTimespan = (currentMillis - lastChangeMillis) < 3000;
					    lastChangeMillis = currentMillis;
					    return inTimespan;
					}
					@Override
					public void onNoConnection() {
						if (!validatePopTime()) {
							showNetCheckDialog();
						}
						
					}
					@Override
					public void onWifi() {
						netStateLow = false;
						//只记录本次网络变化的时间
						validatePopTime();

					}});

				IntentFilter filter = new IntentFilter();
				filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
				registerReceiver(this.mNetReceiver, filter);
					
			}
		 
		 
		    private void displayToastSet(String str){
		    	Toast.makeText(TvMainAvtivity.this, str, Toast.LENGTH_SHORT).show();
		    }
		    
		    /**
		     * Left finishes the activity and calls System.exit(0); right does nothing here.
		     */
		    public void showXBLExitDlg(){
		    	TvXBLExitDialog mXBLExitDlg = new TvXBLExitDialog(TvMainAvtivity.this, new TvXBLExitDialog.OnCustomDialogListener() {
					
					@Override
					public void onRightButton() {
						
					}
					
					@Override
					public void onLeftButton() {
						TvMainAvtivity.this.finish();
						System.exit(0);

					}
					
					@Override
					public void onDimiss() {
						
					}
				});
		    	mXBLExitDlg.show();
		    	
		    }
		    
		    /**
		     * Registered in registTimebro for ACTION_TIME_TICK, which the system sends once a
		     * minute; each tick calls the home pane's setTime and setWifi if that pane exists.
		     */
		    private final BroadcastReceiver mRreceiver = new BroadcastReceiver() {
		        @Override
		        public void onReceive(Context context, Intent intent) {
		            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
		            	if(mFirstIndexFrgm != null){
		                   mFirstIndexFrgm.setTime();
		                   mFirstIndexFrgm.setWifi();
		            	}
		            }
		        }
		    };
		    

	
}
