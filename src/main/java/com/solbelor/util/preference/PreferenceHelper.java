/*
 * Int accessors that pass straight through to Prefs, so values read and written here share the
 * rest of the app's store.
 */
package com.solbelor.util.preference;

import android.content.Context;

import com.solbelor.util.storage.Prefs;

public final class PreferenceHelper {
    public static int readInt(Context context, String name, int defValue) {
        return Prefs.getInt(context, name, defValue);
    }

    public static void writeInt(Context context, String name, int value) {
        Prefs.putInt(context, name, value);
    }
}
