/*
 * Drives the home pane through MainScreen's helpers. Each test opens the main activity, selects
 * the 首 页 channel, and waits until the engine holds the all-songs list under key "2" before it
 * reads the grids. The tests then check what the carousel and the two grids show, the Intent that
 * a centre press sends to TVPlayVodActivity, how UP moves focus between the grids, and how a
 * time-tick broadcast updates the clock and the signal icon.
 */
package com.dorronex.xblergetv.fragment;

import static com.dorronex.xblergetv.activity.MainScreen.await;
import static com.dorronex.xblergetv.activity.MainScreen.awaitOffMainThread;
import static com.dorronex.xblergetv.activity.MainScreen.idle;
import static com.dorronex.xblergetv.activity.MainScreen.open;
import static com.dorronex.xblergetv.activity.MainScreen.press;
import static com.dorronex.xblergetv.activity.MainScreen.select;
import static com.dorronex.xblergetv.activity.MainScreen.shownPane;
import static com.dorronex.xblergetv.activity.MainScreen.songNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorronex.tv_erge.view.TvGridView;
import com.dorronex.xblergetv.R;
import com.dorronex.xblergetv.activity.TVPlayVodActivity;
import com.dorronex.xblergetv.activity.TvMainAvtivity;
import com.dorronex.xblergetv.bean.SongBean;
import com.dorronex.xblergetv.dao.factory.ErgeDaoFactory;
import com.dorronex.xblergetv.tv.CardGallery;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The home pane: the carousel, the recommended songs, all songs, and the clock and signal icon.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstIndexFragmentTest {

    /**
     * Index 1 of the gallery's card list is read as the centre card, so the gallery must hold at
     * least two cards. Its card must be a FirstIndexFragment.SubItem or the cast fails.
     */
    private static String centreSong(CardGallery gallery) {
        return ((FirstIndexFragment.SubItem) gallery.getCardViewList().get(1).getmCard()).getEntity().getName();
    }

    /** Opens the home pane the first time, with all songs not fetched yet. */
    private static TvMainAvtivity openHome() {
        // Clearing the engine first makes containsKey("2") false, so the wait below ends only
        // after this pane's own fetch has stored the list.
        ErgeDaoFactory.TopicstjEngine.clearSongList();
        TvMainAvtivity main = open();
        select(main, "首 页");
        // the answer is in before the task looks for it
        awaitOffMainThread("all songs came", () -> ErgeDaoFactory.TopicstjEngine.containsKey("2"));
        // The pane fills its grids after the fetch, so the main looper runs for a further 500 ms
        // before any test reads them.
        idle(500);
        return main;
    }

    @Test
    public void carouselSlidesAndPlaysItsCentreSongThenGridsOpenThePlayerOnTheirList() {
        TvMainAvtivity main = openHome();
        FirstIndexFragment home = (FirstIndexFragment) shownPane(main);
        assertTrue(ShadowToast.getLatestToast() == null);
        List<String> all = new ArrayList<String>();
        for (SongBean song : ErgeDaoFactory.TopicstjEngine.getSongList("2")) {
            all.add(song.getName());
        }
        // The all-songs grid must show the engine's list for key "2" in the same order, and not
        // only the same names.
        assertEquals(all, songNames((TvGridView) home.getView().findViewById(R.id.tv_all_songs_list)));
        List<SongBean> recommended = ErgeDaoFactory.getTvRecList();
        assertEquals(recommended.get(0).getName(), songNames((TvGridView) home.getView().findViewById(R.id.tv_recomand_list)).get(0));

        List<SongBean> carousel = ErgeDaoFactory.getTvLunboList();
        CardGallery gallery = home.getView().findViewById(R.id.tv_card_gallery);
        // await polls until the carousel's timer has moved carousel item 2 to the centre, with no
        // key pressed, so the presses below start from a known card.
        await("the carousel slides by itself", () -> centreSong(gallery).equals(carousel.get(2).getName()));

        // The first RIGHT only moves focus from the channel list into the gallery. The second
        // RIGHT slides the centre from item 2 to item 0, and LEFT brings item 2 back.
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT); // from the list into the carousel
        assertTrue(gallery.hasFocus());
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(carousel.get(0).getName(), centreSong(gallery));
        press(main, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(carousel.get(2).getName(), centreSong(gallery));

        // The centre press plays the whole all-songs list, not the carousel's. The sizes match,
        // and playIndex points at the centre song's place in that list.
        press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(TVPlayVodActivity.class.getName(), play.getComponent().getClassName());
        List<SongBean> songs = (List<SongBean>) play.getSerializableExtra("songsList");
        assertEquals(carousel.get(2).getName(), songs.get(play.getIntExtra("playIndex", -1)).getName());
        assertEquals(all.size(), songs.size());

        // DOWN from the gallery lands on the first recommended cell. Cell 1 is then focused by
        // hand, so the second Intent must carry playIndex for recommended song 1.
        press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        TvGridView recommendGrid = home.getView().findViewById(R.id.tv_recomand_list);
        assertTrue(recommendGrid.getActiveView(0).hasFocus());
        recommendGrid.getActiveView(1).requestFocus();
        press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        play = shadowOf(main).getNextStartedActivity();
        assertEquals(recommended.get(1).getName(), ((List<SongBean>) play.getSerializableExtra("songsList")).get(play.getIntExtra("playIndex", -1)).getName());
    }

    /** UP from the first row of all songs goes to the recommended song above; with none there (5 here) the focus stays. */
    @Test
    public void upFromTheFirstRowOfAllSongsReachesTheRecommendedSongAbove() {
        // openHome waits until both grids are filled, so their active views exist before focus is
        // requested.
        TvMainAvtivity main = openHome();
        View pane = shownPane(main).getView();
        TvGridView all = pane.findViewById(R.id.tv_all_songs_list);
        TvGridView recommended = pane.findViewById(R.id.tv_recomand_list);
        all.getActiveView(0).requestFocus();
        // All-songs cell 0 goes up to recommended cell 4, and cell 3 goes nowhere. These two
        // asserted pairs fix the mapping between the rows.
        press(main, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(recommended.getActiveView(4).hasFocus());
        all.getActiveView(3).requestFocus();
        press(main, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(all.getActiveView(3).hasFocus());
    }

    @Test
    public void timeTickUpdatesTheClockAndTheSignalIcon() {
        TvMainAvtivity main = openHome();
        FirstIndexFragment home = (FirstIndexFragment) shownPane(main);
        TextView clock = home.getView().findViewById(R.id.tv_time_show);
        ImageView signal = home.getView().findViewById(R.id.tv_wifi_stata);
        // Blanking the clock first means the assertion can pass only if the tick rewrote it.
        clock.setText("");
        WifiManager wifi = (WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // The RSSI is set on the WifiInfo and then handed back to the shadow WifiManager, so the
        // fragment reads -60 dBm when the tick arrives.
        shadowOf(info).setRssi(-60);
        shadowOf(wifi).setConnectionInfo(info);

        // ACTION_TIME_TICK is the only trigger here. The expected icon level of 1 is what the
        // fragment maps -60 dBm to.
        main.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle(100);
        String now = DateFormat.format("HH:mm", System.currentTimeMillis()).toString();
        assertEquals(now, clock.getText().toString());
        assertEquals(1, signal.getDrawable().getLevel());
    }
}
