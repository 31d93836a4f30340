package com.dorronex.xblergetv.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dorronex.tv_erge.view.TvGridView;
import com.dorronex.tv_erge.view.TvListView;
import com.dorronex.xblergetv.R;
import com.dorronex.xblergetv.dao.factory.ErgeDaoFactory;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * What the jobs' tests do as the user and the host: open the main screen once the channels are in,
 * move the channel list, press keys, and let the clock and the server's answers run.
 */
public final class MainScreen {

    private MainScreen() {
    }

    /** Advances the main looper's clock by ms, letting background requests finish. */
    public static void idle(long ms) {
        for (long done = 0; done < ms; done += 100) {
            sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    public static void await(String what, BooleanSupplier condition) {
        // the first requests of a run load the HTTP client's classes: allow 20 real seconds
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle(100);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Waits in real time only, the main looper standing still. */
    public static void awaitOffMainThread(String what, BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            sleep(20);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** The main screen, opened by the splash once the start's lists are in. */
    public static TvMainAvtivity open() {
        TvSplashActivity splash = Robolectric.buildActivity(TvSplashActivity.class).setup().get();
        await("the start's lists have come", () -> ErgeDaoFactory.isChannelSuccess && ErgeDaoFactory.isTvLunboSuccess
                && ErgeDaoFactory.isTvRECSuccess && !threadRuns("com.dorronex.xblergetv.task.AppStartTask"));
        idle(6000);
        TvMainAvtivity.netStateLow = false;
        TvMainAvtivity main = Robolectric.buildActivity(TvMainAvtivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        idle(300);
        return main;
    }

    /** Moves the list's focus to the item named name, as the arrow keys do. */
    public static void select(TvMainAvtivity main, String name) {
        TvListView list = main.findViewById(R.id.tv_index_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(name)) {
                list.getChildAt(i).requestFocus();
                return;
            }
        }
        throw new AssertionError("no list item " + name);
    }

    public static List<String> itemNames(TvListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    public static void press(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle(200);
    }

    /** The pane of the main screen that is on screen. */
    public static Fragment shownPane(TvMainAvtivity main) {
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            View view = fragment.getView();
            if (view != null && view.isShown() && view.getParent() == main.findViewById(R.id.id_content)) {
                assertTrue("one pane at a time", shown == null);
                shown = fragment;
            }
        }
        return shown;
    }

    /** The song names that a grid shows, in the order it built them. */
    public static List<String> songNames(TvGridView grid) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.tv_grid_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static boolean threadRuns(String className) {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
