/*
 * Tests the name-dialog path of a score submit in three cases where nothing reaches the test
 * server: an empty name, no device id and an unreachable server. submit asks to submit a score of
 * 50, types the name and presses the positive button. It idles the main looper around both steps
 * so the dialog and its handlers run.
 */
package com.solbelor.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.solbelor.glowsnake.GameBoxTestCase;
import com.solbelor.glowsnake.GameSystem;
import com.solbelor.glowsnake.R;
import com.solbelor.glowsnake.Snake;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A game's score submitted with the name dialog, where it can't reach the ranking.
 */
public class SubmitFailuresTest extends GameBoxTestCase {
    private Snake snake;

    @Before
    public void openGame() {
        snake = Robolectric.buildActivity(Snake.class).setup().get();
    }

    private void submit(String name) {
        GameSystem.getInstance().submitClicked(50);
        // Idling runs the posted work that shows the dialog, before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emptyNameSendsNothing() {
        submit("");
        assertEquals(snake.getString(R.string.gamebox_name_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(server.scores.isEmpty());
    }

    @Test
    public void noDeviceIdSendsNothing() {
        // With ANDROID_ID null and no telephony id set, DeviceInfo returns an empty string, which
        // the submit must reject with the id error.
        Settings.Secure.putString(snake.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        submit("Ann");
        assertEquals(snake.getString(R.string.gamebox_get_imei_error), ShadowToast.getTextOfLatestToast());
        assertTrue(server.scores.isEmpty());
    }

    @Test
    public void serverDownEndsInSubmitFailed() throws Exception {
        shadowOf(snake.getSystemService(TelephonyManager.class)).setDeviceId("imei-1");
        server.stop();
        submit("Ann");
        String failed = snake.getString(R.string.submit_failed);
        // The failure toast follows a background request, so the test waits for it rather than
        // idling once.
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
    }
}
