/*
 * Robolectric tests of the high score screen against the test GameBox server set up by
 * GameBoxTestCase. Setup submits ten scores from 10 to 100 for the game and one for another
 * package, and stores a local best. It then opens the game, follows the intent the GameBox click
 * starts and waits for the first page. Loading runs on real threads, so every step that reloads
 * waits until the spinner is gone.
 */
package com.solbelor.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbelor.glowsnake.GameBoxTestCase;
import com.solbelor.glowsnake.GameSystem;
import com.solbelor.glowsnake.R;
import com.solbelor.glowsnake.Snake;
import com.solbelor.imagelazyload.ImageLoader;
import com.solbelor.rpc.gamebox.GameBoxClient;
import com.solbelor.stubs.GameBoxServer;
import com.solbelor.util.Md5;
import com.solbelor.util.storage.Prefs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class HighScoreTest extends GameBoxTestCase {
    private HighScore screen;
    private ListView list;

    @Before
    public void openFromTheGame() throws Exception {
        // Scores of i*10 make the ranking predictable: player10 with 100 is rank 1 and player1
        // with 10 is rank 10, so the pages hold 8 rows and then 2.
        for (int i = 1; i <= 10; i++) {
            GameBoxClient.instance.submitGameScore("player" + i, "com.solbelor.glowsnake", i * 10, "US", "imei");
        }
        // This score is higher than all the others but belongs to another package, so the top row
        // shows that the ranking is filtered by package.
        GameBoxClient.instance.submitGameScore("other", "com.example.blocks", 500, "US", "imei");
        Snake snake = Robolectric.buildActivity(Snake.class).setup().get();
        Prefs.putInt(snake, "high_score", 120);
        Prefs.putString(snake, "high_score_name", "Ann");
        GameSystem.getInstance().gameboxClicked();
        // Built from the intent the game actually started, so the package_name extra is the one
        // the game passes.
        screen = Robolectric.buildActivity(HighScore.class, shadowOf(snake).getNextStartedActivity()).setup().get();
        list = (ListView) screen.findViewById(R.id.list);
        loaded();
    }

    private void loaded() throws InterruptedException {
        // The spinner hides only once loading has ended, so this signals a complete page.
        waitFor(() -> screen.progressBar.getVisibility() == View.GONE);
    }

    private int rank(int row) {
        return (Integer) ((HashMap) list.getAdapter().getItem(row)).get("rank");
    }

    private void click(int id) throws InterruptedException {
        screen.findViewById(id).performClick();
        loaded();
    }

    @Test
    public void pagesOfEightWithMedalsAndTheLocalBest() throws Exception {
        assertEquals("Your best: Ann 120", ((TextView) screen.findViewById(R.id.local_best)).getText().toString());
        assertEquals(8, list.getAdapter().getCount());
        HashMap best = (HashMap) list.getAdapter().getItem(0);
        assertEquals("player10", best.get("name"));
        assertEquals(100, best.get("score"));
        for (int row = 0; row < 8; row++) {
            assertEquals(row + 1, rank(row));
            View view = list.getAdapter().getView(row, null, list);
            // Only the top three rows show a rank image.
            assertEquals(row < 3 ? View.VISIBLE : View.GONE, view.findViewById(R.id.rank_img).getVisibility());
        }
        click(R.id.next);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(9, rank(0));
        click(R.id.prev);
        assertEquals(1, rank(0));
        // A second prev at offset 0 stays at 0 and reloads the first page instead of going
        // negative.
        click(R.id.prev);
        assertEquals(0, screen.offset);
        assertEquals(1, rank(0));
    }

    @Test
    public void emptyPageOrServerDownShowsRetry() throws Exception {
        // Two nexts from the first page reach offset 16, past the last score, so the empty page
        // takes the retry path.
        click(R.id.next);
        click(R.id.next);
        assertEquals(View.VISIBLE, screen.retryButton.getVisibility());
        assertEquals(screen.getString(R.string.gamebox_load_failed), screen.loadingText.getText().toString());
        click(R.id.prev);
        click(R.id.prev);
        assertEquals(8, list.getAdapter().getCount());
        // With the server stopped the request fails and the same retry state appears.
        server.stop();
        click(R.id.prev);
        assertEquals(View.VISIBLE, screen.retryButton.getVisibility());
        server = new GameBoxServer();
        // The new server holds only this score, so retry must load exactly one row and hide the
        // button.
        GameBoxClient.instance.submitGameScore("player", "com.solbelor.glowsnake", 10, "US", "imei");
        click(R.id.retry);
        assertEquals(View.GONE, screen.retryButton.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void flagImageLoadsLazilyAndIsCached() throws Exception {
        ArrayList rows = new ArrayList();
        HashMap row = new HashMap();
        String link = server.url + "ad.png";
        row.put("flag_link", link);
        row.put("name", "Ann");
        row.put("rank", 4);
        row.put("score", 40);
        rows.add(row);
        ColorDrawable placeholder = new ColorDrawable();
        ScoreAdapter adapter = new ScoreAdapter(screen, rows, placeholder, new ImageLoader());
        View view = adapter.getView(0, null, list);
        ImageView flag = (ImageView) view.findViewById(R.id.flag);
        View spinner = view.findViewById(R.id.progress_bar);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        waitFor(() -> spinner.getVisibility() == View.GONE);
        assertNotSame(placeholder, flag.getDrawable());
        assertNotNull(GameIconCache.loadIcon(link));
        View again = adapter.getView(0, null, list);
        assertEquals(View.GONE, again.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(GameIconCache.loadIcon(link), ((ImageView) again.findViewById(R.id.flag)).getDrawable());
        // Deleting the cache file makes a later run download the image again instead of reading it
        // from disk.
        new File("/sdcard/.gamebox/", Md5.md5Hex(link)).delete(); // the file cache is on the host here
    }
}
