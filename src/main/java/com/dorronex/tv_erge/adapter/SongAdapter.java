/*
 * Shows a fixed in-memory list of category names as rows of nav_item_layout in a RecyclerView. The
 * constructor fills testDatas with 22 entries and nothing changes the list afterwards, so the item
 * count is always 22. Each bind sets only the holder's name view.
 */
package com.dorronex.tv_erge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorronex.tv_erge.R;

import java.util.ArrayList;
import java.util.List;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> {
    /**
     * Created in the constructor and not exposed, so only this class fills it.
     */
    private List<String> testDatas;
    private Context mContext;
    private LayoutInflater mInflater;

    public SongAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        // Each adapter gets its own new ArrayList, so two adapters never share rows.
        testDatas = new ArrayList<>();
        testDatas.add("中文儿歌");
        testDatas.add("英文儿歌");
        testDatas.add("英文儿歌aaa");
        testDatas.add("英文儿歌bbb");
        testDatas.add("英文儿歌ccc");
        testDatas.add("英文儿歌ddd");
        testDatas.add("英文儿歌eee");
        testDatas.add("英文儿歌fff");
        testDatas.add("英文儿歌ggg");
        testDatas.add("英文儿歌hhh");
        testDatas.add("英文儿歌iii");
        testDatas.add("英文儿歌jjj");
        testDatas.add("英文儿歌kkk");
        testDatas.add("英文儿歌lll");
        testDatas.add("英文儿歌mmm");
        testDatas.add("英文儿歌nnn");
        testDatas.add("英文儿歌ooo");
        testDatas.add("英文儿歌ppp");
        testDatas.add("英文儿歌qqq");
        testDatas.add("英文儿歌rrr");
        testDatas.add("英文儿歌sss");
        testDatas.add("英文儿歌ttt");
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The nav row layout is reused, but SongViewHolder touches only tv_nav_name, so any other
        // views in that layout keep what the XML gives them.
        return new SongViewHolder(mInflater.inflate(R.layout.nav_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(SongViewHolder holder, int position) {
        // position ranges over 0..21; for example, position 1 shows the second string added.
        holder.nameTv.setText(testDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return testDatas.size();
    }

    /**
     * Caches the name TextView of one row.
     */
    public static class SongViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        public SongViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.tv_nav_name);
        }
    }
}
