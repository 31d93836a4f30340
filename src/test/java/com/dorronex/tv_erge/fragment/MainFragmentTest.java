/*
 * Drives the home screen's first tab under Robolectric against the shared StubServer, checking the
 * covers, the preview's song and frame, the activities the tiles start with their extras, and the
 * click logs the server receives. Each test builds MainActivity, through the splash in the first
 * test and through home() in the others, then lets the main looper's clock run. The preview's
 * position is read only through previewIndex and previewFrame, which click the video tile and read
 * the started intent, so each call uses up one started activity. waitFor mixes real sleeps with
 * looper idling because the server answers on its own threads while the UI posts to the main
 * looper.
 */
package com.dorronex.tv_erge.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorronex.stubserver.StubServer;
import com.dorronex.tv_erge.MainActivity;
import com.dorronex.tv_erge.R;
import com.dorronex.tv_erge.activity.AllSongActivity;
import com.dorronex.tv_erge.activity.AnimatActivity;
import com.dorronex.tv_erge.activity.HistorySongActivity;
import com.dorronex.tv_erge.activity.SplashActivity;
import com.dorronex.tv_erge.activity.TVPlayVodActivity;
import com.dorronex.tv_erge.entity.SongEntity;
import com.dorronex.tv_erge.view.CornerVideoTextureView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pili.pldroid.player.PLMediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * The 推荐 tab: the preview, the covers, the tiles with their click logs, the offline branch and
 * the return from the full-screen player.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @Test
    public void homeShowsTheCoversAndPlaysTheStartGroupInTurnAndWraps() throws Exception {
        // The splash is built first so its request to /tvStart.php reaches the server; the wait
        // only returns once that request is recorded.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> StubServer.shared().requests().stream().anyMatch(r -> r.path().equals("/tvStart.php")));
        // 61 rounds of 20 ms real sleep and 100 ms looper time give 6.1 s of looper clock, with
        // real pauses so server replies can land between rounds.
        for (int i = 0; i < 61; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The main screen is built from the intent the splash started, so it carries the splash's
        // extras, unlike home(), which starts it bare.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));

        // Cover i (0-based) must load img/home-(i+2)-v2.png, e.g. iv_rec1 loads home-2 and iv_rec6
        // loads home-7; the URL is matched in the controller's string form.
        int[] covers = {R.id.iv_rec1, R.id.iv_rec2, R.id.iv_rec3, R.id.iv_rec4, R.id.iv_rec5, R.id.iv_rec6};
        for (int i = 0; i < covers.length; i++) {
            SimpleDraweeView cover = main.findViewById(covers[i]);
            assertTrue(String.valueOf(cover.getController()).contains("img/home-" + (i + 2) + "-v2.png"));
        }
        // three songs, each as long as the player stand-in's clip: the second at 1.5 clips, the first again at 3.5
        assertEquals(0, previewIndex(main));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(PLMediaPlayer.LENGTH_MS * 3 / 2));
        // The checks start activities but never pause main, so the preview keeps playing between
        // them.
        assertEquals(1, previewIndex(main));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(PLMediaPlayer.LENGTH_MS * 2));
        assertEquals(0, previewIndex(main));
    }

    @Test
    public void eachTileOpensItsScreenAndSendsItsClickLog() throws Exception {
        MainActivity main = home().get();
        // Each row holds the tile's view id, the activity it must start, the log name the server
        // must get, and the expected num_id, where 0 also matches a tile that sends none, as
        // getIntExtra defaults to 0.
        Object[][] tiles = {
                {R.id.layout_video, TVPlayVodActivity.class, "click yunying1", 1},
                {R.id.layout_animat, AnimatActivity.class, "click all Animat", 0},
                {R.id.layout_history, HistorySongActivity.class, "click history", 0},
                {R.id.layout_all, AllSongActivity.class, "click all music", 0},
                {R.id.layout_rec1, TVPlayVodActivity.class, "click yunying2", 2},
                {R.id.layout_rec2, TVPlayVodActivity.class, "click yunying3", 3},
                {R.id.layout_rec3, TVPlayVodActivity.class, "click yunying4", 4},
                {R.id.layout_rec4, TVPlayVodActivity.class, "click yunying5", 5},
                {R.id.layout_rec5, TVPlayVodActivity.class, "click yunying6", 6},
                {R.id.layout_rec6, TVPlayVodActivity.class, "click yunying7", 7},
        };
        for (Object[] tile : tiles) {
            main.findViewById((Integer) tile[0]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each round reads only its
            // own tile's intent.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) tile[1]).getName(), started.getComponent().getClassName());
            int numId = (Integer) tile[3];
            assertEquals(numId, started.getIntExtra("num_id", 0));
            // num_id 1, the video tile, must hand over the preview's three-song list, whose first
            // song is in group 101; num_id 2 to 7, the cover tiles, must pass type_song 3 and
            // fetch_remote true.
            if (numId == 1) {
                assertEquals(1, started.getIntExtra("type_song", 0));
                ArrayList<SongEntity> songs = started.getParcelableArrayListExtra("play_source");
                assertEquals(3, songs.size());
                assertEquals(101, songs.get(0).getGroupid());
            } else if (numId > 1) {
                assertEquals(3, started.getIntExtra("type_song", 0));
                assertTrue(started.getBooleanExtra("fetch_remote", false));
            }
            // The log must contain the JSON pair "name":"<log name>" exactly; waitFor is needed as
            // the log reaches the server asynchronously.
            waitFor(() -> StubServer.shared().logs().stream().anyMatch(l -> l.contains("\"name\":\"" + tile[2] + "\"")));
        }
    }

    @Test
    public void offlineTheTilesToastInsteadAndTheNetworksReturnResumesThePreview() throws Exception {
        MainActivity main = home().get();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how Robolectric reports no connection, and the broadcast is
        // sent by hand so the screen's receiver hears of it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        TextView loading = main.findViewById(R.id.tv_loading);
        assertEquals(main.getString(R.string.video_network_error), loading.getText().toString());
        // Cleared so the check below sees only what the offline clicks send.
        StubServer.shared().clear();
        // One id of each kind of tile: video, animation, history, all songs and a cover tile; each
        // must toast and start nothing.
        for (int id : new int[] {R.id.layout_video, R.id.layout_animat, R.id.layout_history, R.id.layout_all, R.id.layout_rec3}) {
            ShadowToast.reset();
            main.findViewById(id).performClick();
            assertEquals("当前网络无连接", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // A real 300 ms gives any log request time to reach the server before checking that none
        // with id 4 arrived.
        Thread.sleep(300);
        assertTrue(StubServer.shared().logs().stream().noneMatch(l -> l.contains("\"id\":\"4\"")));

        // the return on a mobile network (the earlier version's receiver has no mobile case)
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // After 2 s of looper time the loading text must be gone and the preview playing again.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, loading.getVisibility());
        long before = previewFrame(main);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The frame must advance by at least the 2000 ms of looper time that passed, so the
        // preview is running, not paused.
        assertTrue(previewFrame(main) >= before + 2000);
    }

    @Test
    public void backFromThePlayerThePreviewResumesAtTheReturnedSongAndPosition() throws Exception {
        ActivityController<MainActivity> controller = home();
        MainActivity main = controller.get();
        main.findViewById(R.id.layout_video).performClick();
        Intent toPlayer = shadowOf(main).getNextStartedActivity();
        // Pausing before receiveResult and resuming after follows Android's order, where
        // onActivityResult arrives before onResume.
        controller.pause();
        // The result uses the keys playIndex and progress, while the outgoing intent uses
        // play_index and play_frame; the test pins both.
        Intent back = new Intent().putExtra("playIndex", 2).putExtra("progress", 12000L);
        shadowOf(main).receiveResult(toPlayer, Activity.RESULT_OK, back);
        controller.resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));

        main.findViewById(R.id.layout_video).performClick();
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(2, again.getIntExtra("play_index", -1));
        long frame = again.getLongExtra("play_frame", -1);
        // The preview resumes at 12000 ms and runs a little during the 500 ms idled after
        // resuming, so the frame must lie in [12000, 13000).
        assertTrue("play_frame " + frame, frame >= 12000 && frame < 13000);
    }

    @Test
    public void aRecreatedPageStopsThePreviewOfItsOldViewAndPlaysInTheNewOne() throws Exception {
        MainActivity main = home().get();
        CornerVideoTextureView old = main.findViewById(R.id.layout_player2);
        assertTrue(old.isPlaying());
        // The first fragment is the home tab's page; detaching and attaching it destroys and
        // rebuilds its view as a pager does.
        Fragment page = main.getSupportFragmentManager().getFragments().get(0);
        main.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        CornerVideoTextureView now = main.findViewById(R.id.layout_player2);
        assertNotSame(old, now);
        assertEquals(0, old.getDuration());   // stopped: the old player holds no stream
        assertTrue(now.isPlaying());
    }

    /** The home screen with no extras: the 推荐 tab fetches the start data itself. */
    private static ActivityController<MainActivity> home() throws Exception {
        // setup() runs create, start and resume; a controller on the first cover is taken as the
        // start data having arrived.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        SimpleDraweeView cover = controller.get().findViewById(R.id.iv_rec1);
        waitFor(() -> cover.getController() != null);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        return controller;
    }

    /** The song the preview is at, as the video tile hands it to the player. */
    private static int previewIndex(MainActivity main) {
        main.findViewById(R.id.layout_video).performClick();
        return shadowOf(main).getNextStartedActivity().getIntExtra("play_index", -1);
    }

    /**
     * Same click-and-read as previewIndex, returning play_frame in ms, or -1 when the extra is
     * absent.
     */
    private static long previewFrame(MainActivity main) {
        main.findViewById(R.id.layout_video).performClick();
        return shadowOf(main).getNextStartedActivity().getLongExtra("play_frame", -1);
    }

    /**
     * Up to 500 rounds of 20 ms real sleep, about 10 s, draining the looper without moving its
     * clock; the test fails if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
