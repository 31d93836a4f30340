/*
 * Drives the app under Robolectric as a device host would. It reads system properties for the
 * qualifiers, the first Activity, its extras and the steps, then alternates playing one step with
 * reporting the screen. A list of Shown entries models the task's back stack: launch pushes onto
 * it, follow takes in what the front Activity started and drops what is finishing, and finish
 * brings back the one below with its result. A replacement SecurityManager turns System.exit into
 * a recorded status. ended() checks that status, a killed process and an empty stack to stop the
 * run early.
 */
package com.dorronex.tv_erge;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronex.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: the host's part, under Robolectric, and no more. It starts the server stand-in,
 * launches the Activity named by start.activity (with start.extras, e.g. "key=text,n=int:3"),
 * follows what the app starts and finishes as the host would, plays start.steps (key names
 * DPAD_UP/DOWN/LEFT/RIGHT, DPAD_CENTER, BACK, MENU; the device's broadcasts NET_OFF, NET_ON, HOME,
 * TIME_TICK; and wait:MS) and after each step prints what
 * is on screen and writes target/start/step-NN.png. Not part of `mvn test` (the pom excludes it):
 * <pre>mvn -B -q test -Dtest=StartApp -Dstart.activity=com.dorronex.xblergetv.activity.TvSplashActivity -Dstart.steps=wait:7000,DPAD_DOWN</pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
    /** One Activity of the task, as the host keeps it. */
    private static final class Shown
    {
        /**
         * Drives this Activity's lifecycle; every pause, stop, restart, resume and destroy the
         * host performs goes through it.
         */
        final ActivityController<? extends Activity> controller;
        /**
         * A negative code means no result was asked for, so finish delivers none back to the
         * Activity below.
         */
        final int requestCode;
        /**
         * Starts true because setup() leaves a new Activity resumed. Together with stopped, it
         * keeps launch and finish from pausing or stopping the same Activity twice.
         */
        boolean resumed = true;
        boolean stopped;

        Shown(ActivityController<? extends Activity> controller, int requestCode)
        {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    /**
     * Static and volatile because checkExit can run on whichever thread calls System.exit, while
     * start and ended read it on the test thread; once set it is never cleared.
     */
    private static volatile Integer exitStatus;

    /**
     * Index 0 is the bottom of the task and the last element is the Activity in front.
     */
    private final List<Shown> stack = new ArrayList<>();
    private final File out = new File("target/start");
    /**
     * Counts the toasts already printed, so each report prints only the ones shown since the last
     * report.
     */
    private int toastsSeen;

    @Test
    @SuppressWarnings("removal")
    public void start() throws Exception
    {
        System.out.println("server stand-in at " + StubServer.shared().baseUrl());
        // By default the screen is a television in landscape, 960×540 dp at xhdpi; the
        // start.qualifiers property replaces the whole string.
        RuntimeEnvironment.setQualifiers(System.getProperty("start.qualifiers", "w960dp-h540dp-land-television-xhdpi"));
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV has no touch: keys move the focus
        // Pictures from an earlier run are deleted, so a shorter run leaves no stale step files
        // behind.
        out.mkdirs();
        for (File old : out.listFiles((dir, name) -> name.startsWith("step-")))
        {
            old.delete();
        }
        // Kept so the finally block can put it back once the run is over.
        SecurityManager before = System.getSecurityManager();
        // Both checkPermission overrides are empty and allow everything, so only exits are
        // intercepted.
        System.setSecurityManager(new SecurityManager()
        {
            @Override
            public void checkPermission(Permission permission)
            {
            }

            @Override
            public void checkPermission(Permission permission, Object context)
            {
            }

            @Override
            public void checkExit(int status)
            {
                // Records the status and throws, so System.exit unwinds out of the app's code
                // instead of ending the JVM running the test.
                exitStatus = status;
                throw new SecurityException("System.exit(" + status + ") stopped by the host");
            }
        });
        try
        {
            Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                    System.getProperty("start.activity", "com.dorronex.tv_erge.activity.SplashActivity"));
            putExtras(intent, System.getProperty("start.extras", ""));
            // -1: the first Activity is not started for a result.
            launch(intent, -1);
            // Followed before the first report, so an Activity that starts another and finishes at
            // once is already replaced when step 0 is printed.
            follow();
            report(0, "start");
            String[] steps = System.getProperty("start.steps", "").split(",");
            // The remaining steps are skipped once the app has ended.
            for (int i = 0; i < steps.length && ended() == null; i++)
            {
                // Blank entries are skipped, such as the single "" that an empty start.steps
                // splits into. Numbering still uses i + 1, so "wait:100,,BACK" reports steps 1 and
                // 3.
                if (!steps[i].isBlank())
                {
                    play(steps[i].trim());
                    report(i + 1, steps[i].trim());
                }
            }
        }
        catch (RuntimeException | Error e)
        {
            // An exception thrown after an exit was intercepted is the expected unwinding and is
            // swallowed; anything else fails the test.
            if (exitStatus == null)
            {
                throw e;
            }
        }
        finally
        {
            // Restored even when the run throws, so later tests keep the normal manager.
            System.setSecurityManager(before);
        }
        if (ended() != null)
        {
            System.out.println(ended());
        }
    }

    /**
     * Each comma-separated "name=value" pair becomes one extra. The prefixes int:, long: and bool:
     * choose the type; any other value is a String. Example: "key=text,n=int:3" puts the String
     * "text" and the int 3. Splitting with a limit of 2 keeps further '=' in the value, so "q=a=b"
     * gives "a=b". A pair without '=', including the empty default, is skipped.
     * Boolean.parseBoolean reads anything other than "true" (ignoring case) as false.
     */
    private static void putExtras(Intent intent, String extras)
    {
        for (String extra : extras.split(","))
        {
            String[] pair = extra.split("=", 2);
            if (pair.length < 2)
            {
                continue;
            }
            String value = pair[1];
            if (value.startsWith("int:"))
            {
                intent.putExtra(pair[0], Integer.parseInt(value.substring(4)));
            }
            else if (value.startsWith("long:"))
            {
                intent.putExtra(pair[0], Long.parseLong(value.substring(5)));
            }
            else if (value.startsWith("bool:"))
            {
                intent.putExtra(pair[0], Boolean.parseBoolean(value.substring(5)));
            }
            else
            {
                intent.putExtra(pair[0], value);
            }
        }
    }

    /** Why the app has ended (its process, or no Activity left), or null while it runs. */
    private String ended()
    {
        // An intercepted exit is reported first, then a killed process, then an empty task.
        if (exitStatus != null)
        {
            return "app exited (System.exit " + exitStatus + ")";
        }
        if (ShadowProcess.wasKilled(Process.myPid()))
        {
            return "app killed its process (Process.killProcess)";
        }
        return stack.isEmpty() ? "no Activity left: the app's task has ended" : null;
    }

    private Shown top()
    {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private void launch(Intent intent, int requestCode) throws Exception
    {
        // Only consulted for implicit intents; an explicit component's class name takes precedence
        // on the next line.
        ActivityInfo info = intent.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0);
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : info == null ? null : info.name;
        Class<? extends Activity> type;
        try
        {
            // The NullPointerException case covers a name that is null because neither the
            // component nor the package manager named an Activity.
            type = Class.forName(name).asSubclass(Activity.class);
        }
        catch (ClassNotFoundException | NullPointerException e)
        {
            // Such intents are printed and dropped, so the stack and the lifecycles are left as
            // they were.
            System.out.println("started, not followed (no such Activity here): " + intent);
            return;
        }
        System.out.println("host: start " + name + (requestCode >= 0 ? " for result " + requestCode : ""));
        // The Activity below is paused before the new one is built and stopped only after it has
        // been set up, matching the platform's order.
        Shown below = top();
        if (below != null && below.resumed)
        {
            below.controller.pause();
            below.resumed = false;
        }
        stack.add(new Shown(Robolectric.buildActivity(type, intent).setup(), requestCode));
        // A finishing Activity is left unstopped here; finish stops and destroys it once.
        if (below != null && !below.controller.get().isFinishing())
        {
            below.controller.stop();
            below.stopped = true;
        }
    }

    /** Lets the main looper run, then follows the Activities started and finished until none are. */
    private void follow() throws Exception
    {
        // Passes repeat until one neither launches nor finishes anything, because a newly launched
        // Activity can start or finish others in turn.
        boolean changed = true;
        while (changed && !stack.isEmpty())
        {
            // Runs the work posted to the main thread first, so starts and finishes queued by
            // handlers are already recorded.
            shadowOf(getMainLooper()).idle();
            changed = false;
            // Only the front Activity's started intents are read.
            ShadowActivity shadow = shadowOf(top().controller.get());
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            for (ShadowActivity.IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; )
            {
                started.add(next);
            }
            // The application keeps its own queue of started Activities; it is emptied too, since
            // the starts were just taken over here.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            // Reversing makes the last intent drained the first launched. Because each launch
            // pushes onto the stack, the first intent drained ends up in front.
            Collections.reverse(started);
            for (ShadowActivity.IntentForResult next : started)
            {
                launch(next.intent, next.requestCode);
                changed = true;
            }
            // Walks from the top down, so removing index i leaves the indices still to be visited
            // unchanged.
            for (int i = stack.size() - 1; i >= 0; i--)
            {
                if (stack.get(i).controller.get().isFinishing())
                {
                    finish(i);
                    changed = true;
                }
            }
        }
    }

    /** Ends the finishing Activity at index i; if it was in front, the one below comes back with its result. */
    private void finish(int i)
    {
        Shown done = stack.remove(i);
        Activity activity = done.controller.get();
        System.out.println("host: finish " + activity.getClass().getName());
        // Only a resumed Activity is paused; one that was already paused by a later launch is not
        // paused again.
        if (done.resumed)
        {
            done.controller.pause();
        }
        Shown below = top();
        // After the removal, i == stack.size() means the removed Activity was in front. Only then
        // does the one below come back, and only if it is not finishing itself.
        if (i == stack.size() && below != null && !below.controller.get().isFinishing())
        {
            // Restart comes before the result and the resume, so the returning Activity gets
            // onActivityResult before onResume, as on a device.
            if (below.stopped)
            {
                below.controller.restart();
                below.stopped = false;
            }
            // The result code and data are read from the finished Activity's shadow and delivered
            // only if it was started for a result.
            if (done.requestCode >= 0)
            {
                ShadowActivity result = shadowOf(activity);
                shadowOf(below.controller.get()).callOnActivityResult(done.requestCode, result.getResultCode(), result.getResultIntent());
            }
            below.controller.resume();
            below.resumed = true;
        }
        // Stopped unless launch already stopped it, then destroyed either way.
        if (!done.stopped)
        {
            done.controller.stop();
        }
        done.controller.destroy();
    }

    private void play(String step) throws Exception
    {
        if (step.startsWith("wait:"))
        {
            // Advances the main looper clock in slices of at most 100 ms, each after a 20 ms real
            // sleep, so background threads can post their answers. Example: wait:250 runs slices
            // of 100, 100 and 50 ms. The Activity stack is followed after each slice, and the wait
            // stops early if the app ends.
            long ms = Long.parseLong(step.substring(5));
            for (long done = 0; done < ms && ended() == null; done += 100)
            {
                Thread.sleep(20);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - done)));
                follow();
            }
            return;
        }
        // A device broadcast needs no key; its receivers run on the idle, then any Activities they
        // start or finish are followed.
        if (device(step))
        {
            shadowOf(getMainLooper()).idle();
            follow();
            return;
        }
        // The step name gets the KEYCODE_ prefix, so DPAD_UP maps to KEYCODE_DPAD_UP; an unknown
        // name stops the run with an exception.
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + step);
        if (code == KeyEvent.KEYCODE_UNKNOWN)
        {
            throw new IllegalArgumentException("unknown step " + step);
        }
        long now = SystemClock.uptimeMillis();
        // Down and up share one down time, with the up 50 ms later. Idling between them lets work
        // posted by the down run before the up arrives.
        key(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        shadowOf(getMainLooper()).idle();
        key(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, code, 0));
        follow();
    }

    /**
     * The device's own broadcasts: NET_OFF and NET_ON (the network is lost or back, on Wi-Fi),
     * HOME (the home key closes the system dialogs) and TIME_TICK (a minute passed).
     */
    private static boolean device(String step)
    {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        switch (step)
        {
            case "NET_OFF":
                // No active network is how the app sees being offline once the connectivity
                // broadcast arrives.
                shadowOf(connectivity).setActiveNetworkInfo(null);
                app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                return true;
            case "NET_ON":
                // A connected Wi-Fi network is installed before the same broadcast is sent.
                shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
                app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                return true;
            case "HOME":
                app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
                return true;
            case "TIME_TICK":
                app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
                return true;
            default:
                // Any other name is left for play to treat as a key.
                return false;
        }
    }

    /**
     * Sends the key to the window in front: a shown dialog's, a shown popup's, or the Activity's.
     * An arrow key that nothing handles moves the focus, as the window itself does on a device.
     */
    private void key(KeyEvent event)
    {
        // A showing dialog takes the key before a popup, and a popup before the front Activity;
        // with no window at all the key is dropped.
        Dialog dialog = shownDialog();
        PopupWindow popup = shownPopup();
        View root;
        boolean handled;
        if (dialog != null)
        {
            root = dialog.getWindow().getDecorView();
            handled = dialog.dispatchKeyEvent(event);
        }
        else if (popup != null)
        {
            root = popup.getContentView().getRootView();
            handled = root.dispatchKeyEvent(event);
        }
        else if (top() != null)
        {
            root = top().controller.get().getWindow().getDecorView();
            handled = top().controller.get().dispatchKeyEvent(event);
        }
        else
        {
            return;
        }
        // The fallback focus move happens only on the down event of an arrow key that nothing
        // handled while some view has focus. When focusSearch finds nothing (at an edge), the
        // focus stays where it is.
        int direction = focusDirection(event.getKeyCode());
        View focused = root.findFocus();
        if (!handled && event.getAction() == KeyEvent.ACTION_DOWN && direction != 0 && focused != null)
        {
            View next = focused.focusSearch(direction);
            if (next != null)
            {
                next.requestFocus(direction);
            }
        }
    }

    /** The way the window moves the focus for an arrow key that nothing handled; 0 for other keys. */
    public static int focusDirection(int keyCode)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_DPAD_UP:
                return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return View.FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return View.FOCUS_RIGHT;
            default:
                return 0;
        }
    }

    private static Dialog shownDialog()
    {
        // The list can still hold dialogs that were dismissed, so it is walked newest first and
        // the first one still showing wins.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--)
        {
            if (dialogs.get(i).isShowing())
            {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private static PopupWindow shownPopup()
    {
        // Only the latest popup is considered; an older one still showing is not found.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    private void report(int n, String step) throws Exception
    {
        System.out.println("==== step " + n + ": " + step);
        // With no Activity left there is nothing to print or draw.
        if (stack.isEmpty())
        {
            return;
        }
        StringBuilder names = new StringBuilder();
        // Names the task from bottom to front joined by " > ", for example "SplashActivity >
        // MainActivity".
        stack.forEach(s -> names.append(names.length() == 0 ? "" : " > ").append(s.controller.get().getClass().getSimpleName()));
        Activity front = top().controller.get();
        System.out.println("foreground: " + front.getClass().getName() + "   (task: " + names + ")");
        View decor = front.getWindow().getDecorView();
        printViews(decor, 1);
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++)
        {
            // The text is read from the toast shadow's "text" field by reflection.
            System.out.println("toast: \"" + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text") + "\"");
        }
        // Width and height are kept at least 1, because Bitmap.createBitmap rejects a zero size
        // when the decor view was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = shownDialog();
        if (dialog != null)
        {
            System.out.println("dialog: " + dialog.getClass().getName());
            View window = dialog.getWindow().getDecorView();
            printViews(window, 1);
            // The Activity is dimmed with half-transparent black, then the dialog window is drawn
            // centred over it. Example: a 1920 px wide picture and an 800 px dialog give x = 560.
            canvas.drawColor(0x80000000);
            drawOver(canvas, window, (bitmap.getWidth() - window.getWidth()) / 2, (bitmap.getHeight() - window.getHeight()) / 2);
        }
        PopupWindow popup = shownPopup();
        if (popup != null)
        {
            System.out.println("popup: " + popup.getContentView().getClass().getSimpleName());
            View window = popup.getContentView().getRootView();
            printViews(window, 1);
            // A popup is drawn at the x and y of its window layout params, not centred.
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            drawOver(canvas, window, params.x, params.y);
        }
        // Two-digit numbers keep the files in order: step 3 writes step-03.png.
        File png = new File(out, String.format("step-%02d.png", n));
        try (FileOutputStream file = new FileOutputStream(png))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        System.out.println("picture: " + png.getPath());
    }

    private static void drawOver(Canvas canvas, View window, int x, int y)
    {
        // Save and restore keep the translation from shifting anything drawn onto the canvas
        // later.
        canvas.save();
        canvas.translate(x, y);
        window.draw(canvas);
        canvas.restore();
    }

    /** Prints the shown views that have an id, a text or the focus or selection, indented by depth. */
    private static void printViews(View view, int depth)
    {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown())
        {
            return;
        }
        StringBuilder line = new StringBuilder();
        if (view.getId() != View.NO_ID)
        {
            // An id that does not come from the app's resources makes the name lookup throw, and
            // the bare number is printed instead.
            try
            {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            }
            catch (RuntimeException e)
            {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            // Newlines are escaped so each view stays on one printed line.
            line.append(" \"").append(((TextView) view).getText().toString().replace("\n", "\\n")).append('"');
        }
        line.append(view.isFocused() ? " [focused]" : "").append(view.isSelected() ? " [selected]" : "");
        if (line.length() > 0)
        {
            System.out.println("  ".repeat(depth) + view.getClass().getSimpleName() + line);
        }
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
            {
                // Children of a printed view go one level deeper; children of an unprinted view
                // keep its depth, so the indentation follows printed ancestors only.
                printViews(group.getChildAt(i), line.length() > 0 ? depth + 1 : depth);
            }
        }
    }
}
