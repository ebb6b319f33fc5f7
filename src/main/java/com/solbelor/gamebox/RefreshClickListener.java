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
        // 8 is View.GONE and 0 is View.VISIBLE. This hides retry, shows the spinner and reloads in
        // the background.
        this.screen.retryButton.setVisibility(8);
        this.screen.loadingText.setText(R.string.gamebox_loading);
        this.screen.progressBar.setVisibility(0);
        new LoadScoresTask(this.screen).execute(new Void[] { null });
    }
}
