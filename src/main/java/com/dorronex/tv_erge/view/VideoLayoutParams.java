/*
 * Builds RelativeLayout params with an exact size for a video container, centered vertically. The
 * second method gives the same result plus a fixed left inset.
 */
package com.dorronex.tv_erge.view;

import android.content.Context;
import android.widget.RelativeLayout;

public class VideoLayoutParams {

    /**
     * 计算视频播放控件的父级容器的大小
     * @param context 上下文
     * @param width 计算出来的父级容器的宽
     * @param height 计算出来的父级容器的高
     */
    public static RelativeLayout.LayoutParams computeContainerSize(Context context, int width, int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Overwrites the WRAP_CONTENT values passed to the constructor, so 640 by 360 yields
        // exactly a 640x360 box.
        params.width = width;
        params.height = height;
        params.addRule(RelativeLayout.ALIGN_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        return params;
    }

    /**
     * 计算视频播放控件播放区域的大小（带左边距）
     * @param context 上下文
     */
    public static RelativeLayout.LayoutParams computeContainerVideoSize(Context context, int width, int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.width = width;
        params.height = height;
        // The 15 is raw pixels, not scaled by density, so the inset looks physically smaller on
        // denser screens.
        params.leftMargin = 15;
        params.addRule(RelativeLayout.ALIGN_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        return params;
    }
}
