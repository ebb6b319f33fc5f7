/*
 * Retries loading high scores by resetting the screen's loading indicators and starting a fresh
 * LoadScoresTask.
 */
package com.solbelor.gamebox;

import android.view.View;

import com.solbelor.glowsnake.R;

final class RefreshClickListener implements View.OnClickListener
{
    final HighScore screen;

    RefreshClickListener(HighScore screen)
    {
        this.screen = screen;
    }

    @Override
    public final void onClick(View v)
    {
        // Hides retry, shows the spinner and reloads in the background.
        this.screen.retryButton.setVisibility(View.GONE);
        this.screen.loadingText.setText(R.string.gamebox_loading);
        this.screen.progressBar.setVisibility(View.VISIBLE);
        // A new task instance is made per click because an AsyncTask can be executed only once.
        // The single null parameter is ignored by doInBackground.
        new LoadScoresTask(this.screen).execute(new Void[] { null });
    }
}
