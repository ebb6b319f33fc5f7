/*
 * Plays the Snake activity on a fake GL surface and moves the game clock by hand: touch() presses
 * menu buttons or steers, and step() advances the native game by 200 ms. Each test then checks the
 * sounds played, the vibration, the score dialog, what reached the stub server and the stored
 * preferences. The first apple lies three steps ahead of the start, and the tests count steps from
 * there.
 */
package com.solbelor.glowsnake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.solbelor.gamebox.HighScore;
import com.solbelor.util.storage.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

public class SnakeGameTest extends GameBoxTestCase {
    private ActivityController<Snake> controller;
    private Snake snake;
    /**
     * The game clock handed to step; JUnit makes a new test instance per method, so it starts at 0
     * in every test.
     */
    private long time = 0;

    @Before
    public void openGame() throws Exception {
        controller = Robolectric.buildActivity(Snake.class).setup();
        snake = controller.get();
        surfaceReady(snake, false);
        // Sounds played while the game opened are dropped so that only the test's own sounds
        // count.
        sounds().clearPlayed();
    }

    private void touch(float x, float y) {
        // Only ACTION_DOWN is sent; the game reacts to the press without a release.
        snake.surfaceView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /**
     * The tests treat true as the snake still alive and false as the game lost.
     */
    private boolean step() {
        time += 200;
        return SnakeJNIWrapper.getInstance().step(time);
    }

    @Test
    public void playSteerEatAndHitTheBorder() throws Exception {
        ShadowSoundPool sounds = sounds();
        touch(240, 120); // Play
        assertTrue(sounds.wasResourcePlayed(R.raw.button));
        assertTrue(step() && step());
        assertFalse(sounds.wasResourcePlayed(R.raw.eat));
        assertTrue(step()); // the first apple lies three cells ahead
        assertTrue(sounds.wasResourcePlayed(R.raw.eat));
        snake.renderer.onDrawFrame(null);
        touch(240, 100); // above the head, at row 15 of 30: turn up
        // Fifteen moves take the head from row 15 to row 0; the sixteenth leaves the grid and is
        // the first to return false.
        for (int i = 0; i < 15; i++) {
            assertTrue(step());
        }
        assertFalse(sounds.wasResourcePlayed(R.raw.lost));
        assertFalse(step());
        assertTrue(sounds.wasResourcePlayed(R.raw.hitborder));
        assertTrue(sounds.wasResourcePlayed(R.raw.lost));
        Vibrator vibrator = (Vibrator) snake.getSystemService(Context.VIBRATOR_SERVICE);
        // A loss vibrates for 150 ms.
        assertEquals(150, shadowOf(vibrator).getMilliseconds());
    }

    /** Play, eat the first apple (10 points), then run into the right border. */
    private void scoreTenAndLose() {
        touch(240, 120);
        // The third step eats the apple; the tenth is the first to return false.
        for (int i = 0; i < 9; i++) {
            assertTrue(step());
        }
        assertFalse(step());
    }

    @Test
    public void pausedSnakeDoesNotMove() throws Exception {
        touch(240, 120);
        controller.pause();
        for (int i = 0; i < 5; i++) {
            // Time still advances by 200 per step here, so after resume the clock has jumped by
            // 1000 ms.
            step();
        }
        controller.resume();
        surfaceReady(snake, false); // the paused GL view makes its surface anew
        step();
        step();
        // The apple still needs all three steps after resume, which shows the five paused steps
        // moved nothing.
        assertFalse(sounds().wasResourcePlayed(R.raw.eat));
        step();
        assertTrue(sounds().wasResourcePlayed(R.raw.eat));
    }

    @Test
    public void submitFromTheGameOverScreenReachesTheServer() throws Exception {
        // The device id, readable once the permission is granted, is the key the server stores the
        // user name under.
        shadowOf(snake.getSystemService(TelephonyManager.class)).setDeviceId("imei-1");
        shadowOf(snake.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        scoreTenAndLose();
        touch(240, 120); // Submit
        // Idling lets the Submit touch put the name dialog on screen.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText("Ann");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The rank arrives from the server on a background thread, so the test waits for the
        // toast.
        waitFor(() -> "\nYour rank in global: 1".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Ann", server.users.get("imei-1"));
        assertEquals(10, server.scores.get(0).getInt("score"));
        // The submitted score and name are also kept locally as the high score.
        assertEquals(10, Prefs.getInt(snake, "high_score", 0));
        assertEquals("Ann", Prefs.getString(snake, "high_score_name", null));
    }

    @Test
    public void menuOpensGameBoxAndMoreGames() {
        // With no game started the menu is showing; y 240 and 360 are its GameBox and More
        // buttons.
        touch(240, 240); // GameBox
        Intent highScore = shadowOf(snake).getNextStartedActivity();
        assertEquals(HighScore.class.getName(), highScore.getComponent().getClassName());
        assertEquals("com.solbelor.glowsnake", highScore.getStringExtra("package_name"));
        touch(240, 360); // More
        assertEquals("http://www.sample-studio.example/product.html", shadowOf(snake).getNextStartedActivity().getDataString());
    }

    @Test
    public void soundSettingIsKeptAcrossARestart() throws Exception {
        touch(240, 480); // Sound: off
        // The activity is destroyed outright, so the new one can only learn the setting from
        // storage.
        controller.pause().stop().destroy();
        snake = Robolectric.buildActivity(Snake.class).setup().get();
        surfaceReady(snake, false);
        sounds().clearPlayed();
        scoreTenAndLose();
        // Even the Play press makes no sound once sound is off.
        assertFalse(sounds().wasResourcePlayed(R.raw.button));
        assertFalse(sounds().wasResourcePlayed(R.raw.lost));
    }

    @Test
    public void backGoesToTheMenuThenClosesTheGame() {
        touch(240, 120);
        // The first back leaves the running game for the menu without finishing the activity.
        back();
        assertFalse(snake.isFinishing());
        touch(240, 240); // the menu's GameBox button
        assertEquals(HighScore.class.getName(), shadowOf(snake).getNextStartedActivity().getComponent().getClassName());
        back();
        assertTrue(snake.isFinishing());
    }

    private void back() {
        // Both press and release are sent, as a device sends them, since the platform's own back
        // handling acts on the release.
        snake.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        snake.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
