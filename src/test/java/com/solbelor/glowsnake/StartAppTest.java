/*
 * Checks the app's start path: the package's launch intent must resolve to FirstPage, and after
 * FirstPage is shown the main looper's clock is moved forward by hand. Nothing is started within
 * 1.9 s, but by 6.1 s FirstPage has started Snake and is finishing. Snake is then built from that
 * very intent to show it can open.
 */
package com.solbelor.glowsnake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: the launcher activity's splash fades and leads to the game.
 */
public class StartAppTest extends GameBoxTestCase {
    @Test
    public void splashFadesIntoTheGame() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.solbelor.glowsnake");
        assertEquals(FirstPage.class.getName(), launch.getComponent().getClassName());
        FirstPage splash = Robolectric.buildActivity(FirstPage.class, launch).setup().get();
        System.out.println("FirstPage shown, GameBox server at " + server.url);
        // idleFor moves the paused looper's clock and runs only the tasks due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // 1.9 s plus 4.2 s: the switch has to happen between 1.9 and 6.1 s after launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Snake.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Snake snake = Robolectric.buildActivity(Snake.class, next).setup().get();
        System.out.println("Snake shown: " + snake.getComponentName().flattenToShortString());
    }
}
