/*
 * Tests the two ways the home Activity ends under Robolectric. Back opens a dialog whose cancel
 * and confirm buttons are clicked in turn. Close-system-dialogs broadcasts with different reasons
 * show which reason finishes it. The stub server's log lines show whether the confirm path sent
 * its request.
 */
package com.dorronex.tv_erge;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.dorronex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/**
 * Leaving the home screen: Back asks through the exit dialog, whose confirm button logs the logout
 * and ends the app; the home key ends it too, other reasons for closing the system dialogs don't.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void backOpensTheExitDialogCancelKeepsTheAppConfirmLogsOutAndEndsIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cleared after setup, so only requests sent by the exit path below can match the log
        // check.
        StubServer.shared().clear();

        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel must dismiss the dialog and leave the Activity running; a second Back then opens
        // a fresh dialog.
        dialog.findViewById(R.id.tv_exit_cancel_id).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_exit_sure_id).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
        // The request goes out off the test thread, so this polls for up to 500 × 20 ms = 10 s and
        // stops as soon as a line containing the id 2 field shows up.
        for (int i = 0; i < 500 && StubServer.shared().logs().stream().noneMatch(l -> l.contains("\"id\":\"2\"")); i++) {
            Thread.sleep(20);
        }
        // The matching line must also carry a "te" field.
        assertTrue(StubServer.shared().logs().stream().anyMatch(l -> l.contains("\"id\":\"2\"") && l.contains("\"te\":\"")));
    }

    @Test
    public void onlyTheHomeKeyReasonEndsTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent close = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // One broadcast has another reason and one has no reason extra at all; after idling,
        // neither may finish the Activity.
        main.sendBroadcast(new Intent(close).putExtra("reason", "recentapps"));
        main.sendBroadcast(close);
        shadowOf(getMainLooper()).idle();
        assertFalse(main.isFinishing());

        // The home-key case is expected to exit with status 0, so it runs inside ExitTrap.run and
        // the returned status is compared.
        Integer exit = ExitTrap.run(() -> {
            main.sendBroadcast(new Intent(close).putExtra("reason", "homekey"));
            shadowOf(getMainLooper()).idle();
        });
        assertTrue(main.isFinishing());
        assertEquals(Integer.valueOf(0), exit);
    }
}
