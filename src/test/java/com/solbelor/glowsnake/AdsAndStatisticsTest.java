/*
 * End-to-end tests of ads and usage statistics against the test server. The first registers a
 * market app for this package so the ad shows, plays until the game ends, and expects the ad back
 * and the launch record "1:" delivered and removed from UsageStore. The second stores a download
 * click while the server is down, checks that it survives the failed send, then checks that it
 * arrives on the next send. The third checks that closing the game reports a session.
 */
package com.solbelor.glowsnake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.solbelor.dialog.StatisticsAgent;
import com.solbelor.gamebox.database.UsageStore;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class AdsAndStatisticsTest extends GameBoxTestCase {
    @Test
    public void gameEndShowsTheAdAndSendsTheStoredRecords() throws Exception {
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "com.android.vending";
        // Without this entry no activity handles the market search, and AdHelper keeps the ad
        // hidden.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:com.solbelor.glowsnake")), market);
        Snake snake = Robolectric.buildActivity(Snake.class).setup().get();
        View ad = snake.findViewById(R.id.ad);
        assertEquals(View.VISIBLE, ad.getVisibility());
        surfaceReady(snake, true); // the game loop thread steps in real time
        // A touch starts play, and the ad is hidden while the game runs.
        snake.surfaceView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 120, 0));
        assertEquals(View.GONE, ad.getVisibility());
        waitFor(() -> ad.getVisibility() == View.VISIBLE && server.analytics.size() == 1);
        assertEquals("1:", server.analytics.get(0).getString("paramString"));
        waitFor(() -> UsageStore.loadAll().isEmpty());
        snake.renderer.stopRendering();
    }

    @Test
    public void recordsStayWhileTheServerIsDown() throws Exception {
        StatisticsAgent.init(RuntimeEnvironment.getApplication());
        StatisticsAgent.recordDownloadClick(RuntimeEnvironment.getApplication(), "com.example.blocks");
        server.stop();
        StatisticsAgent.send();
        // The warning logged after the failed submit shows that the send has finished, so the
        // stored count can be checked.
        waitFor(() -> !ShadowLog.getLogsForTag("StatisticsAgent").isEmpty());
        assertEquals(1, UsageStore.loadAll().size());
        server = new com.solbelor.stubs.GameBoxServer();
        StatisticsAgent.send();
        waitFor(() -> server.analytics.size() == 1);
        // The record kept from the failed send arrives first and unchanged, type 2 with its
        // package.
        assertEquals("2:com.example.blocks", server.analytics.get(0).getString("paramString"));
    }

    @Test
    public void closingTheGameReportsThePlaySession() throws Exception {
        ActivityController<Snake> controller = Robolectric.buildActivity(Snake.class).setup();
        // Waiting 100 ms before destroy gives the session a duration of at least that much.
        Thread.sleep(100);
        controller.pause().stop().destroy();
        waitFor(() -> server.analytics.size() == 1);
        JSONObject session = server.analytics.get(0);
        assertEquals("session", session.getString("paramString"));
        assertTrue(session.getLong("duration") >= 100);
    }
}
