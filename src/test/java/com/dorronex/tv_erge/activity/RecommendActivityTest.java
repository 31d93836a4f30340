/*
 * Runs RecommendActivity under Robolectric against StubServer and checks that a group requested by
 * from_all/group_id or by from_rec fills the header and the TvGridView. It checks that clicking an
 * item starts TVPlayVodActivity with that group's whole list, and that the grid reuses item views
 * when scrolled, rebinds on new data, measures to its items and accepts a null adapter. Every test
 * starts with open, which returns once item 0 exists, so the assertions run on data the server has
 * answered. After any data change a test calls frames, because items are built and scrolled only
 * while the decor view is advanced and drawn.
 */
package com.dorronex.tv_erge.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorronex.stubserver.StubServer;
import com.dorronex.tv_erge.R;
import com.dorronex.tv_erge.adapter.RecommendItemAdapter;
import com.dorronex.tv_erge.entity.SongEntity;
import com.dorronex.tv_erge.network.response.RecommendResp;
import com.dorronex.tv_erge.network.response.SongResp;
import com.dorronex.tv_erge.view.TvGridView;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The group screen, which nothing in the app starts: from_all/group_id shows tvGetalbumsong.php's
 * group, from_rec tvplayyunying.php's; a chosen song opens the player on the group's list.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

    @Test
    public void aGroupFromAllShowsItsHeaderAndSongsAndAChosenSongOpensThePlayer() throws InterruptedException {
        // from_all with group_id 102 makes the screen load group 102 from the album-song request,
        // so the title, info, logo and song names below are what StubServer returns for that
        // group.
        Intent intent = new Intent().putExtra("from_all", true).putExtra("group_id", 102);
        RecommendActivity activity = open(intent);
        TvGridView grid = activity.findViewById(R.id.tv_rec_list);
        assertEquals("动物儿歌", ((TextView) activity.findViewById(R.id.tv_rec_title)).getText().toString());
        assertEquals("小动物们的歌", ((TextView) activity.findViewById(R.id.tv_rec_info)).getText().toString());
        // The URI handed to the logo (images aren't decoded here).
        SimpleDraweeView logo = activity.findViewById(R.id.iv_rec_head);
        assertTrue(logo.getController().toString().contains("uri=" + StubServer.shared().baseUrl() + "img/group-102.png"));
        assertEquals("拔萝卜", ((TextView) grid.getActiveView(0).findViewById(R.id.tv_grid_name)).getText().toString());

        // The click goes to position 2, so the player must get play_index 2 and the full list;
        // songs.get(2) is then the third song of group 102 (id 1006), not a one-song list.
        grid.getActiveView(2).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(TVPlayVodActivity.class.getName(), player.getComponent().getClassName());
        // Both the from_all and the from_rec paths are expected to pass type_song 3.
        assertEquals(3, player.getIntExtra("type_song", 0));
        assertEquals(2, player.getIntExtra("play_index", -1));
        ArrayList<SongEntity> songs = player.getParcelableArrayListExtra("play_source");
        assertEquals(1006L, (long) songs.get(2).getId());
        assertEquals(102, songs.get(2).getGroupid());
    }

    @Test
    public void aRecommendedSlotOpensThePlayerOnItsListNotAsAnAlbum() throws InterruptedException {
        RecommendActivity activity = open(new Intent().putExtra("from_rec", 4));
        // The slot id arrives at the server as the form field "id" in text form, so it is compared
        // as the string "4".
        assertTrue(StubServer.shared().requests().stream()
                .anyMatch(r -> r.path().equals("/tvplayyunying.php") && "4".equals(r.form().get("id"))));
        assertEquals("游戏儿歌", ((TextView) activity.findViewById(R.id.tv_rec_title)).getText().toString());

        ((TvGridView) activity.findViewById(R.id.tv_rec_list)).getActiveView(0).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(3, player.getIntExtra("type_song", 0));
        // num_id carries the from_rec value 4 on to the player.
        assertEquals(4, player.getIntExtra("num_id", 0));
        assertEquals(1007L, (long) player.<SongEntity>getParcelableArrayListExtra("play_source").get(0).getId());
    }

    @Test
    public void aLongGroupReusesTheItemsScrolledAwayAndALaterGroupShowsOnlyItsOwnSongs() throws InterruptedException {
        RecommendActivity activity = open(new Intent().putExtra("from_all", true).putExtra("group_id", 102));
        TvGridView grid = activity.findViewById(R.id.tv_rec_list);
        // Replaces the loaded group with 40 generated songs, s0 to s39; frames then lets the grid
        // build items for the rows that fit on screen.
        activity.setRecommendResp(group("s", 40));
        frames(activity);
        // HashSet compares Views by identity here, since View does not override equals, so the set
        // records exactly which objects were inflated before scrolling.
        Set<View> built = new HashSet<View>();
        for (int i = 0; i < 40; i++) {
            if (grid.getActiveView(i) != null) {
                built.add(grid.getActiveView(i));
            }
        }
        // With two columns each DOWN moves focus one row, two songs on, so ten presses take focus
        // from s0 to s20.
        for (int i = 0; i < 10; i++) {
            down(activity);
        }
        assertEquals("s20", name(activity.getWindow().getDecorView().findFocus()));
        // The rows built below are the rows scrolled away above, bound to their new songs.
        assertEquals("s23", name(grid.getActiveView(23)));
        // Each item present after scrolling must be one of the objects built at first, so
        // scrolling creates no new item views.
        for (int i = 0; i < 40; i++) {
            assertTrue(grid.getActiveView(i) == null || built.contains(grid.getActiveView(i)));
        }

        // Replacing 40 songs with 3 must drop items 3 to 39 and bring the scroll back to the top.
        activity.setRecommendResp(group("t", 3));
        frames(activity);
        showsOnly(grid, "t", 3);
        assertEquals(0, grid.getScrollY());
    }

    @Test
    public void songsTakenFromTheGridsListLeaveTheRestShown() throws InterruptedException {
        RecommendActivity activity = open(new Intent().putExtra("from_all", true).putExtra("group_id", 102));
        TvGridView grid = activity.findViewById(R.id.tv_rec_list);
        // The adapter keeps this same list object, so clearing part of it is seen only after
        // notifyDataSetChanged.
        List<SongResp> songs = group("s", 40).list;
        RecommendItemAdapter adapter = new RecommendItemAdapter(activity, songs);
        grid.setAdapter(adapter);
        frames(activity);
        // Removes s10 to s39, leaving ten songs.
        songs.subList(10, 40).clear();
        adapter.notifyDataSetChanged();
        frames(activity);
        showsOnly(grid, "s", 10);
    }

    @Test
    public void aGridMeasuresToItsItemsTakesANullAdapterAndCanBeMadeInCode() throws InterruptedException {
        RecommendActivity activity = open(new Intent().putExtra("from_all", true).putExtra("group_id", 102));
        TvGridView grid = activity.findViewById(R.id.tv_rec_list);
        // Three songs in two columns of 240 px, 24 px apart; two rows of 140 px, 24 px apart.
        grid.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        assertEquals(240 + 24 + 240, grid.getMeasuredWidth());
        assertEquals(140 + 24 + 140, grid.getMeasuredHeight());

        // A null adapter must empty the grid, not throw.
        grid.setAdapter(null);
        frames(activity);
        assertNull(grid.getActiveView(0));

        // A grid built in code with no layout attributes must still lay out its items once it has
        // an adapter and a fixed 200 px height.
        TvGridView made = new TvGridView(activity);
        ((LinearLayout) grid.getParent()).addView(made, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        made.setAdapter(new RecommendItemAdapter(activity, group("s", 3).list));
        frames(activity);
        assertEquals("s2", name(made.getActiveView(2)));
    }

    /** A group of n songs named prefix0, prefix1, … */
    private static RecommendResp group(String prefix, int n) {
        RecommendResp group = new RecommendResp();
        group.groupName = prefix;
        group.list = new ArrayList<SongResp>();
        for (int i = 0; i < n; i++) {
            SongResp song = new SongResp();
            song.id = 2000L + i;
            song.title = prefix + i;
            group.list.add(song);
        }
        return group;
    }

    /** The grid holds items for prefix0 … prefix(count - 1) alone, each one its child. */
    private static void showsOnly(TvGridView grid, String prefix, int count) {
        // 40 is the largest group these tests build, so checking positions 0 to 39 covers any item
        // that could be left over from an earlier list.
        for (int i = 0; i < 40; i++) {
            if (i < count) {
                assertEquals(prefix + i, name(grid.getActiveView(i)));
                // The parent check fails for a recycled view that is still held but no longer
                // attached to this grid.
                assertSame(grid, grid.getActiveView(i).getParent());
            } else {
                assertNull(grid.getActiveView(i));
            }
        }
    }

    private static String name(View item) {
        return ((TextView) item.findViewById(R.id.tv_grid_name)).getText().toString();
    }

    /** DOWN as the window sends it: first before the input method, then to the Activity, else a focus move. */
    private static void down(RecommendActivity activity) {
        View root = activity.getWindow().getDecorView();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        // Only if neither the pre-IME pass nor the Activity consumes the DOWN does the focus move,
        // found by focusSearch from the focused view.
        if (!root.dispatchKeyEventPreIme(down) && !activity.dispatchKeyEvent(down)) {
            View next = root.findFocus().focusSearch(View.FOCUS_DOWN);
            if (next != null) {
                next.requestFocus(View.FOCUS_DOWN);
            }
        }
        // The matching UP goes only to the Activity, so handlers that act on release see a full
        // press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        frames(activity);
    }

    /** 300 ms of the clock with a frame drawn every 50 ms, as the screen draws (the grid scrolls as it draws). */
    private static void frames(RecommendActivity activity) {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so this needs a decor view already
        // laid out, as setup gives.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Six steps of 50 ms make the 300 ms.
        for (int i = 0; i < 6; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(canvas);
        }
    }

    private static RecommendActivity open(Intent intent) throws InterruptedException {
        RecommendActivity activity = Robolectric.buildActivity(RecommendActivity.class, intent).setup().get();
        TvGridView grid = activity.findViewById(R.id.tv_rec_list);
        // Each try sleeps 20 ms of real time so the background request can reach StubServer, then
        // runs the looper 100 ms so the reply is delivered. After 200 tries, about 4 s of sleep,
        // it returns anyway and the caller's assertions fail.
        for (int i = 0; i < 200 && grid.getActiveView(0) == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return activity;
    }
}
