/*
 * Tests the song player activity under Robolectric: open() builds it with a three-song list and a
 * start index, and each test drives it by keys, clicks and looper time. The checks cover titles,
 * time labels, saved history and favourites, the Utils settings, and the visit requests StubServer
 * records for each song's sid. A song counts as started once the server has a visit for its sid,
 * which is why most waits go through visits(). run gives each test fresh vuids so history and
 * favourites kept from earlier tests cannot match a check, and tearDown resets the repeat and
 * definition settings that Utils keeps across tests.
 */
package com.dorronex.xblergetv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorronex.stubserver.StubServer;
import com.dorronex.xblergetv.R;
import com.dorronex.xblergetv.bean.SongBean;
import com.dorronex.xblergetv.dao.factory.ErgeDaoFactory;
import com.dorronex.xblergetv.util.Utils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The earlier version's player, opened as its main screen opens it (songsList and playIndex),
 * playing through the LeCloud stand-in (30 s a song) and posting each play to the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TVPlayVodActivityTest {

    /** None is on the carousel, whose songs addFavorite skips. */
    private static final String[] NAMES = {"两只老虎", "小兔子乖乖", "丢手绢"};
    /**
     * Counts the tests run in this JVM; it goes into each vuid so one test's songs differ from
     * another's.
     */
    private static int run;
    /**
     * Every song open() made in this test; with one open() call, its indexes are the player's list
     * indexes.
     */
    private final List<SongBean> songs = new ArrayList<>();
    private ActivityController<TVPlayVodActivity> controller;

    @Before
    public void setUp() {
        // Touch mode off lets requestFocus take effect as with a remote, which the focus checks
        // rely on.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // Cleared so visits() counts only this test's requests.
        StubServer.shared().clear();
        run++;
    }

    @After
    public void tearDown() {
        Utils.setSingleRepeat(false);
        Utils.setHighDefinition(false);
    }

    @Test
    public void playsTheSongShowsItsTimeAndGoesOnToTheNextAtTheEnd() {
        TVPlayVodActivity player = open(1);

        assertEquals("小兔子乖乖", text(player, R.id.tv_title));
        assertTrue(ErgeDaoFactory.getHistoryList().stream().anyMatch(s -> s.getVuid().equals(songs.get(1).getVuid())));
        assertEquals(View.VISIBLE, player.findViewById(R.id.rl_landscape_toolbar).getVisibility());
        // After 5 s the total must read 00:30 and the elapsed label, past its first three
        // characters, e.g. "05" from "00:05", 5 to 7 s, allowing for the time open() idled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("00:30", text(player, R.id.tv_time_landscape));
        int shown = Integer.parseInt(text(player, R.id.tv_time_landscape_l).substring(3));
        assertTrue("played for " + shown + " s", shown >= 5 && shown <= 7);

        // 31 s of looper time in all passes the 30 s end, so the player moves to index 2, sid
        // 1003, and posts its visit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(26));
        waitFor(() -> visits("1003") == 1);
        assertEquals("丢手绢", text(player, R.id.tv_title));
    }

    @Test
    public void toolbarAndKeysControlThePlayer() {
        TVPlayVodActivity player = open(0);

        // The first centre press pauses, showing the big play icon and freezing the elapsed label
        // for 3 s; the second resumes and hides the icon.
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_landscape_center_play).getVisibility());
        String pausedAt = text(player, R.id.tv_time_landscape_l);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(pausedAt, text(player, R.id.tv_time_landscape_l));
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, player.findViewById(R.id.iv_landscape_center_play).getVisibility());

        // RIGHT moves to index 1, sid 1002, with a toast.
        press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("下一首", ShadowToast.getTextOfLatestToast());
        waitFor(() -> visits("1002") == 1);

        // The heart saves the song now playing, index 1, so its vuid must be in the favourite
        // list.
        ToggleButton heart = player.findViewById(R.id.tb_landscape_favorite);
        heart.performClick();
        assertTrue(heart.isChecked());
        assertTrue(ErgeDaoFactory.getFavoriteList().stream().anyMatch(s -> s.getVuid().equals(songs.get(1).getVuid())));

        // The small lock hides the toolbar and shows the big lock; clicking the big lock hides it
        // again.
        player.findViewById(R.id.iv_small_lock).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_big_lock).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.rl_landscape_toolbar).getVisibility());
        player.findViewById(R.id.iv_big_lock).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.iv_big_lock).getVisibility());

        // The list opens with the playing row, index 1, focused after a 100 ms frame; clicking row
        // 2 plays sid 1003 and hides the list.
        player.findViewById(R.id.iv_landscape_xuanji).performClick();
        RecyclerView list = player.findViewById(R.id.recyclerview_playvod);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.isFocused());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitFor(() -> visits("1003") == 1);
        assertEquals(View.GONE, list.getVisibility());

        player.findViewById(R.id.iv_landscape_exit).performClick();
        assertTrue(player.isFinishing());
    }

    /** Home and back: the surface goes and comes, with a new player, which the play key and the time follow. */
    @Test
    public void afterANewSurfaceThePlayKeyAndTheTimeFollowTheNewPlayer() {
        TVPlayVodActivity player = open(0);
        View surface = player.findViewById(R.id.layout_player);
        ViewGroup parent = (ViewGroup) surface.getParent();
        int at = parent.indexOfChild(surface);
        // The surface is removed while stopped and added back at the same index after resuming, so
        // the player must come back on a new surface; the second visit for sid 1001 shows the song
        // started again.
        controller.pause().stop();
        parent.removeView(surface);
        controller.restart().start().resume();
        press(player, KeyEvent.KEYCODE_DPAD_CENTER); // before the surface is back: no player to pause
        parent.addView(surface, at);
        waitFor(() -> visits("1001") == 2);
        String time = text(player, R.id.tv_time_landscape_l);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The elapsed label must move over 3 s and a centre press must pause, so both follow the
        // new player.
        assertNotEquals(time, text(player, R.id.tv_time_landscape_l));

        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_landscape_center_play).getVisibility());
    }

    /** Dragging the bar shows where it is and the song's length, in seconds. */
    @Test
    public void draggingTheBarShowsItsTimeInSeconds() {
        TVPlayVodActivity player = open(0);
        SeekBar bar = player.findViewById(R.id.seek_vod_landscape);
        // x is the middle of the track between the paddings, so the touch lands at half of the 30
        // s song: 00:15, or 00:14 where the position rounds down.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        String shown = text(player, R.id.tv_seek_state);
        assertTrue(shown, shown.matches("00:1[45]/00:30"));
    }

    @Test
    public void definitionPopupSwitchesToTheDefinitionThePlayerReported() {
        TVPlayVodActivity player = open(0);
        // Both fields are read reflectively by name, so renaming either breaks this test.
        Object playContext = ReflectionHelpers.getField(player, "playContext");
        assertEquals(1, (int) ReflectionHelpers.getField(playContext, "currentDefinationType")); // 标清

        // Opened, dismissed and opened again, so a second opening must still show the popup.
        player.findViewById(R.id.iv_landscape_definition).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.dismiss(); // as Back or a touch outside it does
        player.findViewById(R.id.iv_landscape_definition).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView standard = popup.getContentView().findViewById(R.id.tv_standard_definition);
        // The current definition's row is drawn in #3cc4da; choosing the high row sets Utils,
        // closes the popup and moves the player's type to 2.
        assertEquals(Color.parseColor("#3cc4da"), standard.getCurrentTextColor());
        popup.getContentView().findViewById(R.id.tv_high_definition).performClick();

        assertTrue(Utils.isHighDefinition());
        assertFalse(popup.isShowing());
        assertEquals(2, (int) ReflectionHelpers.getField(playContext, "currentDefinationType")); // 高清
    }

    @Test
    public void menuSettingsCycleWithLeftAndRightAndApplyOnOk() {
        TVPlayVodActivity player = open(0);

        // MENU shows the three setting rows with the first focused; RIGHT turns the focused row
        // one step and DOWN moves on, so each row is turned once.
        press(player, KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, player.findViewById(R.id.tv_setting_rl).getVisibility());
        press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(player, KeyEvent.KEYCODE_DPAD_DOWN);
        press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(player, KeyEvent.KEYCODE_DPAD_DOWN);
        press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("高清", setting(player, R.id.item_huazhi));
        assertEquals("单曲循环", setting(player, R.id.item_bofang));
        assertEquals("是", setting(player, R.id.item_shouchang));

        // OK applies all three rows and hides the panel as INVISIBLE, not GONE.
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(Utils.isHighDefinition());
        assertTrue(Utils.isSingleRepeat());
        assertTrue(ErgeDaoFactory.getFavoriteList().stream().anyMatch(s -> s.getVuid().equals(songs.get(0).getVuid())));
        assertEquals(View.INVISIBLE, player.findViewById(R.id.tv_setting_rl).getVisibility());
    }

    @Test
    public void backHidesThePanelThenLeavesForTheMainScreen() {
        TVPlayVodActivity player = open(1);

        // The first BACK only hides the toolbar; the second finishes and leaves the start index 1
        // in TvMainAvtivity.chlfocusPOS.
        press(player, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, player.findViewById(R.id.rl_landscape_toolbar).getVisibility());
        assertFalse(player.isFinishing());
        press(player, KeyEvent.KEYCODE_BACK);
        assertTrue(player.isFinishing());
        assertEquals(1, TvMainAvtivity.chlfocusPOS);
    }

    /** LEFT and RIGHT share one clock: RIGHT waits 3 s after either, LEFT 5 s. */
    @Test
    public void leftAndRightAreThrottled() throws InterruptedException {
        TVPlayVodActivity player = open(0);

        // RIGHT moves to index 1; the next RIGHT and LEFT fall in the window and are ignored.
        // After 3.1 s of real time, LEFT is still inside its 5 s but RIGHT is past its 3 s and
        // reaches index 2. Thread.sleep is used because the throttle follows real time, not the
        // looper's clock.
        press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("小兔子乖乖", text(player, R.id.tv_title));
        press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(player, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("小兔子乖乖", text(player, R.id.tv_title));

        Thread.sleep(3100);
        press(player, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("小兔子乖乖", text(player, R.id.tv_title));
        press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("丢手绢", text(player, R.id.tv_title));
    }

    @Test
    public void atTheEndSingleRepeatReplaysTheSongElseTheLastWrapsToTheFirst() {
        TVPlayVodActivity player = open(2);
        ToggleButton repeat = player.findViewById(R.id.tb_landscape_repeat);

        repeat.performClick();
        assertTrue(Utils.isSingleRepeat());
        // With single repeat on, the end of the 30 s song replays sid 1003 as its second visit;
        // turned off, the last song's end wraps to index 0, sid 1001.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor(() -> visits("1003") == 2);
        assertEquals("丢手绢", text(player, R.id.tv_title));

        repeat.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor(() -> visits("1001") == 1);
        assertEquals("两只老虎", text(player, R.id.tv_title));
    }

    /** Each row cycles from the value it shows, both ways; UP and DOWN move between the rows. */
    @Test
    public void settingRowsWrapBothWaysAndUpDownMoveBetweenThem() {
        TVPlayVodActivity player = open(0);

        // LEFT on the first row gives the value RIGHT gave in the menu test; DOWN, DOWN, UP lands
        // on the second row, where LEFT and RIGHT then step to each other's values.
        press(player, KeyEvent.KEYCODE_MENU);
        press(player, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("高清", setting(player, R.id.item_huazhi));
        press(player, KeyEvent.KEYCODE_DPAD_DOWN);
        press(player, KeyEvent.KEYCODE_DPAD_DOWN);
        press(player, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(player.findViewById(R.id.item_bofang).isFocused());
        press(player, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("单曲循环", setting(player, R.id.item_bofang));
        press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("顺序播放", setting(player, R.id.item_bofang));
    }

    /** The toolbar hides 7 s after it shows, the settings 8 s after MENU (real time: the timers use java.util.Timer). */
    @Test
    public void toolbarAndSettingsHideByThemselves() throws InterruptedException {
        TVPlayVodActivity player = open(0);

        // Each wait polls up to 10 s of real time, enough for the 7 s and 8 s timers.
        assertTrue(waitReal(() -> player.findViewById(R.id.rl_landscape_toolbar).getVisibility() == View.GONE));
        press(player, KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, player.findViewById(R.id.tv_setting_rl).getVisibility());
        assertTrue(waitReal(() -> player.findViewById(R.id.tv_setting_rl).getVisibility() == View.INVISIBLE));
    }

    /** Opens the player on three songs at playIndex, as the main screen does, and waits until the song plays. */
    private TVPlayVodActivity open(int playIndex) {
        ArrayList<SongBean> list = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            SongBean song = new SongBean();
            // Songs get sids 1001 to 1003 in NAMES order and a vuid unique to the run, e.g. run 4,
            // index 2 gives vu-4-2.
            song.setSid(String.valueOf(1001 + i));
            song.setName(NAMES[i]);
            song.setUuid("uuid");
            song.setVuid("vu-" + run + "-" + i);
            song.setPhoto(StubServer.shared().baseUrl() + "img/" + i + ".png");
            list.add(song);
        }
        songs.addAll(list);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TVPlayVodActivity.class)
                .putExtra("songsList", list).putExtra("playIndex", playIndex);
        controller = Robolectric.buildActivity(TVPlayVodActivity.class, intent).setup();
        TVPlayVodActivity player = controller.get();
        // Ready once the starting song's visit arrives, e.g. open(1) waits for sid 1002.
        waitFor(() -> visits(list.get(playIndex).getSid()) == 1);
        return player;
    }

    /** Presses a key as the window does: an arrow that nothing handles moves the focus. */
    private static void press(TVPlayVodActivity player, int keyCode) {
        // Both events carry the same down and event time and no repeat.
        long now = SystemClock.uptimeMillis();
        boolean handled = player.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        player.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // a frame: the views are laid out
        // Only DOWN and UP are moved by hand; LEFT and RIGHT are left entirely to the activity.
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : 0;
        View focused = player.getWindow().getDecorView().findFocus();
        // Focus moves only if the activity ignored the key, some view has focus, and a view lies
        // in that direction.
        if (!handled && direction != 0 && focused != null && focused.focusSearch(direction) != null) {
            focused.focusSearch(direction).requestFocus(direction);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int visits(String sid) {
        // Counts requests whose path ends with /visit/doVisitTVSource.php and whose form sid
        // matches; a form without sid never matches.
        return (int) StubServer.shared().requests().stream()
                .filter(r -> r.path().endsWith("/visit/doVisitTVSource.php") && sid.equals(r.form().get("sid")))
                .count();
    }

    /** Lets the server's thread answer and the player's clock run (0.1 s a round) until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        // Up to 100 rounds, about 2 s real and 10 s of looper time.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
        // One more looper second after success lets the UI finish what the server's answer set
        // off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main looper without moving its clock for up to 10 s of real time. */
    private static boolean waitReal(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    private static String text(TVPlayVodActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private static String setting(TVPlayVodActivity player, int row) {
        // row is a setting row's id; its shown value is in its child tv_set_text_content.
        return ((TextView) player.findViewById(row).findViewById(R.id.tv_set_text_content)).getText().toString();
    }
}
