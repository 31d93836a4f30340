/*
 * Drives the play list shown during video playback. Each SongEntity is a row with a name and a
 * thumbnail, and the row at playIndex also shows a play marker. Two sentinel entries, titled
 * "flag_item_pre" and "flag_item_next", are drawn as previous and next album tiles with a tip icon
 * in place of a thumbnail. play moves the marker and redraws every row at once, while
 * setCurrentPosition only records the index for the next bind. Stable ids equal to the position
 * let RecyclerView keep the same view for each row across those redraws.
 */
package com.dorronex.tv_erge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorronex.tv_erge.R;
import com.dorronex.tv_erge.entity.SongEntity;
import com.dorronex.tv_erge.util.LogUtil;

import java.util.List;

public class PlayVodAdapter extends RecyclerView.Adapter<PlayVodAdapter.PlayViewHolder> {

    private List<SongEntity> songEntityList;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * -1 matches no position, so no row shows the marker until play or setCurrentPosition is
     * called.
     */
    private int playIndex = -1;

    public PlayVodAdapter(Context context, List<SongEntity> songEntityList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.songEntityList = songEntityList;
        // This must be set before the adapter is attached, because RecyclerView refuses the change
        // once observers are registered. Together with getItemId it marks rows as stable across
        // notifyDataSetChanged.
        setHasStableIds(true);
    }


    /**
     * Replaces the list but keeps playIndex, so the marker stays at the same position in the new
     * list.
     */
    public void resetAdapter(List<SongEntity> data) {
        this.songEntityList = data;
        this.notifyDataSetChanged();
    }

    @Override
    public PlayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlayViewHolder(mInflater.inflate(R.layout.play_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final PlayViewHolder holder, final int position) {
        final SongEntity entity = songEntityList.get(position);

        // Holders are reused, so each branch sets the visibility of all three image views. A
        // holder last used for a sentinel gets its thumbnail back, and one last used for a song
        // hides it. The null checks let a song with no title fall through to the normal branch
        // instead of throwing.
        if (entity.getTitle() != null && entity.getTitle().equals("flag_item_pre")) {//前一个专辑
            holder.nameTv.setText(R.string.video_prev_album);
            holder.imageView.setVisibility(View.GONE);
            holder.signIv.setVisibility(View.GONE);
            holder.tipIv.setVisibility(View.VISIBLE);
            holder.tipIv.setImageResource(R.drawable.activity_video_pre_icon);
        } else if (entity.getTitle() != null && entity.getTitle().equals("flag_item_next")) {//后一个专辑
            holder.nameTv.setText(R.string.video_next_album);
            holder.imageView.setVisibility(View.GONE);
            holder.signIv.setVisibility(View.GONE);
            holder.tipIv.setVisibility(View.VISIBLE);
            holder.tipIv.setImageResource(R.drawable.activity_video_next_icon);
        } else {
            holder.tipIv.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.nameTv.setText(entity.getTitle());
            holder.imageView.setImageURI(entity.getImg());

            // The marker is compared with the adapter position, so sentinel entries count. For
            // example, playIndex 3 marks the fourth entry in the list.
            if (position == playIndex) {
                holder.signIv.setVisibility(View.VISIBLE);
                LogUtil.LOGD("TVPlayVodActivity", "Adapter onBindViewHolder play:" + playIndex);
            } else {
                holder.signIv.setVisibility(View.GONE);
            }
        }
    }

    /** Stable ids let a redraw (play) keep the focused row's view, and with it the focus. */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return songEntityList.size();
    }

    /**
     * No notify is sent, so the marker moves only when rows are next bound.
     */
    public void setCurrentPosition(int position) {
        playIndex = position;
    }

    /**
     * notifyDataSetChanged rebinds every row, so the old marker is cleared and the new one shown
     * in one pass.
     */
    public void play(int position) {
        playIndex = position;
        notifyDataSetChanged();
        LogUtil.LOGD("TVPlayVodActivity", "Adapter playIndex:" + playIndex);
    }

    /**
     * Holds the name, thumbnail, play marker and tip icon of one row; tipIv is shown only on
     * sentinel rows.
     */
    public static class PlayViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        SimpleDraweeView imageView;
        ImageView signIv;
        ImageView tipIv;
        public PlayViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.tv_play_name);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.tv_grid_img);
            signIv = (ImageView) itemView.findViewById(R.id.iv_play_icon);
            tipIv = (ImageView) itemView.findViewById(R.id.tv_image_tips);
        }
    }
}
