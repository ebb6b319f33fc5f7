/*
 * Serializable record of one leaderboard entry built by getGameTopScores; id is never set there,
 * and dateTime is read as a long like the value submitGameScore sends.
 */
package com.solbelor.rpc.gamebox.model;

import java.io.Serializable;

public class GameBoxScore implements Serializable {
    private static final long serialVersionUID = -8577219943489954705L;
    public long id;
    public String userName;
    public String packageName;
    public int score;
    public long dateTime;
    public String locale;
}
