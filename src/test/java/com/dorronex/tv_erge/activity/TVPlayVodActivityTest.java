/*
 * Opens TVPlayVodActivity under Robolectric on a 960 × 540 television configuration, with extras
 * built as the calling screens build them. It checks playback order and wrapping, album switching
 * through the playlist's end rows, key and focus movement, the toolbar timer, the two-press exit
 * and its result, pausing and resuming, play records and logs posted to StubServer, and
 * network-loss handling. open keeps the ActivityController so a test can drive the lifecycle
 * later, and clearServer empties StubServer before each test, so indexes into posted() count from
 * that test's first request. The playlist is read by binding fresh view holders, so checks hold
 * whether the row is shown or not. Video and UI time pass on the looper through idle, and real
 * sleeps are used where the activity counts wall-clock time or waits on background requests.
 */
package com.dorronex.tv_erge.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dorronex.stubserver.StubServer;
import com.dorronex.tv_erge.R;
import com.dorronex.tv_erge.StartApp;
import com.dorronex.tv_erge.data.SongModelMapper;
import com.dorronex.tv_erge.network.response.GroupResp2;
import com.dorronex.tv_erge.network.response.SongResp;
import com.pili.pldroid.player.widget.PLVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The player from each way the app opens it, against the server stand-in: the playlist row, the
 * toolbar, the keys, the album rows, the play records and the network state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class TVPlayVodActivityTest {

    /**
     * Kept so tests can pause, stop, restart, resume or destroy the player after open.
     */
    private ActivityController<TVPlayVodActivity> controller;
    private TVPlayVodActivity player;

    @Before
    public void clearServer() {
        // Runs before each test, so the request lists read by posted() and playRecords() hold only
        // that test's requests.
        StubServer.shared().clear();
    }

    /** Songs of the catalog as the home screen hands them on: class 1, group 101. */
    private static ArrayList<? extends android.os.Parcelable> songs(long... ids) {
        List<SongResp> list = new ArrayList<>();
        for (long id : ids) {
            SongResp song = new SongResp();
            song.id = id;
            song.title = "song " + id;
            // Points each song at StubServer's video/<id>.mp4.
            song.videourl = StubServer.shared().baseUrl() + "video/" + id + ".mp4";
            list.add(song);
        }
        // transformType(1, 101, list) tags every song with class 1 and group 101, which the record
        // test reads back as classid 1 and groupid 101.
        return new ArrayList<>(SongModelMapper.transformType(1, 101, list));
    }

    private TVPlayVodActivity open(Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TVPlayVodActivity.class).putExtras(extras);
        controller = Robolectric.buildActivity(TVPlayVodActivity.class, intent).setup();
        player = controller.get();
        // 300 ms of looper time lets the first song prepare and start before the test checks it.
        idle(300);
        return player;
    }

    private static Bundle list(int typeSong, int index, long... ids) {
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("play_source", songs(ids));
        extras.putInt("type_song", typeSong);
        extras.putInt("play_index", index);
        return extras;
    }

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets background requests finish, within 5 s. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of a 20 ms sleep and 100 ms of looper time: about 5 s of real time and
        // 25 s of looper time, after which the final assert fails the test.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    private RecyclerView row() {
        return player.findViewById(R.id.recyclerview_playvod);
    }

    private View rowItem(int position) {
        // findViewHolderForAdapterPosition gives null for a position with no laid-out holder, so
        // this needs the position on screen, as choose arranges by scrolling first.
        return row().findViewHolderForAdapterPosition(position).itemView;
    }

    /** The playlist's entry at position, as its adapter binds it (the row may be hidden or scrolled off). */
    @SuppressWarnings("unchecked")
    private View bound(int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = row().getAdapter();
        // Creates a holder of view type 0 and binds position into it apart from what the
        // RecyclerView shows, so every position is taken to use view type 0.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(row(), 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The entry that shows the playing mark, or -1. */
    private int playing() {
        // Binds each entry in turn and returns the first whose iv_play_icon is visible.
        for (int i = 0; i < row().getAdapter().getItemCount(); i++) {
            if (bound(i).findViewById(R.id.iv_play_icon).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    private String title(int position) {
        return ((TextView) bound(position).findViewById(R.id.tv_play_name)).getText().toString();
    }

    private PLVideoView video() {
        return player.findViewById(R.id.layout_player);
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /** A key as the window hands it on: an arrow that nothing handles moves the focus. */
    private void key(int keyCode) {
        boolean handled = player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // A direction of 0 means the key moves no focus, so only unhandled arrow keys fall through
        // to focusSearch.
        int direction = StartApp.focusDirection(keyCode);
        View focused = player.getWindow().getDecorView().findFocus();
        if (!handled && direction != 0 && focused != null && focused.focusSearch(direction) != null) {
            focused.focusSearch(direction).requestFocus(direction);
        }
        idle(50);
    }

    /** Shows the row, goes up to the controls and left or right to the one with this id. */
    private void control(int id) {
        // Two UPs reach the controls, then up to two LEFTs and two RIGHTs; each is skipped once
        // the target has focus, so a target within two steps either way is reached.
        key(KeyEvent.KEYCODE_DPAD_UP);
        key(KeyEvent.KEYCODE_DPAD_UP);
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT}) {
            if (!player.findViewById(id).isFocused()) {
                key(key);
            }
        }
        assertTrue(player.findViewById(id).isFocused());
    }

    /** Chooses a row of the playlist, as CENTER on it does. */
    private void choose(int position) {
        // The row must be shown for its items to be laid out and clickable.
        if (!row().isShown()) {
            key(KeyEvent.KEYCODE_DPAD_UP);
        }
        // Scrolls to the position and runs the looper so a holder exists before rowItem reads it.
        row().scrollToPosition(position);
        idle(50);
        rowItem(position).performClick();
        idle(300);
    }

    private void networkChanges(NetworkInfo active) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets the active network on the ConnectivityManager shadow, null meaning none, and
        // broadcasts CONNECTIVITY_ACTION so registered receivers react to the new state.
        shadowOf(connectivity).setActiveNetworkInfo(active);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
    }

    private void click(int id) {
        player.findViewById(id).performClick();
        idle(300);
    }

    private List<String> posted(String path, String field) {
        List<String> values = new ArrayList<>();
        for (StubServer.Request request : StubServer.shared().requests()) {
            if (request.path().equals(path)) {
                // An empty field returns the raw body, as used for the JSON of /ergetvlog.php;
                // otherwise the named form value.
                values.add(field.isEmpty() ? request.body() : request.form().get(field));
            }
        }
        return values;
    }

    @Test
    public void playsTheGivenListFromItsIndexAndFrameThenTheNextSong() {
        // Index 1 starts song 1002, and play_frame 5000 starts it 5 s in.
        Bundle extras = list(TVPlayVodActivity.TYPE_OTHER, 1, 1001, 1002, 1003);
        extras.putLong("play_frame", 5000);
        open(extras);

        assertEquals(1, playing());
        assertTrue(rowItem(1).isSelected());
        assertTrue(video().isPlaying());
        // The end time reads 00:30 for the StubServer video, and the start time shows the 5 s
        // frame.
        assertEquals("00:30", text(R.id.tv_end));
        assertEquals("00:05", text(R.id.tv_start));
        // 3 s more moves the clock from 00:05 to 00:08 and the seek bar to at least 8000 ms.
        idle(3000);
        assertEquals("00:08", text(R.id.tv_start));
        assertTrue(((android.widget.SeekBar) player.findViewById(R.id.seek_bar)).getProgress() >= 8000);

        // 5 + 3 + 22.5 = 30.5 s passes the 30 s end, so entry 2 starts from the beginning.
        idle(22500);
        assertEquals(2, playing());
        assertTrue(video().isPlaying());
        assertTrue(video().getCurrentPosition() < 1000);
    }

    @Test
    public void fetchesTheHomeSlotListAndTheHistoryGroupAtItsVideo() throws Exception {
        Bundle slot = new Bundle();
        slot.putInt("type_song", TVPlayVodActivity.TYPE_OTHER);
        // fetch_remote with num_id 5 makes the player request /tvplayyunying.php for slot 5 and
        // play from its first entry.
        slot.putBoolean("fetch_remote", true);
        slot.putInt("num_id", 5);
        open(slot);
        await(() -> playing() == 0);
        assertEquals("5", posted("/tvplayyunying.php", "id").get(0));
        assertEquals("小燕子", title(0));
        assertEquals("让我们荡起双桨", title(2));

        Bundle history = new Bundle();
        history.putInt("type_song", TVPlayVodActivity.TYPE_OTHER);
        // fetch_group with group_id 102 requests /tvGetalbumsong.php and starts at the song whose
        // id is play_id 1005, which is entry 1.
        history.putBoolean("fetch_group", true);
        history.putInt("group_id", 102);
        history.putLong("play_id", 1005);
        // Replaces player and controller with a second activity; the first is not closed.
        open(history);
        await(() -> playing() == 1);
        assertEquals("102", posted("/tvGetalbumsong.php", "groupid").get(0));
        assertEquals("小兔子乖乖", title(1));
        assertTrue(video().isPlaying());
    }

    private static Bundle albums(int index) {
        ArrayList<GroupResp2> groups = new ArrayList<>();
        for (int id : new int[]{101, 102, 103}) {
            GroupResp2 group = new GroupResp2();
            // Groups 101 and 102 are class 1 and 103 is class 2, so album switching crosses a
            // class.
            group.classid = id == 103 ? 2 : 1;
            group.groupid = id;
            groups.add(group);
        }
        Bundle extras = new Bundle();
        extras.putInt("type_song", TVPlayVodActivity.TYPE_ALBUM);
        extras.putInt("play_album_group_index", index);
        extras.putParcelableArrayList("play_albun_group_source", groups);
        return extras;
    }

    @Test
    public void albumPlayLoadsTheChosenAlbumAndItsEndRowsSwitchAlbums() throws Exception {
        open(albums(1));
        await(() -> playing() == 1);
        // Album index 1 is group 102, posted to /tvgetgroupInfo.php as group_id.
        assertEquals("102", posted("/tvgetgroupInfo.php", "group_id").get(0));
        // Five entries: a previous-album row at 0, three songs at 1 to 3 and a next-album row at
        // 4, so the first song is entry 1.
        assertEquals(5, row().getAdapter().getItemCount());
        assertEquals(player.getString(R.string.video_prev_album), title(0));
        assertEquals("拔萝卜", title(1));
        assertEquals(player.getString(R.string.video_next_album), title(4));

        row().requestFocus();   // where the list's own requestFocus leaves it on a device
        // From entry 1 three RIGHTs reach entry 4, the next-album row; CENTER there shows the
        // switch toast and loads group 103 as the second request.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(player.getString(R.string.switch_next_album), ShadowToast.getTextOfLatestToast());
        await(() -> title(1).equals("找朋友") && playing() == 1);
        assertEquals("103", posted("/tvgetgroupInfo.php", "group_id").get(1));
        // After the switch, UP puts focus on entry 1, the new album's first song, which is also
        // selected.
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(rowItem(1).hasFocus() && rowItem(1).isSelected());

        // Entry 0 is the previous-album row; from 103 it goes back to 102, the third request.
        choose(0);
        assertEquals(player.getString(R.string.switch_prev_album), ShadowToast.getTextOfLatestToast());
        await(() -> title(1).equals("拔萝卜") && playing() == 1);
        assertEquals("102", posted("/tvgetgroupInfo.php", "group_id").get(2));
    }

    @Test
    public void anAlbumTheServerFailsOnLeavesNoLoadingShown() throws Exception {
        Bundle extras = albums(0);
        ((GroupResp2) extras.getParcelableArrayList("play_albun_group_source").get(0)).groupid = 999;
        open(extras);
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_loading).getVisibility());
        // Up to 450 rounds of 20 ms sleep and 100 ms looper time, about 9 s of real time, covers
        // the three retries.
        for (int i = 0; i < 450 && player.findViewById(R.id.iv_loading).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);   // the request is tried three more times, 2 s apart on the wall clock
            idle(100);
        }
        assertEquals(View.GONE, player.findViewById(R.id.iv_loading).getVisibility());
    }

    @Test
    public void albumEndsWrapToTheFirstAlbumAndStopAtItsStart() throws Exception {
        // Album index 2 is group 103, the last; the third iv_next goes past its last song.
        open(albums(2));
        await(() -> playing() == 1);
        click(R.id.iv_next);
        click(R.id.iv_next);
        click(R.id.iv_next);   // past the last song: the last album wraps to the first
        await(() -> title(0).equals("小星星") && playing() == 0);
        // The wrap loads group 101 as the second request; entry 0 is its first song, so this list
        // has no previous-album row and 4 entries.
        assertEquals("101", posted("/tvgetgroupInfo.php", "group_id").get(1));
        assertEquals(4, row().getAdapter().getItemCount());

        // The request count staying at 2 shows no album was fetched for the previous press.
        click(R.id.iv_prev);   // the first album has no previous one: its first song plays again
        assertEquals(0, playing());
        assertEquals(2, posted("/tvgetgroupInfo.php", "group_id").size());
    }

    @Test
    public void plainListWrapsAtItsEndAndStopsAtItsStart() {
        // Starting at the last entry, 30.5 s passes the end of its 30 s video and wraps to entry
        // 0.
        open(list(TVPlayVodActivity.TYPE_OTHER, 2, 1001, 1002, 1003));
        idle(30500);
        assertEquals(0, playing());
        click(R.id.iv_prev);
        assertEquals(0, playing());
        click(R.id.iv_next);
        assertEquals(1, playing());
    }

    @Test
    public void keysShowMoveAndChooseInTheListAndTheToolbarHidesByItself() throws Exception {
        // TYPE_FIRST list starting at entry 0, 2 s in, with num_id 1.
        Bundle extras = list(TVPlayVodActivity.TYPE_FIRST, 0, 1001, 1002, 1003);
        extras.putInt("num_id", 1);
        extras.putLong("play_frame", 2000);
        open(extras);
        Thread.sleep(6000);   // the toolbar's timer runs on the wall clock: 1 s, then 5 ticks of 1 s
        idle(100);
        assertEquals(View.GONE, player.findViewById(R.id.layout_tool).getVisibility());

        // UP shows the row with focus on the playing entry 0.
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(row().isShown());
        assertTrue(rowItem(0).hasFocus() && rowItem(0).isSelected());
        // RIGHT, RIGHT, LEFT ends on entry 1; CENTER plays it and hides the row.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(rowItem(1).hasFocus());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        idle(300);
        assertFalse(row().isShown());
        assertEquals(1, playing());

        key(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(row().isShown());
        // DOWN while the row is shown hides it.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        idle(50);
        assertFalse(row().isShown());

        control(R.id.iv_next);   // UP shows the row, UP again reaches the controls above it
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        idle(300);
        assertEquals(2, playing());
        control(R.id.iv_prev);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        idle(300);
        assertEquals(1, playing());
        control(R.id.iv_play);
        // CENTER on iv_play pauses, and a second CENTER plays again.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(video().isPlaying());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(video().isPlaying());
        // DOWN from the controls puts focus back in the row.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(row().hasFocus());

        idle(4000);
        // The first BACK only shows the tv_exit hint; the second comes after 1.5 s of looper time
        // but well inside 2 s of wall time, so the player finishes with RESULT_OK, playIndex 1 and
        // progress of at least 5000 ms.
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.VISIBLE, player.findViewById(R.id.tv_exit).getVisibility());
        assertFalse(player.isFinishing());
        idle(1500);
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertEquals(1, shadowOf(player).getResultIntent().getIntExtra("playIndex", -1));
        assertTrue(shadowOf(player).getResultIntent().getLongExtra("progress", 0) >= 5000);
    }

    @Test
    public void leavingAndReturningGoesOnWhereTheSongWasWithoutARecord() throws Exception {
        open(list(TVPlayVodActivity.TYPE_OTHER, 1, 1001, 1002, 1003));
        // After 5 s of playback the player is stopped for 2 s; a position of at least 5500 ms
        // after resuming shows it went on where it was, not from the start.
        idle(5000);
        controller.pause().stop();
        idle(2000);
        assertFalse(video().isPlaying());
        controller.restart().resume();
        idle(1000);
        assertEquals(1, playing());
        assertTrue(video().isPlaying());
        assertTrue("at " + video().getCurrentPosition(), video().getCurrentPosition() >= 5500);
        // 300 ms of real time gives any record post from the stop time to reach StubServer before
        // checking that none came.
        Thread.sleep(300);
        assertTrue(posted("/tvplayrecord.php", "videoid").isEmpty());

        // The user's pause must survive a full stop and resume.
        click(R.id.iv_play);   // a song the user paused stays paused
        controller.pause().stop().restart().resume();
        idle(1000);
        assertFalse(video().isPlaying());
    }

    @Test
    public void backLeavesOnlyWhenPressedAgainWithinTwoSeconds() throws Exception {
        open(list(TVPlayVodActivity.TYPE_OTHER, 0, 1001, 1002));
        // The 2.1 s wall-clock gap is longer than the 2 s window, so the second BACK counts as a
        // new first press and only shows the hint again.
        key(KeyEvent.KEYCODE_BACK);
        Thread.sleep(2100);   // the two presses are timed on the wall clock, the hint on the looper
        key(KeyEvent.KEYCODE_BACK);
        assertFalse(player.isFinishing());
        // 3 s of looper time hides the hint; then two presses 1.5 s apart finish the player.
        idle(3000);
        assertEquals(View.GONE, player.findViewById(R.id.tv_exit).getVisibility());
        key(KeyEvent.KEYCODE_BACK);
        Thread.sleep(1500);
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(player.isFinishing());
    }

    @Test
    public void eachSongChangeAndTheExitPostARecordAndAVideoLogThatHistoryLists() throws Exception {
        open(list(TVPlayVodActivity.TYPE_OTHER, 0, 1001, 1002, 1003));
        Thread.sleep(1000);   // the watch time is taken on the wall clock, in whole seconds
        // Moving to the next song posts a record and a log for 1001, the song just left, with
        // classid 1 and groupid 101 from songs().
        click(R.id.iv_next);
        await(() -> posted("/tvplayrecord.php", "videoid").size() == 1 && posted("/ergetvlog.php", "").size() == 1);
        Map<String, String> record = StubServer.shared().playRecords().get(0);
        assertEquals("1001", record.get("videoid"));
        assertEquals("1", record.get("classid"));
        assertEquals("101", record.get("groupid"));
        assertTrue(Integer.parseInt(record.get("watchtime")) >= 1);
        assertTrue(posted("/ergetvlog.php", "").get(0).contains("\"videoid\":\"1001\""));

        // Two BACKs finish the player and destroy posts the record and log for 1002, the song
        // playing at exit.
        key(KeyEvent.KEYCODE_BACK);
        key(KeyEvent.KEYCODE_BACK);
        controller.pause().stop().destroy();
        await(() -> posted("/tvplayrecord.php", "videoid").size() == 2 && posted("/ergetvlog.php", "").size() == 2);
        assertEquals("1002", posted("/tvplayrecord.php", "videoid").get(1));
        assertTrue(posted("/ergetvlog.php", "").get(1).contains("\"videoid\":\"1002\""));

        // HistorySongActivity must list both recorded songs once its request returns two items.
        HistorySongActivity history = Robolectric.buildActivity(HistorySongActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.tv_history_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        idle(100);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_grid_name)).getText().toString());
        }
        assertTrue(titles.toString(), titles.contains("小星星") && titles.contains("两只老虎"));
    }

    @Test
    public void networkLossShowsTheErrorAndPausesAndItsReturnResumes() {
        open(list(TVPlayVodActivity.TYPE_OTHER, 0, 1001, 1002));
        // With no active network the player shows the loading view with the network error text,
        // pauses, and ignores UP for the row.
        networkChanges(null);
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_loading).getVisibility());
        assertEquals(player.getString(R.string.video_network_error), text(R.id.tv_load_network));
        assertFalse(video().isPlaying());
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertFalse(row().isShown());

        // A connected Wi-Fi network hides the loading view and resumes playback.
        networkChanges(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(View.GONE, player.findViewById(R.id.iv_loading).getVisibility());
        assertTrue(video().isPlaying());
    }

    @Test
    public void networkReturnLeavesAVideoThatTheUserPausedPaused() {
        open(list(TVPlayVodActivity.TYPE_OTHER, 0, 1001, 1002));
        // The user pauses before the network drops, so its return must not start playback.
        click(R.id.iv_play);
        networkChanges(null);
        networkChanges(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(video().isPlaying());
    }
}
