/*
 * Full-screen splash activity: it shows the splash image with Facebook, Twitter and download
 * buttons, loads the game promotion, and fades the image out over four seconds, starting two
 * seconds after creation. The listener helper classes read this activity's package-private promo,
 * splashImage and fadeAnimation fields, and onCreate sets all three before any listener or the
 * delayed starter can run.
 */
package com.solbelor.glowsnake;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.solbelor.dialog.StatisticsAgent;
import com.solbelor.promotion.GamePromotion;
import com.solbelor.util.AdHelper;

public class FirstPage extends Activity {

	GamePromotion promo;

	ImageView splashImage;

	AlphaAnimation fadeAnimation;

	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.setContentView(R.layout.first_page);

		StatisticsAgent.init(this.getApplicationContext());
		promo = new GamePromotion(this);

		fadeAnimation = new AlphaAnimation(1, 0);
		fadeAnimation.setRepeatCount(0);
		fadeAnimation.setDuration(4000);

		Button gameDownload = (Button) findViewById(R.id.game_download);
		splashImage = (ImageView) this.findViewById(R.id.first_page_image);

		// A forced upgrade or a missing promotion image keeps the layout's default splash and
		// leaves the download button as the layout declares it.
		if (!AdHelper.isForceUpgrade() && promo.getImage() != null) {
			gameDownload.setVisibility(View.VISIBLE);
			splashImage.setBackgroundDrawable(promo.getImage());
		}

		handler.postDelayed(new AnimationStarter(this), 2000);

		fadeAnimation.setAnimationListener(new FadeListener(this));

		Button facebook = (Button) this.findViewById(R.id.facebook);
		facebook.setOnClickListener(new FacebookClickListener(this));

		Button twitter = (Button) this.findViewById(R.id.twitter);
		twitter.setOnClickListener(new TwitterClickListener(this));

		gameDownload.setOnClickListener(new DownloadClickListener(this));
	}
}
