/*
 * Moves the high-score screen forward by one page of 8 entries and reloads it.
 */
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
        // Each click moves the offset 8 entries forward, so 16 becomes 24.
        this.screen.offset = this.screen.offset + 8;
        HighScore.reloadPage(this.screen);
    }
}
