/*
 * Feeds SongEntity tiles to a TvBaseAdapter-based view, drawing each with animat_item_layout, a
 * title and an image. getView reuses recycled rows and keeps their looked-up child views in a
 * ViewHolder set as the row's tag. The list is fixed at construction, and getAdapterData hands
 * back that same list.
 */
package com.dorronex.tv_erge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorronex.tv_erge.R;
import com.dorronex.tv_erge.entity.SongEntity;

import java.util.List;

public class AnimatSongAdapter extends TvBaseAdapter {

    private List<SongEntity> songEntityList;

    private Context mContext;
    private LayoutInflater mInflater;

    public AnimatSongAdapter(Context context, List<SongEntity> songEntityList) {
        this.mContext = context;
        this.songEntityList = songEntityList;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Returns the list itself, not a copy.
     */
    public List<SongEntity> getAdapterData() {
        return songEntityList;
    }
    @Override
    public int getCount() {
        return songEntityList.size();
    }

    @Override
    public Object getItem(int i) {
        return songEntityList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions; for example, the third song has id 2 whatever it is.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new row pays for inflation and findViewById; recycled rows reuse the holder found
        // in their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.animat_item_layout, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_grid_name);
            holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.tv_grid_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SongEntity entity = songEntityList.get(position);
        holder.tv_title.setText(entity.getTitle());
        holder.imageView.setImageURI(entity.getImg());
        return convertView;
    }

    /**
     * One per row view, attached with setTag when the row is first inflated.
     */
    static class ViewHolder {
        TextView tv_title;
        SimpleDraweeView imageView;
    }
}
