package com.dorronex.xblergetv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dorronex.tv_erge.view.TvListView;
import com.dorronex.xblergetv.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The earlier version's launch: the splash opens the main screen six seconds after it shows, and
 * the main screen builds its channel list and pane. No server runs, so the requests fail.
 */
@RunWith(RobolectricTestRunner.class)
public class TvSplashActivityTest {

    @Test
    public void splashOpensMainScreenAfterSixSeconds() {
        TvSplashActivity splash = Robolectric.buildActivity(TvSplashActivity.class).setup().get();
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash starts the main screen", next);
        assertEquals(TvMainAvtivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        TvMainAvtivity main = Robolectric.buildActivity(TvMainAvtivity.class, next).setup().get();
        assertFalse(main.isFinishing());
        assertTrue(main.findViewById(R.id.tv_index_list_view) instanceof TvListView);
        assertNotNull(main.findViewById(R.id.id_content));
    }
}
