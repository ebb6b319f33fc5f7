/*
 * Calls each GameBoxClient remote method against the per-test stub server from GameBoxTestCase. It
 * checks both what the server stored and what the client parses back into GameBoxScore, Game and
 * AdConfig objects. Scores from another package are mixed in to show that ranks and top lists only
 * count the package asked for.
 */
package com.solbelor.rpc.gamebox;

import static org.junit.Assert.assertEquals;

import com.solbelor.glowsnake.GameBoxTestCase;
import com.solbelor.rpc.gamebox.model.AdConfig;
import com.solbelor.rpc.gamebox.model.Game;
import com.solbelor.rpc.gamebox.model.GameBoxScore;

import java.util.List;

import org.junit.Test;

public class GameBoxClientTest extends GameBoxTestCase {
    private final GameBoxClient client = GameBoxClient.instance;

    @Test
    public void usersScoresAndRanks() throws Exception {
        client.createGameUser("imei-1", "Ann");
        assertEquals("Ann", server.users.get("imei-1"));
        client.submitGameScore("Ann", "com.solbelor.glowsnake", 200, "US", "imei-1");
        client.submitGameScore("Bob", "com.solbelor.glowsnake", 100, "FR", "imei-2");
        client.submitGameScore("Cy", "com.example.blocks", 900, "DE", "imei-3");
        // Rank is one more than the count of strictly higher scores in the package: 150 is beaten
        // only by 200, giving 2; 200 is beaten by none, giving 1. The 900 belongs to another
        // package and is not counted.
        assertEquals(2, client.getRank("com.solbelor.glowsnake", 150));
        assertEquals(1, client.getRank("com.solbelor.glowsnake", 200));
        // The list comes best first, from the given offset: offset 0 gives both scores, and offset
        // 1 starts at the lower one.
        List top = client.getGameTopScores("com.solbelor.glowsnake", 0);
        assertEquals(2, top.size());
        GameBoxScore best = (GameBoxScore) top.get(0);
        assertEquals("Ann", best.userName);
        assertEquals(200, best.score);
        assertEquals("US", best.locale);
        assertEquals("Bob", ((GameBoxScore) client.getGameTopScores("com.solbelor.glowsnake", 1).get(0)).userName);
    }

    @Test
    public void gamesClicksAdsAndAnalytics() throws Exception {
        client.increaseGameClickCount("com.example.blocks");
        client.increaseGameClickCount("com.example.blocks");
        List games = client.getGameList();
        assertEquals(2, games.size());
        Game blocks = (Game) games.get(1);
        assertEquals("com.example.blocks", blocks.packageName);
        // Two increments from zero give a click count of 2 for the second listed game.
        assertEquals(2, blocks.clickCnt);

        AdConfig portrait = client.loadAds(true);
        assertEquals(2, portrait.version);
        assertEquals("market://details?id=com.example.blocks", portrait.marketLink);
        // The image link is built from the address this test's server was given.
        assertEquals(server.url + "ad.png", portrait.imageLinks.get(0));
        // A landscape request gets version 0.
        assertEquals(0, client.loadAds(false).version);

        client.submitAnalyticRecords("com.solbelor.glowsnake", "imei-1", "UTC", 30, 1000, "1:");
        // The record's duration argument arrives under the key "duration".
        assertEquals(30, server.analytics.get(0).getLong("duration"));
    }
}
