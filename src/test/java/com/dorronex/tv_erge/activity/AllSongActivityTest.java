/*
 * Checks the all-songs screen under Robolectric against the stub server's data. Setup opens the
 * Activity and waits for the song list to fill. Key presses then move between the group list on
 * the left and the song list on the right. Assertions read the titles and text colours of the
 * laid-out item views, the lines the stub server logged, and the extras of the player Intent the
 * screen starts.
 */
package com.dorronex.tv_erge.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dorronex.stubserver.StubServer;
import com.dorronex.tv_erge.R;
import com.dorronex.tv_erge.entity.SongEntity;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The all-songs screen: getallsong.php fills the groups, the selected group's songs show on the
 * right and a chosen song opens the player on that group's list.
 */
@RunWith(RobolectricTestRunner.class)
public class AllSongActivityTest {

    private AllSongActivity activity;
    private TvRecyclerView groups;
    private TvRecyclerView songs;

    @Before
    public void openScreen() throws InterruptedException {
        // Cleared before the screen opens, so log entries 0 and 1 in the first test are this
        // screen's own.
        StubServer.shared().clear();
        activity = Robolectric.buildActivity(AllSongActivity.class).setup().get();
        groups = activity.findViewById(R.id.tv_index_list_view);
        songs = activity.findViewById(R.id.tv_channel_list);
        // Polls up to 200 rounds, each a 20 ms real sleep for the background request plus 100 ms
        // of main-looper time, until at least one song item is laid out.
        for (int i = 0; i < 200 && songs.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void movingThroughTheGroupsShowsTheirSongsAndAChosenSongOpensThePlayerOnItsGroup() throws InterruptedException {
        assertEquals(4, groups.getChildCount());
        assertEquals("小星星", songTitle(0));

        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("拔萝卜", songTitle(0));
        assertEquals(activity.getColor(R.color.c005b8a), groupName(0).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.white), groupName(1).getCurrentTextColor());
        // The log for the second group goes out in the background, so this waits until at least
        // two lines exist before checking them in order.
        for (int i = 0; i < 200 && StubServer.shared().logs().size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(StubServer.shared().logs().get(0).contains("\"name\":\"All music\",\"type\":\"101\""));
        assertTrue(StubServer.shared().logs().get(1).contains("\"name\":\"All music\",\"type\":\"102\""));

        // RIGHT at the groups' edge enters the songs at the first; the group keeps its colour.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(songs.getChildAt(0).isFocused());
        assertEquals(activity.getColor(R.color.white), groupName(1).getCurrentTextColor());

        // A second RIGHT moves the focus from song 0 to song 1, so the click that follows must ask
        // the player for index 1 of the group's list.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        songs.getFocusedChild().performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(TVPlayVodActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(3, player.getIntExtra("type_song", 0));
        assertEquals(1, player.getIntExtra("play_index", -1));
        // The list handed to the player belongs to the group selected by DOWN; item 1 is the song
        // clicked.
        ArrayList<SongEntity> list = player.getParcelableArrayListExtra("play_source");
        assertEquals(1005L, (long) list.get(1).getId());
        assertEquals(102, list.get(1).getGroupid());
    }

    @Test
    public void aGroupReachedAgainAfterAnotherShowsItsOwnSongs() {
        // RIGHT and then LEFT take the focus into the songs and back to group 0.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(groups.getChildAt(0).isFocused());
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("拔萝卜", songTitle(0));

        // Going back up must bring group 0's own first song back, not leave group 1's songs
        // showing.
        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(groups.getChildAt(0).isFocused());
        assertEquals("小星星", songTitle(0));
    }

    private String songTitle(int position) {
        return ((TextView) songs.getChildAt(position).findViewById(R.id.tv_grid_name)).getText().toString();
    }

    private TextView groupName(int position) {
        return groups.getChildAt(position).findViewById(R.id.tv_nav_name);
    }

    /**
     * Sends the down and up straight to the Activity, then advances the main looper by 100 ms so
     * posted focus and list updates run. Package-private, so other tests in this package can use
     * it.
     */
    static void press(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
