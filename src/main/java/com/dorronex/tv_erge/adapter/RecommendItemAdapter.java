/*
 * Shows SongResp songs as tiles of rec_item_layout, each with a title and an image, through the
 * TvBaseAdapter callbacks. Row views are reused, with their children cached in a ViewHolder kept
 * in the row's tag. Null entries in the list are tolerated: their rows are returned without new
 * text or image.
 */
package com.dorronex.tv_erge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorronex.tv_erge.R;
import com.dorronex.tv_erge.network.response.SongResp;

import java.util.List;

//推荐列表子项adapter
public class RecommendItemAdapter extends TvBaseAdapter {
    private List<SongResp> songRespList;

    private Context mContext;
    private LayoutInflater mInflater;

    public RecommendItemAdapter(Context context, List<SongResp> songRespList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.songRespList = songRespList;
    }

    @Override
    public int getCount() {
        return songRespList.size();
    }

    @Override
    public Object getItem(int i) {
        return songRespList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.rec_item_layout, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_grid_name);
            holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.tv_grid_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SongResp resp = songRespList.get(position);
        // A null entry leaves a recycled row's previous title and image in place. A freshly
        // inflated row stays as its layout defines it.
        if (resp != null) {
            holder.tv_title.setText(resp.title);
            holder.imageView.setImageURI(resp.img);
        }
        return convertView;
    }

    /**
     * Caches the title and image views of one row in that row's tag.
     */
    static class ViewHolder {
        TextView tv_title;
        SimpleDraweeView imageView;
    }
}
