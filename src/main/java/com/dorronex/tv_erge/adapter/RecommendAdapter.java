/*
 * Shows GroupResp2 albums as RecyclerView items using history_item_layout, filling in the group
 * name and logo on each bind. Child views are found once per holder in RecommendViewHolder. The
 * list is kept by reference from construction, and this class has no method to replace it.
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
import com.dorronex.tv_erge.network.response.GroupResp2;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendViewHolder> {
    private List<GroupResp2> albumList;

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * The list is not copied, so changes the caller makes to it reach the view only after a notify
     * on this adapter.
     */
    public RecommendAdapter(Context context, List<GroupResp2> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.albumList = data;
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets RecyclerView add the item itself after the holder is created.
        return new RecommendViewHolder(mInflater.inflate(R.layout.history_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecommendViewHolder holder, final int position) {
        final GroupResp2 group = albumList.get(position);
        holder.tv_title.setText(group.groupName);
        // The logo is given as a URI string for the image view to load.
        holder.imageView.setImageURI(group.groupLogo);
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    /**
     * Looks up the title and image once per holder.
     */
    public static class RecommendViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        SimpleDraweeView imageView;
        public RecommendViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_grid_name);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.tv_grid_img);
        }
    }
}
