/*
 * Binds GroupResp2 album tiles as a RecyclerView adapter, inflating song_item_layout for each
 * holder and filling in the name and logo on bind. The child views are looked up once, in
 * AlbumViewHolder's constructor, and RecyclerView then reuses holders for other positions. The
 * list is fixed at construction, and this class has no method to swap it.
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
import com.dorronex.tv_erge.util.LogUtil;

import java.util.List;

public class AlbumAdapter2 extends RecyclerView.Adapter<AlbumAdapter2.AlbumViewHolder> {
    private List<GroupResp2> albumList;

    private Context mContext;
    private LayoutInflater mInflater;

    public AlbumAdapter2(Context context, List<GroupResp2> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.albumList = data;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false resolves the layout's size parameters against the
        // parent without adding the view; RecyclerView attaches it itself.
        return new AlbumViewHolder(mInflater.inflate(R.layout.song_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder holder, final int position) {
        // position lies in 0..getItemCount()-1 for the list as of the last layout or notify.
        final GroupResp2 group = albumList.get(position);
        holder.tv_title.setText(group.groupName);
        holder.imageView.setImageURI(group.groupLogo);
        LogUtil.LOGD("AnimatActivity", "AnimatAdapter entity:" + group);
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    /**
     * Looks up the title and image once per inflated item, so binding only sets values.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        SimpleDraweeView imageView;
        public AlbumViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_grid_name);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.tv_grid_img);
        }
    }
}
