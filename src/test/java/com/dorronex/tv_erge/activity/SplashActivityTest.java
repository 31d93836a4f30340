package com.dorronex.tv_erge.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorronex.tv_erge.MainActivity;
import com.dorronex.tv_erge.R;
import com.dorronex.tv_erge.tablayout.TvTabLayout;
import com.dorronex.tv_erge.view.CornerVideoTextureView;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The launch with no server: the splash opens the home screen after its 6 s, and the home screen
 * comes up with its two tabs and the recommend page's views.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashOpensHomeWithItsTwoTabsAfterSixSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // MainActivity ends the process when destroyed, so it is left alive.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());

        ViewGroup strip = (ViewGroup) ((TvTabLayout) main.findViewById(R.id.tab_layout)).getChildAt(0);
        assertEquals(2, strip.getChildCount());
        assertEquals("推荐", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("专辑", ((TextView) strip.getChildAt(1)).getText().toString());
        assertTrue(strip.getChildAt(0).isSelected());

        assertTrue(main.findViewById(R.id.layout_video).isFocused());
        assertTrue(main.findViewById(R.id.layout_player2) instanceof CornerVideoTextureView);
        assertTrue(main.findViewById(R.id.iv_rec6) instanceof SimpleDraweeView);
        assertNotNull(main.findViewById(R.id.layout_history));
        assertNotNull(main.findViewById(R.id.recyclerView_recommend));
    }
}
