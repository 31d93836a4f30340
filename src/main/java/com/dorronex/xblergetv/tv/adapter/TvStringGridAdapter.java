/*
 * Shows a list of strings in a grid, each cell a title over the same default image. getView keeps
 * each cell's views in a ViewHolder stored as the cell's tag, so recycled cells skip findViewById.
 * addItem, clear and flush change or replace the backing list but request no redraw, so the caller
 * must refresh the view afterwards.
 */
package com.dorronex.xblergetv.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorronex.xblergetv.R;

import java.util.List;

import com.dorronex.tv_erge.adapter.TvBaseAdapter;

public class TvStringGridAdapter extends TvBaseAdapter{
	private Context context;
    
    static class ViewHolder{
        TextView tv_title;
        ImageView imageView;
    }
    
    private LayoutInflater inflater;
    
    private List<String > strList;
    
    /**
     * The given list is kept as is, not copied, so addItem and clear also change the caller's
     * list.
     */
    public TvStringGridAdapter(Context context ,List<String> appList ){
        this.context = context ;
        inflater = LayoutInflater.from(context);
        strList = appList;
    }
    
    
    @Override  
    public int getCount() {  
        return strList.size(); 
    }   
  
    @Override  
    public Object getItem(int position) {  
        
        return strList.get(position);
    }  
   
    @Override  
    public long getItemId(int position) {  
        return position;  
    }  
    @Override  
    public View getView(int position, View contentView, ViewGroup parent) {  
        ViewHolder vh ;
        // Only a freshly inflated cell gets a new ViewHolder; a recycled cell must still carry the
        // tag set in this branch.
        if (contentView == null) {  
            contentView = inflater.inflate(R.layout.item_grid, null);  
             vh = new ViewHolder() ;
             vh.tv_title = (TextView) contentView  
                    .findViewById(R.id.tv_grid_name);  
             vh.imageView = (ImageView) contentView  
                    .findViewById(R.id.tv_grid_img);
             contentView.setTag(vh);
        }else{
            vh =(ViewHolder) contentView.getTag();
        }
        
        String str = strList.get(position);  
        vh.tv_title.setText(str);
        vh.imageView.setImageResource(R.mipmap.single_song_default);
        return contentView;  
    }  
    
    public void addItem(String item) {
    	strList.add(item);
    }

    public void clear() {
    	strList.clear();
    }

    /**
     * Swaps in a new list reference; later addItem and clear act on that list instead.
     */
    public void flush(List<String> list) {
    	strList = list;
    }

}
