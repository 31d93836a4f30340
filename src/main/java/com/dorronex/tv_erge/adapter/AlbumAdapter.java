/*
 * Shows a list of GroupResp2 albums as tiles with a name and a logo image, through the getCount,
 * getItem, getItemId and getView overrides of TvBaseAdapter. The list passed in is kept by
 * reference. resetAdapter swaps that list and calls notifyDataSetChanged so the host view redraws.
 * getView reuses recycled rows: their two child views are cached in a ViewHolder that is stored as
 * the row's tag.
 */
package com.dorronex.tv_erge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorronex.tv_erge.R;
import com.dorronex.tv_erge.network.response.GroupResp2;

import java.util.List;

public class AlbumAdapter extends TvBaseAdapter {
    /**
     * Held as given, not copied; getCount, getItem and getView all read it directly.
     */
    private List<GroupResp2> albumList;

    private Context mContext;
    private LayoutInflater mInflater;

    public AlbumAdapter(Context context, List<GroupResp2> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.albumList = data;
    }

    /**
     * Replaces the backing list. notifyDataSetChanged makes the view ask for the count and the
     * rows again instead of keeping stale ones.
     */
    public void resetAdapter(List<GroupResp2> data) {
        this.albumList = data;
        this.notifyDataSetChanged();
    }

    /**
     * Returns the same list object the adapter reads, not a copy.
     */
    public List<GroupResp2> getAdapterData() {
        return albumList;
    }

    @Override
    public int getCount() {
        return albumList.size();
    }

    @Override
    public Object getItem(int i) {
        return albumList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it is not tied to the album and changes if the order
        // changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no row can be recycled, so a new one is inflated and its
        // children are looked up once. Otherwise the ViewHolder in the tag saves repeated
        // findViewById calls.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.song_item_layout, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_grid_name);
            holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.tv_grid_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GroupResp2 group = albumList.get(position);
        holder.tv_title.setText(group.groupName);
        // The logo string is handed to the SimpleDraweeView, which loads the image from that URI
        // itself.
        holder.imageView.setImageURI(group.groupLogo);
        return convertView;
    }

    /**
     * Caches the title and image views of one row and travels with that row as its tag.
     */
    static class ViewHolder {
        TextView tv_title;
        SimpleDraweeView imageView;
    }
}
