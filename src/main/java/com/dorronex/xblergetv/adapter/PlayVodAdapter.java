/*
 * Binds a list of SongBean to RecyclerView rows, each showing the song name and a Fresco image
 * loaded from its photo URI. The adapter tracks one playing position, where -1 means none. play()
 * moves that position and rebinds the old and new rows, and binding gives the playing row
 * highlight text, focus and a selector background. Clicks call play() and then the click listener,
 * while focus changes are forwarded to the select listener. The list is kept by reference, so
 * changes the caller makes appear only after a notify call.
 */
package com.dorronex.xblergetv.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorronex.xblergetv.R;
import com.dorronex.xblergetv.bean.SongBean;

import java.util.ArrayList;

public class PlayVodAdapter extends RecyclerView.Adapter<PlayVodAdapter.ViewHolder>
{

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private OnItemSelectListener mOnItemSelectListener;
    /**
     * Position of the highlighted row; -1 means no row is highlighted.
     */
    private int playIndex = -1;

    public interface OnItemSelectListener
    {
        void onItemSelect(View v, int pos);

        void onItemDisSelect(View v, int pos);

    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener)
    {
        this.mOnItemSelectListener = listener;
    }
    public interface OnItemClickListener
    {
        void onItemClick(int position);
    }

    private LayoutInflater mInflater;
    private ArrayList<SongBean> mDatas;
    private Pair<Integer, Integer> playvod_item_size;

    public PlayVodAdapter(Context context, ArrayList<SongBean> datats,
                          Pair<Integer, Integer> pair)
    {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
        playvod_item_size = pair;
    }

    public void cleanBitmapList(){

    }

    /**
     * Sets the index without any notify call, so rows change only when they are next bound.
     */
    public void setCurrentPosition(int playIndex)
    {
        this.playIndex = playIndex;
    }

    @Override
    public int getItemCount()
    {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType)
    {
        View view = mInflater.inflate(R.layout.item_playvod, viewGroup, false);
        // Rows must be focusable so D-pad focus can move between them and trigger the focus
        // listener.
        view.setFocusable(true);
        final ViewHolder viewHolder = new ViewHolder(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();

        viewHolder.mImg = (SimpleDraweeView) view.findViewById(R.id.iv_playvod_item_icon);
        viewHolder.mTxt = (TextView) view.findViewById(R.id.tv_playvod_item_text);

        return viewHolder;

    }

    /**
     * 設置播放　歌曲的位置
     *
     * @param playPositioin  要播放歌曲的位置
     */
    public void play(int playPositioin)
    {
        // Both rows are rebound so the highlight moves. For example, with playIndex 3, play(5)
        // rebinds row 3 with white text and row 5 with highlight text.
        int beforeindex = playIndex;
        playIndex = playPositioin;
        notifyItemChanged(beforeindex);
        notifyItemChanged(playIndex);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int pos)
    {
        // The playing row gets highlight text, focus and the selector background; any other row
        // only has its text set to white.
        if(pos == playIndex){
            viewHolder.mTxt.setTextColor(Color.parseColor("#3cc4da"));
            // Requesting focus while binding moves focus onto the playing row, which also fires
            // its focus listener.
            viewHolder.itemView.requestFocus();
            viewHolder.itemView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tv_item_playvod_selecter));
        }else{
            viewHolder.mTxt.setTextColor(Color.parseColor("#ffffff"));
        }

        String title = mDatas.get(pos).getName();
        viewHolder.mTxt.setText(title);
        viewHolder.mImg.setImageURI(Uri.parse(mDatas.get(pos).getPhoto()));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The position is read at click time rather than taken from pos, so it stays
                // correct if rows have moved since binding.
                play(viewHolder.getLayoutPosition());
                if (mOnItemClickListener != null)
                {
                    mOnItemClickListener.onItemClick(viewHolder.getLayoutPosition());
                }

            }
        });

        viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Gaining focus reports onItemSelect and losing it reports onItemDisSelect, each
                // with the row's current layout position.
                if (hasFocus)
                {
                    if (mOnItemSelectListener != null)
                    {
                        mOnItemSelectListener.onItemSelect(v, viewHolder.getLayoutPosition());
                    }
                } else
                {
                    if(mOnItemSelectListener!=null){
                        mOnItemSelectListener.onItemDisSelect(v, viewHolder.getLayoutPosition());
                    }
                }

            }

        });


    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public SimpleDraweeView mImg;
        public TextView mTxt;

        public ViewHolder(View view)
        {
            super(view);
        }
    }

}
