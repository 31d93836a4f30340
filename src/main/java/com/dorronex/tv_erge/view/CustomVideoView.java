/*
 * Layered layout that stacks two full-size containers: a lower one holding the video view and an
 * upper one holding a single centered overlay. Every constructor creates both containers, so
 * addVideoView, attachCenterView and the visibility methods work right after construction.
 * attachCenterView replaces any earlier overlay and keeps childViews in step with the upper
 * container. removeView is overridden to act only on that upper container.
 */
package com.dorronex.tv_erge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class CustomVideoView extends RelativeLayout {
    private Context mContext;
    private RelativeLayout videoViewContainer;
    private RelativeLayout controllerContainer;
    /**
     * Records the view that attachCenterView shows; removeView, removeAllCenterView and the next
     * attachCenterView drop it again.
     */
    protected ArrayList<View> childViews = new ArrayList<>();

    public CustomVideoView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void addChildView(View childView) {
        childViews.add(childView);
    }

    private void removewChildView(View childView) {
        childViews.remove(childView);
    }

    private void initView() {
        // 添加view的父Container
        addContainer();
    }

    private void addContainer() {
        videoViewContainer = new RelativeLayout(mContext);
        // One params object serves both containers, so each fills this layout; the controller
        // container is added second and therefore draws on top, covering the video.
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams1.addRule(CENTER_IN_PARENT);
        addView(videoViewContainer, layoutParams1);

        controllerContainer = new RelativeLayout(mContext);
        addView(controllerContainer, layoutParams1);
    }

    public void addVideoView(View view) {
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams1.addRule(CENTER_IN_PARENT);
        videoViewContainer.addView(view, layoutParams1);
    }

    public void setVideoVisible() {
        videoViewContainer.setVisibility(VISIBLE);
    }

    public void setVideoUnVisible() {
        // INVISIBLE hides the video but keeps its container's space in the layout, unlike GONE.
        videoViewContainer.setVisibility(INVISIBLE);
    }

    public void removeVideoView(View view) {
        videoViewContainer.removeView(view);
    }

    public void attachCenterView(View view) {
        // Clearing first keeps at most one overlay, so attaching a spinner and then an error view
        // leaves only the error view.
        controllerContainer.removeAllViews();
        childViews.clear();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centers the overlay at its own wrapped size instead of stretching it over the video.
        layoutParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
        controllerContainer.addView(view, layoutParams);
        addChildView(view);
    }

    @Override
    public void removeView(View view) {
        controllerContainer.removeView(view);
        removewChildView(view);
    }

    public void removeAllCenterView() {
        controllerContainer.removeAllViews();
        childViews.clear();
    }
}
