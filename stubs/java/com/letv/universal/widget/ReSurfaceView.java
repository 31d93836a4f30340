/*
 * Stand-in for the LeCloud SDK's video surface (com.letv.universal.widget.ReSurfaceView), which no
 * registry serves: a SurfaceView whose holder hands out a Surface of its own, made from a
 * SurfaceTexture, since the host here (Robolectric) gives a SurfaceView no surface. As a
 * SurfaceView does on a device, it reports the surface created when the view is attached to a
 * window, changed with the view's size, and destroyed when the view is detached.
 */
package com.letv.universal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReSurfaceView extends SurfaceView implements ILeVideoView {
    private final VideoHolder holder = new VideoHolder();

    public ReSurfaceView(Context context) {
        super(context);
    }

    public ReSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    public View getMysef() {
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        holder.create();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        holder.change(width, height);
    }

    @Override
    protected void onDetachedFromWindow() {
        holder.destroy();
        super.onDetachedFromWindow();
    }

    private class VideoHolder implements SurfaceHolder {
        private final List<Callback> callbacks = new CopyOnWriteArrayList<Callback>();
        private final Rect frame = new Rect();
        private int format = PixelFormat.OPAQUE;
        private SurfaceTexture texture;
        private Surface surface;
        private boolean creating;

        void create() {
            if (surface != null) {
                return;
            }
            texture = new SurfaceTexture(0);
            surface = new Surface(texture);
            creating = true;
            for (Callback callback : callbacks) {
                callback.surfaceCreated(this);
            }
            creating = false;
            if (getWidth() > 0 && getHeight() > 0) {
                change(getWidth(), getHeight());
            }
        }

        void change(int width, int height) {
            frame.set(0, 0, width, height);
            if (surface == null) {
                return;
            }
            texture.setDefaultBufferSize(width, height);
            for (Callback callback : callbacks) {
                callback.surfaceChanged(this, format, width, height);
            }
        }

        void destroy() {
            if (surface == null) {
                return;
            }
            for (Callback callback : callbacks) {
                callback.surfaceDestroyed(this);
            }
            surface.release();
            texture.release();
            surface = null;
            texture = null;
        }

        @Override
        public void addCallback(Callback callback) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public boolean isCreating() {
            return creating;
        }

        @Override
        public void setType(int type) {
        }

        /**
         * Here a later size change of the view replaces the fixed size, unlike Android's
         * SurfaceView, where the fixed buffer size holds until setSizeFromLayout is called.
         */
        @Override
        public void setFixedSize(int width, int height) {
            change(width, height);
        }

        @Override
        public void setSizeFromLayout() {
            change(getWidth(), getHeight());
        }

        /**
         * In this stub a new format is only stored and then passed in later surfaceChanged
         * reports, unlike Android's SurfaceView, which applies a new format to its surface right
         * away.
         */
        @Override
        public void setFormat(int format) {
            this.format = format;
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
            ReSurfaceView.this.setKeepScreenOn(screenOn);
        }

        /** Nothing is drawn on the video surface but the video, so no canvas is handed out. */
        @Override
        public Canvas lockCanvas() {
            return null;
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return null;
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }

        @Override
        public Rect getSurfaceFrame() {
            return frame;
        }

        @Override
        public Surface getSurface() {
            return surface;
        }
    }
}
