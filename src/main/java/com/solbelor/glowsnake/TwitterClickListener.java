/*
 * Opens the Twitter profile with an ACTION_VIEW intent when the FirstPage button it is attached to
 * is tapped, using whatever app handles web links.
 */
package com.solbelor.glowsnake;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class TwitterClickListener implements View.OnClickListener {
	TwitterClickListener(FirstPage firstPage) {
		this.firstPage = firstPage;
	}

	final FirstPage firstPage;

	@Override
	public final void onClick(View v) {
		Uri uri = Uri.parse("http://twitter.com/samplestudio");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		firstPage.startActivity(it);
	}
}
