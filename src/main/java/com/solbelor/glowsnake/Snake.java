/*
 * Game activity: it hosts the GL surface whose SnakeRenderer runs the native game. It registers
 * itself and the view with GameSystem so native callbacks can reach it, and it forwards pause,
 * resume, back and destroy to the native side. Work from other threads, such as score submission,
 * ad display and statistics upload, goes to Handler fields created with the activity and runs on
 * the UI thread.
 */
package com.solbelor.glowsnake;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.admob.android.ads.AdView;
import com.solbelor.dialog.StatisticsAgent;
import com.solbelor.gamebox.GameBoxAnalytics;
import com.solbelor.gamebox.HandlerProvider;
import com.solbelor.util.AdHelper;
import com.solbelor.util.preference.PreferenceHelper;

public class Snake extends Activity implements HandlerProvider {
	protected GLSurfaceView surfaceView;

	protected SnakeRenderer renderer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		PreferenceHelper.writeInt(this, "Solbelor", 1);

		setContentView(R.layout.game_view);
		StatisticsAgent.init(this);
		StatisticsAgent.start(this);

		AdHelper.updateAdVisibility(this);

		// The layout must declare a SnakeSurfaceView with id game_view, or this cast fails.
		surfaceView = (SnakeSurfaceView) this.findViewById(R.id.game_view);
		renderer = new SnakeRenderer();

		SoundManager.init(this);

		// GameSystem must know the activity and view before setRenderer starts the GL thread,
		// because onSurfaceCreated passes them on to the native init.
		GameSystem.getInstance().setSnake(this);
		GameSystem.getInstance().setSurfaceView(surfaceView);

		surfaceView.setRenderer(renderer);
		// Frames are drawn on request, which GameLoopThread makes after each successful step,
		// rather than continuously.
		surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		GameBoxAnalytics.getInstance().start(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		surfaceView.onPause();
		SnakeJNIWrapper.getInstance().onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		surfaceView.onResume();
		SnakeJNIWrapper.getInstance().onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GameBoxAnalytics.getInstance().end(this);
		// Clearing the renderer's running flag ends GameLoopThread's loop after its current step.
		renderer.stopRendering();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent pKeyEvent) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// A Back press that the native game handles is consumed; otherwise it falls through to
			// the default key handling.
			if (SnakeJNIWrapper.getInstance().onBack()) {
				return true;
			}
		default:
			break;
		}
		return super.onKeyDown(keyCode, pKeyEvent);
	}

	private Handler resultHandler = new ResultHandler(this);

	@Override
	public final Handler getHandler() {
		return resultHandler;
	}

	public Handler adHandler = new AdHandler(this);

	public Handler submitHandler = new SubmitHandler(this);

	public final void submitScore(int score) {
		if (submitHandler != null) {
			// The score travels in arg1 and what stays 0; SubmitHandler reads only arg1.
			Message msg = new Message();
			msg.arg1 = score;

			submitHandler.sendMessage(msg);
		}
	}

	public final void requestShowAd() {
		if (adHandler != null) {
			adHandler.sendEmptyMessage(AdHandler.SHOW_AD_STATE);
		}
	}

	public final void sendStatistics() {
		if (adHandler != null) {
			adHandler.sendEmptyMessage(AdHandler.SEND_STATISTICS_STATE);
		}
	}

	public final void hideAd() {
		// The AdView is touched only when AdHelper reports ads shown; otherwise the call does
		// nothing. View changes belong on the UI thread, which is why the game loop goes through
		// AdHandler instead.
		if (AdHelper.isAdShown()) {
			AdView adView = (AdView) this.findViewById(R.id.ad);
			adView.setVisibility(View.GONE);
			adView.setClickable(false);
		}
	}

	public final void showAd() {
		if (AdHelper.isAdShown()) {
			AdView adView = (AdView) this.findViewById(R.id.ad);
			adView.setVisibility(View.VISIBLE);
			adView.setClickable(true);
		}
	}
}
