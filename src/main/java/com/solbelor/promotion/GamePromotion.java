/*
 * Each construction starts a thread that asks the server for the current ad. When the ad's version
 * is newer than the stored one and it has an image, the thread downloads the first image to a file
 * and stores the version, the package and a cleared click flag. getImage and getGamePackageName
 * read only what an earlier update stored, so a new promotion shows from the next launch on.
 * forceUpgrade is set from the stored package before the update runs, so it reflects the previous
 * update.
 */
package com.solbelor.promotion;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.solbelor.imagelazyload.ImageLoader;
import com.solbelor.rpc.gamebox.GameBoxClient;
import com.solbelor.rpc.gamebox.model.AdConfig;
import com.solbelor.util.AdHelper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The promoted game of the splash. Each launch asks the GameBox server for its ad in the background;
 * a newer one than the stored version has its first image, package and version stored for the next
 * launch.
 */
public final class GamePromotion {
    private final SharedPreferences prefs;
    private final File imageFile;

    public GamePromotion(Activity activity) {
        // the store that DownloadClickListener marks with "game_ad_isclicked"
        prefs = activity.getSharedPreferences("game_ad_version_preference", Context.MODE_WORLD_READABLE);
        imageFile = new File(activity.getFilesDir(), "game_ad_image");
        AdHelper.forceUpgrade = activity.getPackageName().equals(getGamePackageName());
        // Orientation is read on the UI thread, before the thread starts, and passed to loadAds.
        final boolean portrait = activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        new Thread() {
            @Override
            public void run() {
                update(portrait);
            }
        }.start();
    }

    /**
     * The stored promotion image, or null when there is none or its download was clicked.
     */
    public Drawable getImage() {
        if (prefs.getBoolean("game_ad_isclicked", false) || !imageFile.exists()) {
            return null;
        }
        return Drawable.createFromPath(imageFile.getPath());
    }

    public String getGamePackageName() {
        return prefs.getString("game_ad_package", null);
    }

    private void update(boolean portrait) {
        try {
            AdConfig ad = GameBoxClient.instance.loadAds(portrait);
            // With stored version 3, an ad of version 4 with images updates everything. Version 4
            // again, or an empty image list, changes nothing. The default of 0 lets any positive
            // version through.
            if (ad.version > prefs.getInt("game_ad_version", 0) && !ad.imageLinks.isEmpty()) {
                byte[] image = ImageLoader.fetch((String) ad.imageLinks.get(0));
                FileOutputStream out = new FileOutputStream(imageFile);
                out.write(image);
                out.close();
                // Preferences change only after the image file is written, so a failed download
                // keeps the old version and the next launch tries again. The package is the id
                // parameter of the market link.
                prefs.edit().putInt("game_ad_version", ad.version)
                        .putString("game_ad_package", Uri.parse(ad.marketLink).getQueryParameter("id"))
                        .putBoolean("game_ad_isclicked", false).commit();
            }
        } catch (Exception e) {
            Log.w("GamePromotion", "promotion not updated", e);
        }
    }
}
