/*
 * Feeds a TvBaseAdapter grid where each cell shows a song's name and a Fresco image from its photo
 * URI, reusing cells through a tag-held holder. If the constructor gets a null list, every field
 * stays null and getCount returns 0. addItem and clear change the caller's list in place, and
 * flush swaps in a new one without notifying the view.
 */
package com.dorronex.xblergetv.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorronex.xblergetv.R;
import com.dorronex.xblergetv.bean.SongBean;
import com.dorronex.xblergetv.util.Utils;

import java.util.List;

import com.dorronex.tv_erge.adapter.TvBaseAdapter;

public class TvSongsAdapter extends TvBaseAdapter {
    private Context context;
    private List<SongBean> SongList = null;
    private LayoutInflater mInflater;

    public TvSongsAdapter(Context c, List<SongBean> list) {

        if (list != null) {
            context = c;
            SongList = list;
            mInflater = LayoutInflater.from(c);
        }
    }

    @Override
    public int getCount() {
        return (SongList == null) ? 0 : SongList.size();
    }

    @Override
    public Object getItem(int position) {
        return SongList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return SongList.get(position).getId();
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder vh;
        // Inflates and looks up the views only for new cells; recycled cells reuse the holder
        // stored in the tag.
        if (v == null) {
            vh = new ViewHolder();
            v = mInflater.inflate(R.layout.item_grid, null);
            vh.textView = (TextView) v.findViewById(R.id.tv_grid_name);
            vh.imageView = (SimpleDraweeView) v.findViewById(R.id.tv_grid_img);
            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }
        SongBean song = SongList.get(position);
        vh.textView.setText(song.getName().toString());
        // The text size is set in raw pixels as Utils.px() times 14; for example, if px() returns
        // 1.5, the size is 21 px.
        vh.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utils.px()*14);
        vh.imageView.setImageURI(Uri.parse(song.getPhoto()));
        return v;
    }


    public class ViewHolder {
        TextView textView;
        SimpleDraweeView imageView;
    }

    public void addItem(SongBean song) {
        SongList.add(song);
    }

    public void clear() {
        SongList.clear();
    }

    public void flush(List<SongBean> list) {
        SongList = list;
    }
}
