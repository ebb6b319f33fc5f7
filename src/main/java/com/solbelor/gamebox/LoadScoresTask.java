/*
 * Runs HighScore.loadScores for one screen on an AsyncTask worker thread and returns null, so the
 * task hands no result to onPostExecute.
 */
package com.solbelor.gamebox;

import android.os.AsyncTask;

final class LoadScoresTask extends AsyncTask
{
    final HighScore screen;

    LoadScoresTask(HighScore screen)
    {
        this.screen = screen;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        HighScore.loadScores(this.screen);
        return null;
    }
}
