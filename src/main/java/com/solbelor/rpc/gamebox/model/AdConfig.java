/*
 * Holds one ad response from loadAds; its other fields are meaningful only when version is
 * nonzero.
 */
package com.solbelor.rpc.gamebox.model;

import java.util.List;

public final class AdConfig {
    public int version;
    public int imageCount;

    public int fps;
    public String marketLink;
    public List imageLinks;
}
