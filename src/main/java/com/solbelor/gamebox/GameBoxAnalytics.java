/*
 * Measures a play session as wall-clock time between start and end and passes it to
 * StatisticsAgent.sendSession. One shared instance holds the start time, so start must come before
 * end; otherwise the start sent is 0 and the duration is the whole current time in milliseconds.
 */
package com.solbelor.gamebox;

import android.app.Activity;

import com.solbelor.dialog.StatisticsAgent;

/**
 * Reports each play session, from start (the game's onCreate) to end (its onDestroy).
 */
public final class GameBoxAnalytics
{
    private static final GameBoxAnalytics instance = new GameBoxAnalytics();
    private long startTime;

    public static GameBoxAnalytics getInstance()
    {
        return instance;
    }

    public final void start(Activity activity)
    {
        this.startTime = System.currentTimeMillis();
    }

    public final void end(Activity activity)
    {
        StatisticsAgent.sendSession(this.startTime, System.currentTimeMillis() - this.startTime);
    }
}
