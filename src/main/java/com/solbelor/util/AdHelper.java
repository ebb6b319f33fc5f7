/*
 * Ads are on only when some activity can handle a market search for this app's package.
 * updateAdVisibility shows or hides the view with id ad to match and keeps the result in adEnabled
 * for isAdShown. forceUpgrade is written by GamePromotion and only read here.
 */
package com.solbelor.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solbelor.glowsnake.R;

/**
 * Ads and market links are on where a market app can take market: links.
 */
public final class AdHelper {
    public static boolean adEnabled = false;

    /**
     * Set by GamePromotion: the promoted package is this game's own.
     */
    public static boolean forceUpgrade = false;

    public static void updateAdVisibility(Activity activity) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:" + activity.getPackageName()));
        adEnabled = activity.getPackageManager().resolveActivity(market, 0) != null;
        activity.findViewById(R.id.ad).setVisibility(adEnabled ? View.VISIBLE : View.GONE);
    }

    public static boolean isAdShown() {
        return adEnabled;
    }

    public static boolean isForceUpgrade() {
        return forceUpgrade;
    }
}
