/*
 * Checks the history pane against records written straight into ErgeDaoFactory. The test clears
 * the history and favourites left by earlier tests, and adds two played songs and one favourite
 * from the recommended list. It then opens the 历 史 pane, reads both tabs' grids, and uses the key
 * menu's two buttons to delete one song and then clear the tab. Last, it checks that the
 * empty-list tip shows and that the stored history is empty.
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

import com.dorronex.tv_erge.view.TvGridView;
import com.dorronex.xblergetv.R;
import com.dorronex.xblergetv.activity.TvMainAvtivity;
import com.dorronex.xblergetv.bean.SongBean;
import com.dorronex.xblergetv.dao.factory.ErgeDaoFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import reco.frame.tv.view.TvTabHost;

/**
 * The history pane: its tabs list the songs played and the favourites, and a song's menu deletes
 * one song or clears the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayrecordFragmentTest {

    @Test
    public void tabsListPlayedAndFavouriteSongsAndTheMenuDeletesOneOrAll() {
        // The activity is opened before the stores are cleared and filled, so that getTvRecList
        // has songs to take from.
        TvMainAvtivity main = open();
        ErgeDaoFactory.removeAllHistory(ErgeDaoFactory.getHistoryList());
        ErgeDaoFactory.removeAllFavrite(ErgeDaoFactory.getFavoriteList());
        List<SongBean> recommended = ErgeDaoFactory.getTvRecList();
        // as the player records what it plays
        ErgeDaoFactory.addHistory(recommended.get(0));
        ErgeDaoFactory.addHistory(recommended.get(1));
        ErgeDaoFactory.addFavorite(recommended.get(2));

        // The test visits the home pane and waits for its all-songs fetch, with the looper run 300
        // ms, before it switches to history.
        select(main, "首 页");
        awaitOffMainThread("all songs came", () -> ErgeDaoFactory.TopicstjEngine.containsKey("2"));
        idle(300);
        select(main, "历 史");
        idle(300);
        // RIGHT moves focus out of the channel list into the pane, onto its first tab.
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        View pane = shownPane(main).getView();
        TvTabHost tabs = pane.findViewById(R.id.tv_play_record_container);
        assertTrue(tabs.getChildAt(0).hasFocus());
        TvGridView played = pane.findViewById(R.id.tv_rec_list);
        List<String> shown = songNames(played);
        // The names are compared as a set, so their order is not checked. The size check catches a
        // duplicate row that the set would hide.
        assertEquals(new HashSet<String>(Arrays.asList(recommended.get(0).getName(), recommended.get(1).getName())),
                new HashSet<String>(shown));
        assertEquals(2, shown.size());

        // Focusing tab 1 is enough to show the favourites grid. No click is needed.
        tabs.getChildAt(1).requestFocus();
        idle(300);
        assertEquals(Collections.singletonList(recommended.get(2).getName()), songNames((TvGridView) pane.findViewById(R.id.tv_fav_list)));

        tabs.getChildAt(0).requestFocus();
        idle(300);
        played.getActiveView(0).requestFocus();
        press(main, KeyEvent.KEYCODE_MENU);
        Dialog menu = ShadowDialog.getLatestDialog();
        // In this pane the tv_song_chl_fav_add button deletes the focused song. With cell 0 gone,
        // only shown.get(1) is left.
        menu.findViewById(R.id.tv_song_chl_fav_add).performClick(); // delete this one
        idle(300);
        assertEquals(Collections.singletonList(shown.get(1)), songNames(played));

        played.getActiveView(0).requestFocus();
        press(main, KeyEvent.KEYCODE_MENU);
        // The tv_song_chl_cancel button clears the whole tab. The last assertion shows that this
        // also removes the records from ErgeDaoFactory, not only from the grid.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_song_chl_cancel).performClick(); // clear all
        idle(300);
        assertEquals(Collections.emptyList(), songNames(played));
        assertEquals(View.VISIBLE, pane.findViewById(R.id.tv_playrecord_tip).getVisibility());
        assertTrue(ErgeDaoFactory.getHistoryList().isEmpty());
    }
}
