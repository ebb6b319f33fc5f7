/*
 * Starts the splash image's fade animation; FirstPage posts it with a two-second delay so the
 * image stays fully visible first.
 */
package com.solbelor.glowsnake;

final class AnimationStarter implements Runnable {
	AnimationStarter(FirstPage firstPage) {
		this.firstPage = firstPage;
	}

	final FirstPage firstPage;

	@Override
	public final void run() {
		firstPage.splashImage
				.startAnimation(firstPage.fadeAnimation);
	}
}
