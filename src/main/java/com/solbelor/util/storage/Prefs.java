/*
 * Static getters and setters over one private SharedPreferences file, looked up afresh on every
 * call from whatever context is given.
 */
package com.solbelor.util.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference store: GameBox names and scores, and the game's own settings.
 */
public final class Prefs {
    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("solbelor", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return store(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes synchronously before returning, so a value read right after a put sees it.
        store(context).edit().putString(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return store(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        store(context).edit().putInt(key, value).commit();
    }
}
