/*
 * Moves the high-score screen back by one page of 8 entries, never before the first entry, and
 * reloads it.
 */
package com.solbelor.gamebox;

import android.view.View;

final class PrevPageListener implements View.OnClickListener
{
    final HighScore screen;

    PrevPageListener(HighScore screen)
    {
        this.screen = screen;
    }

    @Override
    public final void onClick(View v)
    {
        this.screen.offset = this.screen.offset - 8;
        // Clamps at the first page: an offset of 5 would become -3 and is reset to 0.
        if (this.screen.offset < 0)
        {
            this.screen.offset = 0;
        }
        HighScore.reloadPage(this.screen);
    }
}
