/*
 * Listens to FirstPage's splash fade. When the animation ends it starts the Snake activity and
 * finishes FirstPage, so back does not return to the splash.
 */
package com.solbelor.glowsnake;

import android.content.Intent;
import android.view.animation.Animation;

final class FadeListener implements Animation.AnimationListener {
	FadeListener(FirstPage firstPage) {
		this.firstPage = firstPage;
	}

	final FirstPage firstPage;

	/**
	 * The splash has faded: the game opens and the splash closes.
	 */
	@Override
	public final void onAnimationEnd(Animation animation) {
		firstPage.startActivity(new Intent(firstPage, Snake.class));
		firstPage.finish();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
