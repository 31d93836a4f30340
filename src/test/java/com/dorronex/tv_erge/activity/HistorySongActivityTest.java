/*
 * Tests the history screen against the play records kept by the stub server. Records are first
 * posted through ProgramLoader's upload call and awaited, then the Activity is opened and its list
 * compared. The second test drives the lifecycle by hand: it posts a record while the screen is
 * stopped and expects it to show once the screen is restarted and resumed.
 */
package com.dorronex.tv_erge.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorronex.stubserver.StubServer;
import com.dorronex.tv_erge.R;
import com.dorronex.tv_erge.network.ProgramLoader;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The history screen: the records posted for this device come back as a list; a song past its
 * deadline opens nothing, another opens the player on its group at that video.
 */
@RunWith(RobolectricTestRunner.class)
public class HistorySongActivityTest {

    @Before
    public void forgetRecords() {
        // Runs before each test, so records posted by another test never show up in this one's
        // list.
        StubServer.shared().clear();
    }

    @Test
    public void postedRecordsComeBackAndOnlyOnesStillOnlineOpenThePlayer() throws InterruptedException {
        // Both records are stored before the screen opens, so its first load returns two items.
        record("1006", 1, 102);
        record("1010", 3, 104);
        HistorySongActivity activity = Robolectric.buildActivity(HistorySongActivity.class).setup().get();
        TvRecyclerView list = activity.findViewById(R.id.tv_history_list);
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("小燕子", title(list, 0));
        assertEquals("数鸭子", title(list, 1));

        // 数鸭子's deadline has passed.
        list.getChildAt(1).performClick();
        // The toast and the absence of any started Activity together show that the click was
        // refused.
        assertEquals("该视频已下架", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        list.getChildAt(0).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(TVPlayVodActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(3, player.getIntExtra("type_song", 0));
        // Only the video id and the group id are passed, together with the fetch flag, rather than
        // a list of songs.
        assertEquals(true, player.getBooleanExtra("fetch_group", false));
        assertEquals(1010L, player.getLongExtra("play_id", 0));
        assertEquals(104, player.getIntExtra("group_id", 0));
    }

    @Test
    public void noRecordsShowTheTipAndRecordsPostedMeanwhileShowOnReturn() throws InterruptedException {
        ActivityController<HistorySongActivity> controller = Robolectric.buildActivity(HistorySongActivity.class).setup();
        HistorySongActivity activity = controller.get();
        // With no records, the tip is shown and the list is hidden.
        waitUntil(() -> activity.findViewById(R.id.tv_tips).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_history_list).getVisibility());

        // As while the player is on top.
        controller.pause().stop();
        // Posted while the screen is stopped, so it can only show up if the screen reloads on its
        // way back.
        record("1011", 3, 104);
        // Restart and resume are what bring the new record into the list and hide the tip again.
        controller.restart().resume();
        TvRecyclerView list = activity.findViewById(R.id.tv_history_list);
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_tips).getVisibility());
        assertEquals("蜗牛与黄鹂鸟", title(list, 0));
    }

    private static void record(String videoId, int classId, int groupId) throws InterruptedException {
        // The count before the upload is taken, so the wait below ends only once this record has
        // been stored. The last argument, 20, is passed through as is.
        int before = StubServer.shared().playRecords().size();
        new ProgramLoader().upLoadHistoryVideoResp(videoId, classId, groupId, 20).subscribe();
        waitUntil(() -> StubServer.shared().playRecords().size() > before);
    }

    private static String title(TvRecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_grid_name)).getText().toString();
    }

    /**
     * Polls up to 200 rounds of a 20 ms real sleep plus 100 ms of looper time, which is about 4 s
     * real and 20 s on the looper. On timeout it returns silently, leaving the following
     * assertions to fail.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
