/*
 * Serializable record of one game-center entry; getGameList fills every field from one JSON object
 * per game except id, which it never sets, so id stays 0.
 */
package com.solbelor.rpc.gamebox.model;

import java.io.Serializable;

public class Game implements Serializable {
    private static final long serialVersionUID = -6491022126239477598L;

    public long id;
    public String labelName;
    public String packageName;
    public String iconLink;
    public String downloadURI;
    public String desc;
    public boolean isHot;
    public boolean isOwn;
    public int downloadCnt;
    public int clickCnt;
}
