/*
 * Singleton bridge that is handed to SnakeJNIWrapper.init so the native code can call back into
 * Java. It holds the current Snake activity, the GL object and the surface view. It forwards
 * texture loading, preferences, navigation, ad, vibration and sound requests to them. Snake sets
 * the activity and view in onCreate, and SnakeRenderer sets gl on every surface creation or
 * change. Methods that use those fields need them set first, and the texture methods must run on
 * the GL thread that owns gl.
 */
package com.solbelor.glowsnake;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Vibrator;

import com.solbelor.gamebox.HighScore;
import com.solbelor.gamebox.PackageNameCache;
import com.solbelor.util.AdHelper;
import com.solbelor.util.preference.PreferenceHelper;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class GameSystem {
	private Snake snake;

	private GL10 gl;

	private GLSurfaceView surfaceView;

	/**
	 * Created eagerly when the class loads, so getInstance never returns null; its fields stay
	 * null until the setters run.
	 */
	private static GameSystem instance = new GameSystem();

	public static GameSystem getInstance() {
		return instance;
	}

	public final void setSnake(Snake snake) {
		this.snake = snake;
	}

	public final Activity getActivity() {
		return snake;
	}

	public final void setGl(GL10 gl) {
		this.gl = gl;
	}

	public final void setSurfaceView(GLSurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

	public final void requestRender() {
		surfaceView.requestRender();
	}

	/**
	 * load a texture from the assets.
	 * 
	 * @param fileName
	 *            resource file name
	 * @param textureId
	 *            id of the texture. should be -1 when first time to be created.
	 * @return the texture id
	 */
	public int loadTexture(String fileName, int textureId) {
		// A zero or negative id means no texture exists yet, so a new name is generated. A
		// positive id is rebound and its image replaced. For example, loadTexture(f, -1) creates a
		// texture and returns its id, and a later loadTexture(f, thatId) reuses it.
		if (textureId <= 0) {
			int[] textures = new int[1];
			gl.glGenTextures(1, textures, 0);
			textureId = textures[0];
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

		Bitmap bmp = null;
		try {
			InputStream is = snake.getAssets().open(fileName);
			bmp = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e1) {
		}

		// Uploads the bitmap as mip level 0 with no border; GL keeps its own copy of the pixels,
		// so the Bitmap can be recycled right after.
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
		bmp.recycle();

		// Linear min and mag filters need no mipmaps, so the single uploaded level is enough for
		// sampling.
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);

		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		return textureId;
	}

	/**
	 * delete a texture by id.
	 * 
	 * @param textureId
	 *            id of the texture
	 */
	public void deleteTexture(int textureId) {
		int[] textures = new int[1];
		textures[0] = textureId;
		gl.glDeleteTextures(1, textures, 0);
	}

	/**
	 * read a preference value by name.
	 * 
	 * @param name
	 *            name of the preference
	 * @return value for the name
	 */
	public int readPreference(String name) {
		return PreferenceHelper.readInt(snake, name, 1);
	}

	/**
	 * write a preference value by name.
	 * 
	 * @param key
	 *            name of the preference
	 * @param value
	 *            value of the preference
	 */
	public void writePreference(String key, int value) {
		PreferenceHelper.writeInt(snake, key, value);
	}

	/**
	 * Opens the game box high score screen.
	 */
	public void gameboxClicked() {
		// The high score screen receives the cached package name in its package_name extra.
		Intent game = new Intent(snake, HighScore.class);
		game.putExtra("package_name",
				PackageNameCache.getCachedPackageName(snake));
		snake.startActivity(game);
	}

	public void submitClicked(int score) {
		snake.submitScore(score);
	}

	/**
	 * Opens the list of more games.
	 */
	public void moreClicked() {
		Intent it = null;
		if (AdHelper.adEnabled) {
			it = new Intent("android.intent.action.VIEW", Uri
					.parse("market://search?q=pub:\"Sample Studio\""));
		} else {
			it = new Intent("android.intent.action.VIEW", Uri
					.parse("http://www.sample-studio.example/product.html"));
		}
		snake.startActivity(it);
	}

	/**
	 * hide ad view.
	 */
	public void adViewGone() {
		snake.hideAd();
	}

	/**
	 * show ad view
	 */
	public void adViewShow() {
		snake.showAd();
	}

	/**
	 * send a message to show the ad view.
	 */
	public void sendRequestAdMessage() {
		// Unlike adViewShow, this only posts a message to Snake's AdHandler, so it can be called
		// from the game loop thread; the view changes later on the handler's thread.
		snake.requestShowAd();
	}

	/**
	 * send a message to send statistics.
	 */
	public final void sendStatistics() {
		snake.sendStatistics();
	}

	/**
	 * vibrate.
	 */
	public void vibrate() {
		Vibrator vibrator = (Vibrator) snake
				.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(150);
	}

	public void playButtonPressed() {
		SoundManager.playButtonPressed();
	}

	public void playEatApple() {
		SoundManager.playEatApple();
	}

	public void playEffects() {
		SoundManager.playLoading();
	}

	public void playHitborder() {
		SoundManager.playHitBorder();
	}

	public void playLost() {
		SoundManager.playLost();
	}
}
