/*
 * Process-wide map from an image link to the Drawable already decoded for it, shared by every
 * loader. Both methods lock the class, so worker threads and the UI thread use it together; an
 * unknown link gives null.
 */
package com.solbelor.gamebox;

import android.graphics.drawable.Drawable;

import java.util.HashMap;

/**
 * Images already loaded, by their link.
 */
public final class GameIconCache
{
    private static final HashMap icons = new HashMap();

    public static synchronized Drawable loadIcon(String link)
    {
        return (Drawable) icons.get(link);
    }

    public static synchronized void putIcon(String link, Drawable icon)
    {
        icons.put(link, icon);
    }
}
