/*
 * Runs SplashActivity under Robolectric against StubServer, checking that it requests /tvStart.php
 * and posts a login log first. It then checks that MainActivity is started only once 6 s of looper
 * time have passed, with groupInfo and recommendInfo from the start data, and that MainActivity
 * builds its two tabs and recommend views from that intent. A second test checks that finishing
 * inside the delay starts nothing and that pausing and resuming still opens the home screen. Real
 * sleeps give the network threads time to reach StubServer, while idleFor moves the looper clock
 * that times the delay.
 */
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

import com.dorronex.stubserver.StubServer;
import com.dorronex.tv_erge.MainActivity;
import com.dorronex.tv_erge.R;
import com.dorronex.tv_erge.entity.MainGroupEntity;
import com.dorronex.tv_erge.network.response.FirstGroupResp;
import com.dorronex.tv_erge.tablayout.TvTabLayout;
import com.dorronex.tv_erge.view.CornerVideoTextureView;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The launch against the server stand-in: the splash asks for the start data and logs the login,
 * opens the home screen with the start data after its 6 s, and the home screen comes up with its
 * two tabs and the recommend page's views.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashSendsStartAndLoginThenOpensHomeWithTheStartDataAfterSixSeconds() throws Exception {
        // Clearing first makes logs().get(0) the log posted by this splash.
        StubServer.shared().clear();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits up to 500 × 20 ms of real time without running the looper, so none of the 6 s
        // delay passes while the requests go out.
        for (int i = 0; i < 500 && (StubServer.shared().logs().isEmpty() || !asked("/tvStart.php")); i++) {
            Thread.sleep(20);
        }
        assertTrue(asked("/tvStart.php"));
        assertTrue(StubServer.shared().logs().get(0).contains("\"id\":\"1\""));
        // 59 ticks of 100 ms is 5.9 s, just short of the delay, so nothing may have started yet;
        // the single 100 ms at the next step reaches 6.0 s.
        for (int i = 0; i < 59; i++) { // let the start data arrive while the clock nears 6 s
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        FirstGroupResp group = next.getParcelableExtra("groupInfo");
        assertEquals(101, group.groupid);
        assertEquals(3, group.list.size());
        ArrayList<MainGroupEntity> covers = next.getParcelableArrayListExtra("recommendInfo");
        assertEquals(8, covers.size());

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

    @Test
    public void backWithinSixSecondsOpensNothingAndHomeAndReturnStillOpensHome() throws Exception {
        // The first splash runs 2 s, is finished and destroyed, then 5 s more pass, 7 s in all,
        // and nothing may start.
        ActivityController<SplashActivity> back = Robolectric.buildActivity(SplashActivity.class).setup();
        clock(20);
        back.get().finish();
        back.pause().stop().destroy();
        clock(50);
        assertNull(shadowOf(back.get()).getNextStartedActivity());

        // Cleared again so the second splash's requests are not mixed with the first's.
        StubServer.shared().clear();
        ActivityController<SplashActivity> home = Robolectric.buildActivity(SplashActivity.class).setup();
        clock(20);
        // Stopped for 8 s, well past 6 s, it must start nothing; after restart and resume the home
        // screen must follow within 61 ticks, 6.1 s.
        home.pause().stop();
        clock(80);
        assertNull(shadowOf(home.get()).getNextStartedActivity());
        home.restart().resume();
        clock(61);
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, ((FirstGroupResp) next.getParcelableExtra("groupInfo")).groupid);
    }

    /** Lets the clock run ticks of 100 ms, with time for the requests to the server stand-in. */
    private static void clock(int ticks) throws InterruptedException {
        for (int i = 0; i < ticks; i++) {
            // Each tick sleeps 20 ms of real time before running the looper 100 ms.
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static boolean asked(String path) {
        return StubServer.shared().requests().stream().anyMatch(r -> r.path().equals(path));
    }
}
