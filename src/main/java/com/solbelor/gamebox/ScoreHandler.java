/*
 * Dispatches messages for a HighScore screen on the looper of the thread that created the handler.
 * What 1 adds the ScoreEntry carried in obj as a row, and what 2 ends loading.
 */
package com.solbelor.gamebox;

import android.os.Handler;
import android.os.Message;

final class ScoreHandler extends Handler
{
    final HighScore screen;

    ScoreHandler(HighScore screen)
    {
        this.screen = screen;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // Any other message code is ignored.
        switch (msg.what)
        {
            case 1:
            {
                ScoreEntry entry = (ScoreEntry) msg.obj;
                HighScore.addRow(this.screen, entry);
                break;
            }
            case 2:
            {
                HighScore.loadingEnded(this.screen);
                break;
            }
        }
    }
}
