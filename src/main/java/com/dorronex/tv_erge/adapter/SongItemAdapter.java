/*
 * Feeds a RecyclerView from a list of SongEntity rows, inflating one song_item_layout per holder
 * and filling its title text and image from the entity at the bound position. The list is held by
 * reference, not copied, so resetAdapter swaps in a new list and asks for a full redraw, while
 * getAdapterData hands that same list back to callers.
 */
package com.dorronex.tv_erge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorronex.tv_erge.R;
import com.dorronex.tv_erge.entity.SongEntity;

import java.util.List;

public class SongItemAdapter extends RecyclerView.Adapter<SongItemAdapter.SongItemViewHolder>{

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * getItemCount and onBindViewHolder read this list directly, so a null list from the
     * constructor or resetAdapter makes both throw.
     */
    private List<SongEntity> songEntityList;

    public SongItemAdapter(Context context, List<SongEntity> lists) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.songEntityList = lists;
    }

    public void resetAdapter(List<SongEntity> songEntityList){
        this.songEntityList = songEntityList;
        // Without this the RecyclerView keeps showing rows built from the old list.
        notifyDataSetChanged();
    }

    public List<SongEntity> getAdapterData(){
        return songEntityList;
    }

    @Override
    public SongItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false the RecyclerView adds the view itself; parent is passed only so
        // the layout params resolve.
        return new SongItemViewHolder(mInflater.inflate(R.layout.song_item_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(SongItemViewHolder holder, int position) {
        SongEntity songEntity = songEntityList.get(position);

        holder.tv_title.setText(songEntity.getTitle());
        // The image string goes to the Drawee view, which loads it.
        holder.imageView.setImageURI(songEntity.getImg());
    }

    @Override
    public int getItemCount() {
        return songEntityList.size();
    }

    public static class SongItemViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        SimpleDraweeView imageView;

        public SongItemViewHolder(View itemView) {
            super(itemView);

            // The view lookups run once per holder, so binding does not search the layout again.
            tv_title = (TextView)itemView.findViewById(R.id.tv_grid_name);
            imageView = (SimpleDraweeView)itemView.findViewById(R.id.tv_grid_img);

        }
    }
}
