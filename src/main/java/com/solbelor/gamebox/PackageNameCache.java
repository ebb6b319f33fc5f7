/*
 * Reads the package name from the first context passed in and returns that same value on every
 * later call, whatever context is given.
 */
package com.solbelor.gamebox;

import android.content.Context;

/**
 * The app's package name, read once.
 */
public final class PackageNameCache
{
    private static String packageName = null;

    public static String getCachedPackageName(Context context)
    {
        if (packageName == null)
        {
            packageName = context.getPackageName();
        }
        return packageName;
    }
}
