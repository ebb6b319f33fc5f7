/*
 * Robolectric tests of the launcher activity FirstPage, each building a fresh activity through
 * launch() and reading where a click leads through clicked(). The promotion tests depend on order
 * across launches: the first launch starts a background fetch that fills the
 * "game_ad_version_preference" store, and only a later launch reads it. waitFor polls that store
 * until the fetched version appears. The AdHelper flags are static, so each test sets them back
 * before it ends.
 */
package com.solbelor.glowsnake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.solbelor.gamebox.database.UsageRecord;
import com.solbelor.gamebox.database.UsageStore;
import com.solbelor.util.AdHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FirstPageTest extends GameBoxTestCase {
    /**
     * setup() takes the activity through create, start and resume; every call gives a new instance
     * that shares the app's preferences and database with earlier ones.
     */
    private static FirstPage launch() {
        return Robolectric.buildActivity(FirstPage.class).setup().get();
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each call sees only what its own
     * click started; a click that starts nothing gives null there and makes this throw a
     * NullPointerException.
     */
    private static String clicked(FirstPage page, int id) {
        page.findViewById(id).performClick();
        return shadowOf(page).getNextStartedActivity().getDataString();
    }

    @Test
    public void facebookAndTwitterOpenTheirPages() {
        FirstPage page = launch();
        assertEquals("http://www.facebook.com/pages/Sample-Studio/000000000000000", clicked(page, R.id.facebook));
        assertEquals("http://twitter.com/samplestudio", clicked(page, R.id.twitter));
    }

    @Test
    public void fetchedPromotionShowsOnTheNextLaunchUntilItsDownloadIsClicked() throws Exception {
        FirstPage first = launch();
        assertEquals(View.GONE, first.findViewById(R.id.game_download).getVisibility());
        SharedPreferences ad = first.getSharedPreferences("game_ad_version_preference", Context.MODE_PRIVATE);
        // Version 2 is what the stub server's portrait ad carries, as GameBoxClientTest checks, so
        // reaching it means the fetch has been stored.
        waitFor(() -> ad.getInt("game_ad_version", 0) == 2);

        // Only this second launch reads the stored promotion, which is why the first showed the
        // button hidden.
        FirstPage second = launch();
        assertEquals(View.VISIBLE, second.findViewById(R.id.game_download).getVisibility());
        assertNotNull(second.splashImage.getBackground());
        // With adEnabled false the same button leads to the direct download link, and with it true
        // to the market search, so the flag is set before each click.
        AdHelper.adEnabled = false;
        assertEquals("https://www.sample-studio.example/fgames/com.example.blocks.apk", clicked(second, R.id.game_download));
        AdHelper.adEnabled = true;
        assertEquals("market://search?q=pname:com.example.blocks", clicked(second, R.id.game_download));
        AdHelper.adEnabled = false;
        assertTrue(ad.getBoolean("game_ad_isclicked", false));
        // The click itself is the second record UsageStore holds, and its paramString carries the
        // promoted package.
        UsageRecord click = (UsageRecord) UsageStore.loadAll().get(1);
        assertEquals("com.example.blocks", click.paramString);

        // A third launch hides the button again because "game_ad_isclicked" is now true.
        assertEquals(View.GONE, launch().findViewById(R.id.game_download).getVisibility());
    }

    @Test
    public void promotionOfThisGameItselfIsNotShown() throws Exception {
        SharedPreferences ad = launch().getSharedPreferences("game_ad_version_preference", Context.MODE_PRIVATE);
        waitFor(() -> ad.getInt("game_ad_version", 0) == 2);
        // The stored package is rewritten to this app's own package before the next launch reads
        // it.
        ad.edit().putString("game_ad_package", "com.solbelor.glowsnake").commit();
        FirstPage second = launch();
        assertTrue(AdHelper.isForceUpgrade());
        assertEquals(View.GONE, second.findViewById(R.id.game_download).getVisibility());
        // forceUpgrade is static, so it is cleared here and later tests do not start with it set.
        AdHelper.forceUpgrade = false;
    }
}
