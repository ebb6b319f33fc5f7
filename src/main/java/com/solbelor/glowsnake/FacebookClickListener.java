/*
 * Opens the Facebook page with an ACTION_VIEW intent when the FirstPage button it is attached to
 * is tapped, using whatever app handles web links.
 */
package com.solbelor.glowsnake;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class FacebookClickListener implements View.OnClickListener {
	FacebookClickListener(FirstPage firstPage) {
		this.firstPage = firstPage;
	}

	final FirstPage firstPage;

	@Override
	public final void onClick(View v) {
		Uri uri = Uri
				.parse("http://www.facebook.com/pages/Sample-Studio/000000000000000");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		firstPage.startActivity(it);
	}
}
