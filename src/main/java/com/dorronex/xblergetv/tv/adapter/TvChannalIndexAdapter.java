/*
 * Supplies channel buttons to a TV adapter view and makes sure the list starts with two fixed
 * entries built in code: the one from setFirstPageChannal (cid 1000) and the one from
 * setHistoryPageChannal (cid 2000). The constructor inserts whichever is missing into the caller's
 * own list. getView then renders each entry as a Button whose tag carries the channel cid.
 */
package com.dorronex.xblergetv.tv.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorronex.xblergetv.R;
import com.dorronex.xblergetv.bean.ChannelBean;
import com.dorronex.xblergetv.util.Utils;

import java.util.List;

import com.dorronex.tv_erge.adapter.TvBaseAdapter;

public class TvChannalIndexAdapter extends TvBaseAdapter{
	
	private Context context;
	private List<ChannelBean> channelBeanlist;
	private LayoutInflater mInflater;
	private ChannelBean firstPageChannal = null;
	private ChannelBean histoypageChnnal = null;
	
	private void setFirstPageChannal(){
		firstPageChannal = null;
		firstPageChannal = new ChannelBean();
		firstPageChannal.setName("首 页");
		firstPageChannal.setCid("1000");
	}
	private void setHistoryPageChannal(){
		histoypageChnnal = null;
		histoypageChnnal = new ChannelBean();
		histoypageChnnal.setName("历 史");
		histoypageChnnal.setCid("2000");
	}
	
	
	/**
	 * A null or empty list leaves every field null, and getCount then reports 0. Example: [A, B]
	 * has the first-page name at neither index 0 nor index 1, so it becomes [first, A, B] and then
	 * [history, first, A, B]. [A, first] counts as already having the first-page entry, but index
	 * 0 is A, so no history entry is added. Insertions change the passed list itself.
	 */
	public TvChannalIndexAdapter(Context context , List<ChannelBean> channelBeanlist){
		if( channelBeanlist == null || channelBeanlist.size() < 1){
			
		}else{
			boolean hasHomePage = true;
			if(!"首 页".equals(channelBeanlist.get(0).getName()) && (channelBeanlist.size() < 2 || !"首 页".equals(channelBeanlist.get(1).getName()))){
				hasHomePage = false;
			}
			if(!hasHomePage){
				this.setFirstPageChannal();
				channelBeanlist.add(0,firstPageChannal);
			}
			// the history entry goes in front only when the home page is first
			if("首 页".equals(channelBeanlist.get(0).getName())){
				this.setHistoryPageChannal();
				channelBeanlist.add(0,histoypageChnnal);
			}
			this.channelBeanlist =  channelBeanlist;
			this.context = context;
			this.mInflater = LayoutInflater.from(context);
		}
	}
	@Override
	public int getCount() {
		return channelBeanlist == null ? 0 : channelBeanlist.size();
	}

	@Override
	public ChannelBean getItem(int position) {
		return channelBeanlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		// A new Button is inflated on every call and contentView is never reused. The history
		// entry gets a text color with zero alpha, so only its selector background shows; every
		// other entry gets a text size of 16 times Utils.px() pixels.
		Button bt = (Button) mInflater.inflate(R.layout.item_tv_button, null);
		String str = channelBeanlist.get(position).getName();
		if("历 史".equals(str)){
			bt.setText(str == null ? "" : str);
			bt.setTextColor(Color.parseColor("#00000000"));
			bt.setBackgroundResource(R.drawable.tv_history_selecter);
			bt.setTag(channelBeanlist.get(position).getCid());
		}else{
			bt.setText(str == null ? "" : str);
			bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px()*16);
			bt.setTag(channelBeanlist.get(position).getCid());
		}
		
		return bt;
	}
	

}
