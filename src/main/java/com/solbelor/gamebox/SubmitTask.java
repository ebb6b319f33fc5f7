/*
 * Sends a score to GameBoxClient and reports the outcome through the owner's handler. run creates
 * the user when asked, then submits the score with the package name and the locale's country. It
 * then updates the locally stored best score, fetches the rank and posts it as message 999. Any
 * exception instead posts message 998. execute only sets the shared submitting flag.
 */
package com.solbelor.gamebox;

import android.content.Context;
import android.os.Message;

import com.solbelor.rpc.gamebox.GameBoxClient;
import com.solbelor.util.BackgroundTask;
import com.solbelor.util.storage.Prefs;

import java.util.Locale;

final class SubmitTask implements BackgroundTask
{
    final ScoreSubmitter owner;
    private final boolean createUser;
    private final String imei;
    private final String name;
    private final Context context;
    private final int score;

    SubmitTask(ScoreSubmitter owner, boolean createUser, String imei, String name, Context context, int score)
    {
        this.owner = owner;
        this.createUser = createUser;
        this.imei = imei;
        this.name = name;
        this.context = context;
        this.score = score;
    }

    @Override
    public final void run()
    {
        try
        {
            if (this.createUser)
            {
                GameBoxClient.instance.createGameUser(this.imei, this.name);
            }
            // The country code comes from the current resource configuration, so a device set to
            // en_US sends "US".
            Locale locale = this.context.getResources().getConfiguration().locale;
            GameBoxClient.instance.submitGameScore(this.name, PackageNameCache.getCachedPackageName(this.context),
                    this.score, locale.getCountry(), this.imei);
            // The local best score and its name change only when this score is strictly higher:
            // stored 120 with a submitted 120 leaves both as they were. This runs after the submit
            // call returns, so a throwing submit never touches them.
            int highScore = Prefs.getInt(this.context, "high_score", 0);
            if (this.score > highScore)
            {
                Prefs.putInt(this.context, "high_score", this.score);
                Prefs.putString(this.context, "high_score_name", this.name);
            }
            int rank = GameBoxClient.instance.getRank(PackageNameCache.getCachedPackageName(this.context), this.score);
            // 999 carries the rank, 998 reports a failed submission
            Message m = this.owner.handlerProvider.getHandler().obtainMessage(999, Integer.valueOf(rank));
            this.owner.handlerProvider.getHandler().sendMessage(m);
        }
        catch (Exception e)
        {
            this.owner.handlerProvider.getHandler().sendEmptyMessage(998);
        }
    }

    @Override
    public final void execute()
    {
        ScoreSubmitter.submitting = true;
    }
}
