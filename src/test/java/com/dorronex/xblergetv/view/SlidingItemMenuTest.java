package com.dorronex.xblergetv.view;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One item slides at a time: a touch-down on a closed item is taken once the last gesture ended. */
@RunWith(RobolectricTestRunner.class)
public class SlidingItemMenuTest {

    @Test
    public void aTapOnAChildOrACancelledGestureLetsTheNextItemSlide() {
        SlidingItemMenu.initPosition();
        SlidingItemMenu first = item();
        SlidingItemMenu second = item();
        assertTrue(first.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN)));
        first.dispatchTouchEvent(touch(MotionEvent.ACTION_UP)); // a click on the item's content
        assertTrue(second.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN)));
        second.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL)); // the list takes a vertical drag
        assertTrue(first.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN)));
    }

    /** An item 200 px wide: its content (clickable) fills it, the 80 px menu lies beyond. */
    private static SlidingItemMenu item() {
        Context context = RuntimeEnvironment.getApplication();
        SlidingItemMenu item = new SlidingItemMenu(context);
        LinearLayout wrapper = new LinearLayout(context);
        FrameLayout content = new FrameLayout(context);
        content.setClickable(true);
        wrapper.addView(content);
        wrapper.addView(new FrameLayout(context));
        item.addView(wrapper);
        item.layout(0, 0, 200, 50);
        wrapper.layout(0, 0, 280, 50);
        content.layout(0, 0, 200, 50);
        return item;
    }

    private static MotionEvent touch(int action) {
        return MotionEvent.obtain(0, 0, action, 50, 25, 0);
    }
}
