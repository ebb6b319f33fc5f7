/*
 * Handles a tap on the promoted-game download button. It opens a store search or a direct web
 * download for the promotion's package name, then records the click in a shared preference and
 * with the statistics agent. Nothing happens when the package name fails StringUtil.isValid.
 */
package com.solbelor.glowsnake;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solbelor.dialog.StatisticsAgent;
import com.solbelor.util.AdHelper;
import com.solbelor.util.StringUtil;

final class DownloadClickListener implements View.OnClickListener {
	DownloadClickListener(FirstPage firstPage) {
		this.firstPage = firstPage;
	}

	final FirstPage firstPage;

	@Override
	public final void onClick(View v) {
		String packageName = firstPage.promo.getGamePackageName();
		if (StringUtil
				.isValid(packageName)) {
			Intent it = null;
			// With ads enabled the store search URI is tried first; otherwise the web download URL
			// is used directly.
			if (AdHelper.adEnabled) {
				it = new Intent("android.intent.action.VIEW", Uri
						.parse("market://search?q=pname:" + packageName));
			} else {
				it = new Intent("android.intent.action.VIEW", Uri
						.parse("https://www.sample-studio.example/fgames/"
								+ packageName + ".apk"));
			}
			// When no activity accepts the intent, the ads-enabled path retries with the web
			// download URL; on the other path the exception is caught and ignored.
			try {
				firstPage.startActivity(it);
			} catch (Exception e) {
				if (AdHelper.adEnabled) {
					it = new Intent(
							"android.intent.action.VIEW",
							Uri
									.parse("https://www.sample-studio.example/fgames/"
											+ packageName + ".apk"));
					firstPage.startActivity(it);
				}
			}
			// On the ads-disabled path this flag is written even when the launch above failed and
			// was caught.
			firstPage.getSharedPreferences("game_ad_version_preference",
					Context.MODE_WORLD_READABLE).edit().putBoolean(
					"game_ad_isclicked", true).commit();
			StatisticsAgent.recordDownloadClick(firstPage.getApplicationContext(),
					packageName);
		}
	}
}
