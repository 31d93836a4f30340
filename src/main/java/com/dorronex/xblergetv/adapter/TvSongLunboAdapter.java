/*
 * Feeds a TvBaseAdapter grid where each cell shows only a song's photo, loaded by Fresco from its
 * URI. If the constructor gets a null list, every field stays null and getCount returns 0.
 * displayImage offers a second way to load images, using Universal Image Loader with the shared
 * BitmapCache. A cached, non-recycled bitmap is drawn as a rounded background; otherwise the image
 * is loaded and stored in the cache when loading completes. addItem, clear and flush change or
 * replace the list without notifying the view.
 */
package com.dorronex.xblergetv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorronex.xblergetv.BitmapCache;
import com.dorronex.xblergetv.R;
import com.dorronex.xblergetv.bean.SongBean;

import java.util.List;

import reco.frame.tv.view.component.TvBaseAdapter;

public class TvSongLunboAdapter extends TvBaseAdapter {
    private Context context;
    /**
     * This is the caller's own list object, so addItem and clear also change the caller's list.
     */
    private List<SongBean> SongList = null;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;

    public TvSongLunboAdapter(Context c, List<SongBean> list) {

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
        // Item ids come from SongBean.getId rather than the position.
        return SongList.get(position).getId();
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder vh;
        // A new cell is inflated only when there is no recycled view; its holder is stored as the
        // tag, so reused views skip the findViewById lookups.
        if (v == null) {
            vh = new ViewHolder();
            // With a null parent, the root's layout_ attributes from the XML are not applied.
            v = mInflater.inflate(R.layout.item_tv_lunbo_grid, null);
            vh.imageView = (SimpleDraweeView) v.findViewById(R.id.tv_grid_img);

            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }
        final SongBean song = SongList.get(position);
        String str = song.getName().toString();
        vh.imageView.setImageURI(Uri.parse(song.getPhoto()));
        return v;
    }

    public void displayImage(SongBean song, ImageView img) {
        // The cache is keyed by photo URL, the same key that onLoadingComplete stores under, since
        // imageUri is the URL that was passed in.
        Bitmap bm = BitmapCache.getBitmapFromMemCache(song.getPhoto());
        if (bm != null && !bm.isRecycled()) {
            // Corner radius 15 and margin 0.
            img.setBackgroundDrawable(new RoundedBitmapDisplayer.RoundedDrawable(bm, 15, 0));
        } else {
            ImageLoader.getInstance().displayImage(song.getPhoto(),
                    img, options, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View v,
                                                    FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View v,
                                                      Bitmap loadedImage) {
                            try {
                                // A failure while caching is logged and does not propagate into
                                // the image loader's callback.
                                BitmapCache.addBitmapToMemoryCache(imageUri, loadedImage);
                            } catch (Exception e) {
                                Log.e("SongListAdapter:", e.getMessage());
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
        }
    }

    public class ViewHolder {
        SimpleDraweeView imageView;
    }

    public void addItem(SongBean song) {
        SongList.add(song);
    }

    public void clear() {
        SongList.clear();
    }

    /**
     * Replaces the list reference only; the caller must notify the view for the grid to change.
     */
    public void flush(List<SongBean> list) {
        SongList = list;
    }
}
