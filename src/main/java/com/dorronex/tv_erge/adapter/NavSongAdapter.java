/*
 * Shows SongGroupResp groups as rows with a name and a song count through the TvBaseAdapter
 * callbacks, using nav_item_layout. Recycled rows keep their two TextViews in a ViewHolder set as
 * the tag, so only new rows are inflated and searched. The constructor logs the list's size and
 * contents, and each getView call logs the row it binds. The list is stored by reference and never
 * replaced.
 */
package com.dorronex.tv_erge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorronex.tv_erge.R;
import com.dorronex.tv_erge.network.response.SongGroupResp;
import com.dorronex.tv_erge.util.LogUtil;

import java.util.List;

public class NavSongAdapter extends TvBaseAdapter {

    private List<SongGroupResp> songGroupRespList;

    private Context mContext;
    private LayoutInflater mInflater;

    public NavSongAdapter(Context context, List<SongGroupResp> songGroupRespList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.songGroupRespList = songGroupRespList;
        // Reading size here makes a null list fail at construction rather than at the first draw.
        LogUtil.LOGD("AllSongActivity", "NavSongAdapter size:" + this.songGroupRespList.size());
        LogUtil.LOGD("AllSongActivity", "NavSongAdapter list:" + this.songGroupRespList);
    }

    @Override
    public int getCount() {
        return songGroupRespList.size();
    }

    /**
     * The return type is narrowed to SongGroupResp, so callers need no cast.
     */
    @Override
    public SongGroupResp getItem(int i) {
        return songGroupRespList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Passing parent with attachToRoot false resolves the row's layout parameters against
            // the parent without adding it; the list view attaches the returned row.
            convertView = mInflater.inflate(R.layout.nav_item_layout, parent, false);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_nav_name);
            holder.tv_nav_num = (TextView) convertView.findViewById(R.id.tv_nav_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SongGroupResp resp = songGroupRespList.get(position);
        holder.tv_title.setText(resp.groupName);
        holder.tv_nav_num.setText(String.valueOf(resp.songnum));
        // This logs on every bind, so a full refresh of 12 visible rows prints 12 lines.
        LogUtil.LOGD("AllSongActivity", "NavSongAdapter position:" + position + " title:" + resp.groupName + " num:" + resp.songnum);
        return convertView;
    }

    /**
     * Caches the name and count views of one row.
     */
    static class ViewHolder {
        TextView tv_title;
        TextView tv_nav_num;
    }
}
