/*
 * Checks the 经典 channel's pane and its song menu. The test selects the channel, waits for its
 * songs to reach the engine under key "21", and reads the song count and the grid. It then uses
 * the menu to add one song to the favourites and take it out again, checking the history pane's
 * favourites tab after each step. Each helper selects its own pane, so the calls can follow one
 * another in any order.
 */
package com.dorronex.xblergetv.fragment;

import static com.dorronex.xblergetv.activity.MainScreen.awaitOffMainThread;
import static com.dorronex.xblergetv.activity.MainScreen.idle;
import static com.dorronex.xblergetv.activity.MainScreen.open;
import static com.dorronex.xblergetv.activity.MainScreen.press;
import static com.dorronex.xblergetv.activity.MainScreen.select;
import static com.dorronex.xblergetv.activity.MainScreen.shownPane;
import static com.dorronex.xblergetv.activity.MainScreen.songNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dorronex.tv_erge.view.TvGridView;
import com.dorronex.xblergetv.R;
import com.dorronex.xblergetv.activity.TvMainAvtivity;
import com.dorronex.xblergetv.dao.factory.ErgeDaoFactory;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import reco.frame.tv.view.TvTabHost;

/**
 * A channel's pane: its song count and grid, and the song menu that adds a song to the favourites
 * and takes it out again.
 */
@RunWith(RobolectricTestRunner.class)
public class TvChannalFragmentTest {

    /**
     * The helper leaves the history pane shown, so the next songMenu call has to select 经典 again.
     */
    private static List<String> favourites(TvMainAvtivity main) {
        select(main, "历 史");
        idle(300);
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        View pane = shownPane(main).getView();
        ((TvTabHost) pane.findViewById(R.id.tv_play_record_container)).getChildAt(1).requestFocus();
        idle(300);
        return songNames((TvGridView) pane.findViewById(R.id.tv_fav_list));
    }

    /** Shows the channel 经典 and opens the menu of its song at position. */
    private static Dialog songMenu(TvMainAvtivity main, int position) {
        select(main, "经典");
        // containsKey("21") becomes true once the channel's songs are in the engine. The wait must
        // end before the grid's active views can be focused.
        awaitOffMainThread("the channel's songs came", () -> ErgeDaoFactory.TopicstjEngine.containsKey("21"));
        idle(300);
        // RIGHT moves focus from the channel list into the grid before the wanted cell is focused.
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        TvGridView grid = shownPane(main).getView().findViewById(R.id.tv_channal_list);
        grid.getActiveView(position).requestFocus();
        press(main, KeyEvent.KEYCODE_MENU);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void songMenuAddsToAndRemovesFromFavourites() {
        TvMainAvtivity main = open();
        // Favourites left by earlier tests are cleared, so the list can be compared to a single
        // song.
        ErgeDaoFactory.removeAllFavrite(ErgeDaoFactory.getFavoriteList());
        select(main, "经典");
        awaitOffMainThread("the channel's songs came", () -> ErgeDaoFactory.TopicstjEngine.containsKey("21"));
        idle(300);
        View pane = shownPane(main).getView();
        // The whole text is compared, including its spaces, so this also checks the count's
        // format: 4 songs here.
        assertEquals(" 共 4 首 ", ((TextView) pane.findViewById(R.id.tx_channal_size)).getText().toString());
        // The name of cell 2 is read before any menu is opened, and is used later to match both
        // the menu title and the favourites list.
        String song = songNames((TvGridView) pane.findViewById(R.id.tv_channal_list)).get(2);

        Dialog menu = songMenu(main, 2);
        assertEquals(song, ((TextView) menu.findViewById(R.id.tv_song_chl_name)).getText().toString());
        // A song that is not a favourite shows 添加收藏, and clicking that label adds the song.
        assertEquals("添加收藏", ((TextView) menu.findViewById(R.id.tv_song_chl_fav_add)).getText().toString());
        menu.findViewById(R.id.tv_song_chl_fav_add).performClick();
        assertEquals(Collections.singletonList(song), favourites(main));

        menu = songMenu(main, 2);
        // The same cell now shows 取消收藏, so the label follows the stored favourites and not a flag
        // on the menu.
        assertEquals("取消收藏", ((TextView) menu.findViewById(R.id.tv_song_chl_fav_add)).getText().toString());
        menu.findViewById(R.id.tv_song_chl_fav_add).performClick();
        assertTrue(favourites(main).isEmpty());
    }
}
