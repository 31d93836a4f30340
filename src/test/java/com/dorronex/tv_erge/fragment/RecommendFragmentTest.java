/*
 * Exercises the home screen's second tab: selecting tab 1 turns the pager, the album list fills
 * from the server, focus enlarges the chosen cell, and a click starts TVPlayVodActivity with the
 * album list and the clicked index. A detach and attach of the page then must rebuild the list
 * with the same three albums at once.
 */
package com.dorronex.tv_erge.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.dorronex.tv_erge.MainActivity;
import com.dorronex.tv_erge.R;
import com.dorronex.tv_erge.activity.TVPlayVodActivity;
import com.dorronex.tv_erge.network.response.GroupResp2;
import com.dorronex.tv_erge.tablayout.TvTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The 专辑 tab: the albums from tvgetgroupList.php, the focus border on the selected one, and the
 * player opened on the chosen album.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {

    @Test
    public void albumsShowWithTheFocusBorderAndTheChosenOneOpensThePlayer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TvTabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        shadowOf(getMainLooper()).idle();
        // Selecting the tab must move the ViewPager to page 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView albums = main.findViewById(R.id.recyclerView_recommend);
        // Up to 500 rounds of 20 ms real and 100 ms looper time, until the adapter is set and at
        // least three rows are laid out, since the checks below read children 0 and 1.
        for (int i = 0; i < 500 && (albums.getAdapter() == null || albums.getChildCount() < 3); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(3, albums.getAdapter().getItemCount());

        albums.getChildAt(1).requestFocus();
        shadowOf(getMainLooper()).idle();
        // The focused cell must be scaled to 1.1 and its neighbour stay at 1.0; 0.001 absorbs
        // float rounding.
        assertEquals(1.1f, albums.getChildAt(1).getScaleX(), 0.001f);
        assertEquals(1f, albums.getChildAt(0).getScaleX(), 0.001f);

        albums.getChildAt(1).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(TVPlayVodActivity.class.getName(), started.getComponent().getClassName());
        // An album click must pass type_song 2, beside the 1 and 3 the home tab's tiles pass, and
        // the clicked position as the group index.
        assertEquals(2, started.getIntExtra("type_song", 0));
        assertEquals(1, started.getIntExtra("play_album_group_index", -1));
        ArrayList<GroupResp2> groups = started.getParcelableArrayListExtra("play_albun_group_source");
        // The list is read back under its key exactly as spelled, and row 1 must be group 102.
        assertEquals(102, groups.get(1).groupid);

        // the pager's way of dropping a page's view and making it again
        Fragment page = main.getSupportFragmentManager().getFragments().get(1);
        // Only one idle follows, with no real wait, so the rebuilt list must hold its three albums
        // without a new answer from the server.
        main.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        shadowOf(getMainLooper()).idle();
        RecyclerView again = main.findViewById(R.id.recyclerView_recommend);
        assertNotSame(albums, again);
        assertEquals(3, again.getAdapter().getItemCount());
    }
}
