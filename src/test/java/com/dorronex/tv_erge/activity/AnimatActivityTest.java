/*
 * Opens the animation screen under Robolectric and waits for three list items. It checks the
 * request sent to the stub server, the count text and the starting focus. It then clicks the
 * second item and checks the extras of the player Intent.
 */
package com.dorronex.tv_erge.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dorronex.stubserver.StubServer;
import com.dorronex.tv_erge.R;
import com.dorronex.tv_erge.entity.SongEntity;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/** The animation screen: tvplayyunying.php id 8 fills the grid and the count; a song opens the player there. */
@RunWith(RobolectricTestRunner.class)
public class AnimatActivityTest {

    @Test
    public void animationSongsFillTheGridAndAChosenSongOpensThePlayerOnThatList() throws InterruptedException {
        AnimatActivity activity = Robolectric.buildActivity(AnimatActivity.class).setup().get();
        TvRecyclerView list = activity.findViewById(R.id.tv_animat_list);
        // Polls up to 200 rounds of a 20 ms real sleep plus 100 ms of looper time, until at least
        // three items are laid out.
        for (int i = 0; i < 200 && list.getChildCount() < 3; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The stub server's recorded requests are searched for this path with the form field id
        // equal to 8.
        assertTrue(StubServer.shared().requests().stream()
                .anyMatch(r -> r.path().equals("/tvplayyunying.php") && "8".equals(r.form().get("id"))));
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_nav_num)).getText().toString());
        // The first item holds the focus once the list is filled.
        assertTrue(list.getChildAt(0).hasFocus());

        // Clicking item 1 must open the player at index 1, with all three songs passed as the
        // list.
        list.getChildAt(1).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(TVPlayVodActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(3, player.getIntExtra("type_song", 0));
        assertEquals(1, player.getIntExtra("play_index", -1));
        ArrayList<SongEntity> songs = player.getParcelableArrayListExtra("play_source");
        assertEquals(3, songs.size());
        assertEquals(1011L, (long) songs.get(1).getId());
        assertEquals(104, songs.get(1).getGroupid());
    }
}
