/*
 * Robolectric tests of app start: each one runs ErgeProcess.install and clears the StubServer log,
 * then calls AppStartTask.initData before building the splash, which is the order a process start
 * follows. Timing runs on the main looper's clock through idleFor, but fetches run on real
 * threads, so the first test polls erge.db in real time and the offline tests wait with
 * awaitAppThreads. The count helper reads the tables straight from the database, so the tests
 * check what was stored, not what is held in memory.
 */
package com.dorronex.xblergetv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dorronex.stubserver.StubServer;
import com.dorronex.tv_erge.view.TvListView;
import com.dorronex.xblergetv.R;
import com.dorronex.xblergetv.dao.factory.ErgeProcess;
import com.dorronex.xblergetv.dao.factory.ErgeSQLiteOpenHelper;
import com.dorronex.xblergetv.task.AppStartTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The earlier version's launch as a process starts it (AppStartTask, then the splash): the splash
 * plays its sound; with a network it fetches the channels and the two song lists from the server
 * stand-in and the factory stores them in erge.db; with or without one, the main screen opens
 * after six seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class TvSplashActivityTest {
    /**
     * The application context, used by count and by the lookups of system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        // Runs before every test, so each test starts from the process state ErgeProcess.install
        // sets up and from an empty request log.
        ErgeProcess.install();
        StubServer.shared().clear();
    }

    @Test
    public void launchStoresChannelsAndSongsThenOpensMainScreen() throws Exception {
        List<DataSource> sounds = new ArrayList<>();
        // Records every data source given to a media player and reports a duration of 1000 ms, so
        // sounds.size() counts the sounds the app prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        AppStartTask.initData(app);
        TvSplashActivity splash = Robolectric.buildActivity(TvSplashActivity.class).setup().get();
        assertEquals("the splash plays its sound", 1, sounds.size());
        // Polls at most 250 × 20 ms = 5 s of real time for 12 rows, which is 4 carousel rows, 5
        // recommended rows and 3 channels, as asserted below.
        for (int i = 0; i < 250 && count("songlist", "lunbo=-1 or recommand=-2") + count("channellist", null) < 12; i++) {
            Thread.sleep(20);
        }
        assertEquals("carousel songs 1001, 1004, 1007, 1010", 4, count("songlist", "lunbo=-1 and vuid in ('vu1001','vu1004','vu1007','vu1010')"));
        assertEquals("recommended songs 1002, 1005, 1008, 1011, 1012", 5, count("songlist", "recommand=-2"));
        assertEquals("channels 21-23", 3, count("channellist", "cid in ('21','22','23')"));
        List<String> asked = new ArrayList<>();
        for (StubServer.Request r : StubServer.shared().requests()) {
            // Adds the tid to each path so that the carousel (-1) and recommended (-2) requests
            // can be told apart.
            asked.add(r.path() + (r.form().containsKey("tid") ? "?tid=" + r.form().get("tid") : ""));
        }
        assertTrue(asked.toString(), asked.contains("/tv/getIndexforTV.php?tid=-1"));
        assertTrue(asked.toString(), asked.contains("/tv/getIndexforTV.php?tid=-2"));
        // The six-second delay has not run yet, so the splash is still open.
        assertFalse(splash.isFinishing());

        // Advancing the looper six seconds runs the splash's delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        // getNextStartedActivity removes the intent it returns, so each started activity is seen
        // once.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash starts the main screen", next);
        assertEquals(TvMainAvtivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The main screen is built from the splash's own intent, so the intent it sends must be
        // enough to set it up.
        TvMainAvtivity main = Robolectric.buildActivity(TvMainAvtivity.class, next).setup().get();
        assertFalse(main.isFinishing());
        assertTrue(main.findViewById(R.id.tv_index_list_view) instanceof TvListView);
        assertNotNull(main.findViewById(R.id.id_content));
    }

    @Test
    public void offlineLaunchRequestsNothingAndStillOpensMainScreen() throws Exception {
        // The network is removed before initData, so the start sees no connection at all.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppStartTask.initData(app);
        TvSplashActivity splash = Robolectric.buildActivity(TvSplashActivity.class).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Waiting for the app's threads makes a late request show up in the log before the log is
        // checked for emptiness.
        ErgeProcess.awaitAppThreads();

        assertEquals(new ArrayList<>(), StubServer.shared().requests());
        assertEquals(0, count("songlist", null) + count("channellist", null));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TvMainAvtivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** The main screen opens once, six seconds after the last resume, and not at all after Back. */
    @Test
    public void theMainScreenOpensOnceAfterTheLastResumeAndNotAfterBack() throws Exception {
        AppStartTask.initData(app);
        ActivityController<TvSplashActivity> splash = Robolectric.buildActivity(TvSplashActivity.class).setup();
        // 3 s in, a pause and resume restart the wait, so 4 s later (7 s after start) nothing has
        // opened yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        splash.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Six seconds after the resume the main screen starts, and the next null shows it started
        // only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedActivity());

        // A second splash, left with Back after 1 s and destroyed, never starts the main screen.
        ActivityController<TvSplashActivity> left = Robolectric.buildActivity(TvSplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Waits for the app's threads so their work does not spill into the next test.
        ErgeProcess.awaitAppThreads();
    }

    /**
     * Counts rows matching a SQL where clause, or every row when the clause is null. It uses a new
     * helper for each call, and the cursor closes before the database does.
     */
    private int count(String table, String where) {
        SQLiteDatabase db = new ErgeSQLiteOpenHelper(app).getReadableDatabase();
        try (Cursor c = db.query(table, new String[] {"id"}, where, null, null, null, null)) {
            return c.getCount();
        } finally {
            db.close();
        }
    }
}
