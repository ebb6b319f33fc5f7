package com.solbelor.gamebox;

import android.view.View;

final class NextPageListener implements View.OnClickListener
{
    final HighScore screen;

    NextPageListener(HighScore screen)
    {
        this.screen = screen;
    }

    @Override
    public final void onClick(View v)
    {
        HighScore highScore = this.screen;
        // Moves forward one page of 8 with no upper bound.
        highScore.offset = highScore.offset + 8;
        HighScore.reloadPage(this.screen);
    }
}
