/*
 * Activity that shows one page of GameBox top scores for a package, plus the player's locally
 * stored best. loadScores runs off the UI thread: it fetches the page at the current offset and
 * posts each row, then an end message, to the handler. addRow and loadingEnded then update the
 * list and the status views. reloadPage empties the shown rows before each new load, so rows from
 * two pages never mix. offset is package-visible so the page listeners and the tests can move and
 * read it.
 */
package com.solbelor.gamebox;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbelor.glowsnake.R;
import com.solbelor.imagelazyload.ImageLoader;
import com.solbelor.rpc.exception.RpcException;
import com.solbelor.rpc.gamebox.GameBoxClient;
import com.solbelor.rpc.gamebox.model.GameBoxScore;
import com.solbelor.util.storage.Prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The GameBox ranking of the package in the "package_name" extra, 8 rows a page, and the local best.
 */
public class HighScore extends Activity
{
    /**
     * Zero-based rank of the first row on the page; row i of the page has rank offset + i + 1.
     */
    int offset = 0;
    Button retryButton;
    TextView loadingText;
    ProgressBar progressBar;
    private String packageName;
    private final ArrayList rows = new ArrayList();
    private ScoreAdapter adapter;
    /**
     * Receives the row messages (what 1) and the end message (what 2) that loadScores sends.
     */
    private final Handler handler = new ScoreHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gamebox_highscore);
        // Passed unchanged to the score query; null when the extra is missing.
        this.packageName = getIntent().getStringExtra("package_name");
        this.retryButton = (Button) findViewById(R.id.retry);
        this.loadingText = (TextView) findViewById(R.id.loading_text);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // The gray square stands in for each image until it loads, and stays if loading fails.
        this.adapter = new ScoreAdapter(this, this.rows, new ColorDrawable(Color.GRAY), new ImageLoader());
        ((ListView) findViewById(R.id.list)).setAdapter(this.adapter);
        findViewById(R.id.prev).setOnClickListener(new PrevPageListener(this));
        findViewById(R.id.next).setOnClickListener(new NextPageListener(this));
        this.retryButton.setOnClickListener(new RefreshClickListener(this));
        ((TextView) findViewById(R.id.local_best)).setText(getString(R.string.gamebox_local_best,
                Prefs.getString(this, "high_score_name", ""), Prefs.getInt(this, "high_score", 0)));
        reloadPage(this);
    }

    /** Loads the page at offset anew. */
    static void reloadPage(HighScore screen)
    {
        // Emptying the list first lets loadingEnded tell an empty result from a page that has
        // rows.
        screen.rows.clear();
        screen.adapter.notifyDataSetChanged();
        new RefreshClickListener(screen).onClick(screen.retryButton);
    }

    /** Off the UI thread: a message 1 for each row of the page, then a message 2, also after a failure. */
    static void loadScores(HighScore screen)
    {
        // Offset is copied once so every rank on this page uses the same base. For example, offset
        // 8 and two scores give ranks 9 and 10.
        int offset = screen.offset;
        try
        {
            List scores = GameBoxClient.instance.getGameTopScores(screen.packageName, offset);
            for (int i = 0; i < scores.size(); i++)
            {
                GameBoxScore score = (GameBoxScore) scores.get(i);
                ScoreEntry entry = new ScoreEntry(screen);
                entry.name = score.userName;
                entry.score = score.score;
                entry.rank = offset + i + 1;
                screen.handler.obtainMessage(1, entry).sendToTarget();
            }
        }
        catch (RpcException e)
        {
            e.printStackTrace();
        }
        // Sent after success and after failure alike, so the spinner always hides.
        screen.handler.sendEmptyMessage(2);
    }

    static void addRow(HighScore screen, ScoreEntry entry)
    {
        HashMap row = new HashMap();
        row.put("name", entry.name);
        row.put("rank", Integer.valueOf(entry.rank));
        row.put("score", Integer.valueOf(entry.score));
        screen.rows.add(row);
        screen.adapter.notifyDataSetChanged();
    }

    /** Loading has ended: with no rows, retry shows with a message. */
    static void loadingEnded(HighScore screen)
    {
        screen.progressBar.setVisibility(View.GONE);
        // An empty page and a failed request look the same here: both show the load-failed text
        // and the retry button.
        if (screen.rows.isEmpty())
        {
            screen.loadingText.setText(R.string.gamebox_load_failed);
            screen.retryButton.setVisibility(View.VISIBLE);
        }
        else
        {
            screen.loadingText.setText("");
        }
    }
}
