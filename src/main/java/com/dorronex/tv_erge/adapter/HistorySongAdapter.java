/*
 * Lists SongEntity items in a RecyclerView, each drawn with history_item_layout and given a title
 * and an image. Child views are found once per holder and set again on each bind. getAdapterData
 * returns the backing list as is. This class has no method to replace the list, so the reference
 * stays the one given at construction.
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

public class HistorySongAdapter extends RecyclerView.Adapter<HistorySongAdapter.HistoryViewHolder> {

    private List<SongEntity> songEntityList;

    private Context mContext;
    private LayoutInflater mInflater;

    public HistorySongAdapter(Context context, List<SongEntity> songEntityList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.songEntityList = songEntityList;
    }

    /**
     * Returns the same list object the adapter binds from. Edits made through it show only after a
     * notify call on this adapter.
     */
    public List<SongEntity> getAdapterData() {
        return songEntityList;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted, so history_item_layout is used for every item.
        return new HistoryViewHolder(mInflater.inflate(R.layout.history_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final HistoryViewHolder holder, final int position) {
        // The title and image are set on every call because a holder may last have shown another
        // position.
        final SongEntity entity = songEntityList.get(position);
        holder.tv_title.setText(entity.getTitle());
        holder.imageView.setImageURI(entity.getImg());
    }

    @Override
    public int getItemCount() {
        return songEntityList.size();
    }

    /**
     * Caches the title text and the image view of one item.
     */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        SimpleDraweeView imageView;
        public HistoryViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_grid_name);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.tv_grid_img);
        }
    }
}
