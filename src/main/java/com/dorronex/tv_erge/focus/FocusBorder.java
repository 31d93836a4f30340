package com.dorronex.tv_erge.focus;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

/**
 * A border around the focused item of a TV list. onFocus scales the item by the options and lays
 * the border over it, grown by the padding; the border follows the item while it moves (scrolls).
 * setVisible shows or hides the border, and the item's scale with it.
 * The border is drawn in the overlay of the container (the activity's content, or the given
 * layout), above its children.
 */
public class FocusBorder {
    private final ViewGroup mContainer;
    private final Drawable mBorder;
    private final RectF mPadding;
    private View mFocusedView;
    private Options mOptions;

    public static class Options {
        final float scaleX;
        final float scaleY;

        Options(float scaleX, float scaleY) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
        }
    }

    public static class OptionsFactory {
        public static Options get(float scaleX, float scaleY) {
            return new Options(scaleX, scaleY);
        }
    }

    public static class Builder {
        private boolean asColor;
        private int borderColor = Color.WHITE;
        private int borderResId;
        private int shadowResId;
        private final RectF padding = new RectF();

        /** The border is a frame of borderColor. */
        public Builder asColor() {
            asColor = true;
            return this;
        }

        /** The border is drawn from borderResId. */
        public Builder asDrawable() {
            asColor = false;
            return this;
        }

        public Builder borderColor(int color) {
            borderColor = color;
            return this;
        }

        /** The border drawable, and the shadow drawn under it. */
        public Builder borderResId(int borderResId, int shadowResId) {
            this.borderResId = borderResId;
            this.shadowResId = shadowResId;
            return this;
        }

        public Builder padding(float left, float top, float right, float bottom) {
            padding.set(left, top, right, bottom);
            return this;
        }

        public FocusBorder build(Activity activity) {
            return build((ViewGroup) activity.findViewById(android.R.id.content));
        }

        public FocusBorder build(ViewGroup container) {
            Drawable border;
            if (asColor) {
                GradientDrawable frame = new GradientDrawable();
                frame.setStroke(Math.round(3 * container.getResources().getDisplayMetrics().density), borderColor);
                border = frame;
            } else {
                border = new LayerDrawable(new Drawable[]{
                        ContextCompat.getDrawable(container.getContext(), shadowResId),
                        ContextCompat.getDrawable(container.getContext(), borderResId)});
            }
            return new FocusBorder(container, border, padding);
        }
    }

    private FocusBorder(ViewGroup container, Drawable border, RectF padding) {
        mContainer = container;
        mBorder = border;
        mPadding = padding;
        container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                follow();
                return true;
            }
        });
    }

    public void onFocus(View focusedView, Options options) {
        if (mFocusedView != null && mFocusedView != focusedView) {
            scale(mFocusedView, 1f, 1f);
        }
        mFocusedView = focusedView;
        mOptions = options;
        setVisible(true);
    }

    public void setVisible(boolean visible) {
        if (visible) {
            mContainer.getOverlay().add(mBorder);
        } else {
            mContainer.getOverlay().remove(mBorder);
        }
        if (mFocusedView != null) {
            scale(mFocusedView, visible ? mOptions.scaleX : 1f, visible ? mOptions.scaleY : 1f);
        }
        follow();
    }

    private static void scale(View view, float scaleX, float scaleY) {
        view.setScaleX(scaleX);
        view.setScaleY(scaleY);
    }

    /** Lays the border over the focused view as it is now in the container. */
    private void follow() {
        if (mFocusedView == null) {
            return;
        }
        for (ViewParent parent = mFocusedView.getParent(); parent != mContainer; parent = parent.getParent()) {
            if (!(parent instanceof View)) {
                return; // no longer in the container (e.g. recycled)
            }
        }
        Rect rect = new Rect(0, 0, mFocusedView.getWidth(), mFocusedView.getHeight());
        mContainer.offsetDescendantRectToMyCoords(mFocusedView, rect);
        int growX = Math.round(rect.width() * (mOptions.scaleX - 1) / 2);
        int growY = Math.round(rect.height() * (mOptions.scaleY - 1) / 2);
        rect.set(Math.round(rect.left - growX - mPadding.left), Math.round(rect.top - growY - mPadding.top),
                Math.round(rect.right + growX + mPadding.right), Math.round(rect.bottom + growY + mPadding.bottom));
        if (!rect.equals(mBorder.getBounds())) {
            mBorder.setBounds(rect);
            mContainer.invalidate();
        }
    }
}
