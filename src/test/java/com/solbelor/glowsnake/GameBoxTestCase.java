/*
 * Base for the Robolectric tests in this package. Before each test it closes and nulls
 * UsageStore's static database handle and starts a new GameBoxServer, whose constructor points the
 * app's Transport at itself; after each test it stops that server. JUnit runs this @Before ahead
 * of any subclass @Before, so the server is up before a subclass builds its activity. The static
 * helpers drive the main looper (waitFor), feed the Snake renderer the callbacks of a ready
 * surface (surfaceReady) and expose the recorded sounds (sounds).
 */
package com.solbelor.glowsnake;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.solbelor.gamebox.database.UsageStore;
import com.solbelor.stubs.GameBoxServer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Runs each test with a GameBox server stand-in of its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameBoxTestCase {
    /**
     * Subclasses read users, scores and analytics here to see what reached the server.
     */
    protected GameBoxServer server;

    @Before
    public void startServer() throws Exception {
        // each test is a new process: UsageStore opens its database anew
        Field database = UsageStore.class.getDeclaredField("database");
        // The field is private and static; only reflection can reach it.
        database.setAccessible(true);
        // Closing first keeps the previous test's connection from staying open once its handle is
        // dropped.
        if (database.get(null) != null) {
            ((SQLiteDatabase) database.get(null)).close();
        }
        database.set(null, null);
        // A new server per test keeps stored users and scores from leaking between tests.
        server = new GameBoxServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while background threads work. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of idling followed by a 20 ms sleep give background threads about ten seconds
        // before the test fails.
        for (int i = 0; i < 500; i++) {
            // Idling runs the tasks background threads have posted to the main thread, so their
            // results land before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Stands in for the device's GL surface: the renderer's callbacks as GLSurfaceView would call them. */
    public static void surfaceReady(Snake snake, boolean loopThread) {
        // A one-element array so the lambda can change the counter; glGenTextures hands out 1, 2,
        // 3 and so on, so every texture gets its own nonzero name.
        int[] lastTexture = { 0 };
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[] { GL10.class },
                (proxy, method, args) -> {
                    if (method.getName().equals("glGenTextures")) {
                        ((int[]) args[1])[0] = ++lastTexture[0];
                    }
                    // Every other GL call does nothing.
                    return null;
                });
        // Tests here pass false, which leaves running true.
        snake.renderer.running = !loopThread;
        snake.renderer.onSurfaceCreated(gl, null);
        // 480 by 800 is the surface the tests' touch coordinates refer to; x 240 is its horizontal
        // middle.
        snake.renderer.onSurfaceChanged(gl, 480, 800);
    }

    public static ShadowSoundPool sounds() throws ReflectiveOperationException {
        Field pool = SoundManager.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return shadowOf((android.media.SoundPool) pool.get(null));
    }
}
