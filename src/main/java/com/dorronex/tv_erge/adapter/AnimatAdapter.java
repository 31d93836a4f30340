/*
 * Shows SongEntity items in a RecyclerView as tiles with a title and an image, using
 * song_item_layout for each holder. resetAdapter replaces the backing list by reference and then
 * calls notifyDataSetChanged, which makes RecyclerView rebind the visible holders through
 * onBindViewHolder. Each bind also writes a debug log line with the bound entity.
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
import com.dorronex.tv_erge.util.LogUtil;

import java.util.List;

public class AnimatAdapter extends RecyclerView.Adapter<AnimatAdapter.AnimatViewHolder> {

    /**
     * Shared by reference with the caller; getItemCount and onBindViewHolder read it directly.
     */
    private List<SongEntity> songEntityList;

    private Context mContext;
    private LayoutInflater mInflater;

    public AnimatAdapter(Context context, List<SongEntity> songEntityList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.songEntityList = songEntityList;
    }

    /**
     * Without the notify call, RecyclerView would keep the old item count and stale holders. With
     * a shorter new list, a later bind could then ask for a position past its end.
     */
    public void resetAdapter(List<SongEntity> songEntityList) {
        this.songEntityList = songEntityList;
        this.notifyDataSetChanged();
    }

    @Override
    public AnimatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every item gets the same layout.
        return new AnimatViewHolder(mInflater.inflate(R.layout.song_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final AnimatViewHolder holder, final int position) {
        // The image string goes straight to the SimpleDraweeView, which loads it as a URI.
        final SongEntity entity = songEntityList.get(position);
        holder.tv_title.setText(entity.getTitle());
        holder.imageView.setImageURI(entity.getImg());
        LogUtil.LOGD("AnimatActivity", "AnimatAdapter entity:" + entity);
    }

    @Override
    public int getItemCount() {
        return songEntityList.size();
    }

    /**
     * Finds tv_grid_name and tv_grid_img once, when the holder is created.
     */
    public static class AnimatViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        SimpleDraweeView imageView;
        public AnimatViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_grid_name);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.tv_grid_img);
        }
    }
}
