package com.solbelor.glowsnake;

final class AnimationStarter implements Runnable {
	AnimationStarter(FirstPage data) {
		this.firstPage = data;
	}

	final FirstPage firstPage;

	@Override
	public final void run() {
		firstPage.splashImage
				.startAnimation(firstPage.fadeAnimation);
	}
}
