/*
 * Robolectric tests that drive the main screen through the MainScreen helpers and check which pane
 * the channel list shows, which requests reach the StubServer, and which toasts and dialogs
 * appear. ErgeDaoFactory.TopicstjEngine caches each channel's songs under the channel id, so a
 * test that needs a first fetch clears it first. A fetch finishes on another thread, so tests wait
 * off the main thread for the key and then idle the looper, which lets the posted pane switch run.
 * The static cache, TvMainAvtivity.netStateLow and the api_url system property are shared by every
 * test in the process.
 */
package com.dorronex.xblergetv.activity;

import static com.dorronex.xblergetv.activity.MainScreen.await;
import static com.dorronex.xblergetv.activity.MainScreen.awaitOffMainThread;
import static com.dorronex.xblergetv.activity.MainScreen.idle;
import static com.dorronex.xblergetv.activity.MainScreen.itemNames;
import static com.dorronex.xblergetv.activity.MainScreen.open;
import static com.dorronex.xblergetv.activity.MainScreen.press;
import static com.dorronex.xblergetv.activity.MainScreen.select;
import static com.dorronex.xblergetv.activity.MainScreen.shownPane;
import static com.dorronex.xblergetv.activity.MainScreen.songNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dorronex.stubserver.StubServer;
import com.dorronex.tv_erge.ExitTrap;
import com.dorronex.tv_erge.view.TvGridView;
import com.dorronex.tv_erge.view.TvListView;
import com.dorronex.xblergetv.R;
import com.dorronex.xblergetv.dao.factory.ErgeDaoFactory;
import com.dorronex.xblergetv.fragment.FirstIndexFragment;
import com.dorronex.xblergetv.fragment.PlayrecordFragment;
import com.dorronex.xblergetv.fragment.TvChannalFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The earlier version's main screen: its channel list, the panes the list shows, the way back to
 * the list and out of the app, and the network-check dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class TvMainAvtivityTest {

    @Test
    public void channelListShowsHistoryHomeAndEachChannelWithItsSongs() {
        // Clearing the cache forces the fetch checked below, and clearing the request log makes
        // the request check see only this test's requests.
        ErgeDaoFactory.TopicstjEngine.clearSongList();
        StubServer.shared().clear();
        TvMainAvtivity main = open();
        TvListView list = main.findViewById(R.id.tv_index_list_view);
        // Two fixed entries come first, then the channel names in the order the list holds them.
        assertEquals(Arrays.asList("历 史", "首 页", "经典", "动物", "游戏"), itemNames(list));

        select(main, "历 史");
        // Lets the fragment transaction commit before shownPane reads the container.
        idle(200);
        assertTrue(shownPane(main) instanceof PlayrecordFragment);

        // A channel not fetched yet is asked of the server; its pane shows once the answer is in.
        select(main, "动物");
        // The wait runs off the main thread because the fetch is not on it; "22" is the tid of
        // this channel, as the request check below confirms.
        awaitOffMainThread("the channel's songs came", () -> ErgeDaoFactory.TopicstjEngine.containsKey("22"));
        // Lets the pane switch that is posted after the songs arrive run on the main looper.
        idle(300);
        assertTrue(StubServer.shared().requests().stream().anyMatch(r -> r.path().equals("/xblerge/getTVTopicInfo.php")
                && "22".equals(r.form().get("tid"))));
        assertTrue(shownPane(main) instanceof TvChannalFragment);
        // The label keeps its surrounding spaces, and 3 matches the three names checked next.
        assertEquals(" 共 3 首 ", ((TextView) shownPane(main).getView().findViewById(R.id.tx_channal_size)).getText().toString());
        assertEquals(Arrays.asList("拔萝卜", "小兔子乖乖", "数鸭子"),
                songNames((TvGridView) shownPane(main).getView().findViewById(R.id.tv_channal_list)));

        select(main, "首 页");
        // The home pane is ready once key "2" is cached.
        awaitOffMainThread("all songs came", () -> ErgeDaoFactory.TopicstjEngine.containsKey("2"));
        idle(300);
        assertTrue(shownPane(main) instanceof FirstIndexFragment);
        // A fetch that succeeds raises no warning toast.
        assertTrue(ShadowToast.getLatestToast() == null);
    }

    /** A channel whose songs don't come: the screen answers at once, and the warning shows 12 s later. */
    @Test
    public void aChannelThatDoesNotComeLeavesTheScreenAnsweringThenWarns() {
        // The screen opens before the cache is cleared, so only the channel selection has to
        // fetch.
        TvMainAvtivity main = open();
        ErgeDaoFactory.TopicstjEngine.clearSongList();
        // The old value is saved so the finally block can restore it for the other tests.
        String server = System.getProperty("xblergetv.api_url");
        // Port 1 on loopback refuses the connection, so the fetch fails or hangs without ever
        // answering.
        System.setProperty("xblergetv.api_url", "http://127.0.0.1:1/"); // the server can't be reached
        try {
            long start = System.currentTimeMillis();
            select(main, "动物");
            idle(300);
            // This is wall-clock time under 2000 ms, so the fetch was not awaited on the main
            // thread.
            assertTrue("the main thread did not wait", System.currentTimeMillis() - start < 2000);
            // Advancing the looper clock 12000 ms lets the delayed warning fire.
            idle(12000);
        } finally {
            System.setProperty("xblergetv.api_url", server);
        }
        assertEquals("网络信号状态不佳，请检查网络...", ShadowToast.getTextOfLatestToast());
    }

    /** A pane that the list leaves is taken out: the home pane under a channel that came late, and each channel's. */
    @Test
    public void eachSwitchTakesOutThePaneItLeaves() {
        // The home pane loads fully first, so the first channel pane replaces a home pane that is
        // already shown.
        TvMainAvtivity main = open();
        select(main, "首 页");
        awaitOffMainThread("all songs came", () -> ErgeDaoFactory.TopicstjEngine.containsKey("2"));
        idle(300);
        // The cache is cleared after home so that each channel's pane arrives only after its
        // fetch.
        ErgeDaoFactory.TopicstjEngine.clearSongList();
        // "经典" comes twice, so the last switch goes to a channel that is already cached.
        for (String channel : Arrays.asList("游戏", "经典", "动物", "经典")) {
            Fragment before = shownPane(main);
            select(main, channel);
            // The test compares against the previous pane instance, because a channel pane
            // replaced by another channel pane has the same type.
            await(channel + "'s pane", () -> shownPane(main) != before && shownPane(main) instanceof TvChannalFragment);
        }
        // Exactly one channel or home fragment is left, so each of the four switches removed the
        // pane it left.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TvChannalFragment || f instanceof FirstIndexFragment).count());
    }

    @Test
    public void backReturnsToTheListThenAsksBeforeLeaving() {
        TvMainAvtivity main = open();
        select(main, "经典");
        idle(300);
        // Moving right takes the focus out of the list and into the pane.
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        TvListView list = main.findViewById(R.id.tv_index_list_view);
        assertFalse(list.hasFocus());

        // The first Back returns focus to the list item last selected, not to the top item.
        press(main, KeyEvent.KEYCODE_BACK);
        assertTrue(list.hasFocus());
        assertEquals("经典", ((TextView) list.findFocus()).getText().toString());

        // The second Back opens the exit dialog, and cancelling it only dismisses it.
        press(main, KeyEvent.KEYCODE_BACK);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.tv_exit_cancel_id).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        press(main, KeyEvent.KEYCODE_BACK);
        // The confirm button finishes the activity, and ExitTrap.run hands back the status of 0
        // checked below.
        Integer status = ExitTrap.run(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit_sure_id).performClick());
        assertTrue(main.isFinishing());
        assertEquals(Integer.valueOf(0), status);
    }

    @Test
    public void aWeakNetworkOnlyWarnsOnEachSwitchUntilTheNetworkComesBack() {
        TvMainAvtivity main = open();
        Fragment before = shownPane(main);
        // The flag is set directly, with no broadcast.
        TvMainAvtivity.netStateLow = true;
        select(main, "动物");
        idle(300);
        // While the flag is set, a selection only warns and keeps the same pane instance.
        assertEquals("网络信号状态不佳，请检查网络...", ShadowToast.getTextOfLatestToast());
        assertSame(before, shownPane(main));

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Gives the app a connected Wi-Fi network, so that the broadcast reports that the network
        // is back.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(200);
        // After the broadcast, selecting fetches channel 23 and switches panes again.
        select(main, "游戏");
        awaitOffMainThread("the channel's songs came", () -> ErgeDaoFactory.TopicstjEngine.containsKey("23"));
        idle(300);
        assertTrue(shownPane(main) instanceof TvChannalFragment);
    }

    @Test
    public void lostNetworkOpensTheNetworkCheckDialog() {
        TvMainAvtivity main = open();
        idle(3500); // the start's progress dialog goes
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection at all.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The cancel id spelled tv_exit_cancle_id tells this dialog apart from the exit dialog,
        // whose id is tv_exit_cancel_id.
        assertTrue(dialog.findViewById(R.id.tv_exit_cancle_id) != null);
    }
}
