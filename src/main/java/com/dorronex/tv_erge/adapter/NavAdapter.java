/*
 * Shows SongGroupResp groups as navigation rows with a group name and its song count, as a
 * RecyclerView adapter over nav_item_layout. getItem returns the group at a position from the same
 * list the rows are bound from. The list passed in is kept by reference and is never replaced
 * here.
 */
package com.dorronex.tv_erge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorronex.tv_erge.R;
import com.dorronex.tv_erge.network.response.SongGroupResp;

import java.util.List;

public class NavAdapter extends RecyclerView.Adapter<NavAdapter.NavViewHolder> {

    private List<SongGroupResp> songGroupRespList;

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Only the inflater and the list are stored; the context is used here only to obtain the
     * inflater.
     */
    public NavAdapter(Context context, List<SongGroupResp> songGroupRespList) {
        this.mInflater = LayoutInflater.from(context);
        this.songGroupRespList = songGroupRespList;
    }

    /**
     * Index i here is the group bound to row i.
     */
    public SongGroupResp getItem(int position) {
        return songGroupRespList.get(position);
    }

    @Override
    public NavViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NavViewHolder(mInflater.inflate(R.layout.nav_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final NavViewHolder holder, final int position) {
        final SongGroupResp resp = songGroupRespList.get(position);
        holder.tv_title.setText(resp.groupName);
        // String.valueOf hands setText a CharSequence; if songnum is an int, passing it directly
        // would select the string-resource-id overload instead.
        holder.tv_nav_num.setText(String.valueOf(resp.songnum));
    }

    @Override
    public int getItemCount() {
        return songGroupRespList.size();
    }

    /**
     * Holds the name and count views of one row.
     */
    public static class NavViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_nav_num;
        public NavViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_nav_name);
            tv_nav_num = (TextView) itemView.findViewById(R.id.tv_nav_num);
        }
    }
}
