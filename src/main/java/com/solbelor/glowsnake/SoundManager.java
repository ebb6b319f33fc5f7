/*
 * Plays the game's five sound effects from one SoundPool held in static fields. Init keeps the
 * application context, loads the sounds and reads the music stream volume once. Each play method
 * then makes sure the pool exists and plays its sound at that volume. Exceptions from loading and
 * playing are caught and ignored, so a sound that fails stays silent.
 */
package com.solbelor.glowsnake;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public final class SoundManager {

	private static Context context = null;
	private static SoundPool soundPool = null;
	private static int eatSoundId = 0;
	private static int buttonSoundId = 0;
	private static int loadingSoundId = 0;
	private static int hitBorderSoundId = 0;
	private static int lostSoundId = 0;
	private static int volume = 0;

	public static void init(Context context) {
		// Holding the application context keeps this static field from pinning the activity.
		SoundManager.context = context.getApplicationContext();
		SoundManager.loadSounds();
		volume = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
				.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	private static void loadSounds() {
		try {
			// The pool and its sounds load only once; later calls find a non-null pool and do
			// nothing.
			if (soundPool == null) {
				// Up to 20 effects can play at once on the music stream.
				soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 5);
				eatSoundId = soundPool.load(context, R.raw.eat, 0);
				buttonSoundId = soundPool.load(context, R.raw.button, 1);
				loadingSoundId = soundPool.load(context, R.raw.loading, 2);
				hitBorderSoundId = soundPool.load(context, R.raw.hitborder, 3);
				lostSoundId = soundPool.load(context, R.raw.lost, 4);
			}
		} catch (Exception e) {
		}
	}

	public static void playEatApple() {
		// Creates the pool first when init has not loaded it yet, so a play call never finds it
		// missing.
		loadSounds();
		try {
			soundPool.play(eatSoundId, volume, volume, 0, 0, 1);
		} catch (Exception e) {
		}
	}

	public static void playButtonPressed() {
		loadSounds();
		try {
			soundPool.play(buttonSoundId, volume, volume, 0, 0, 1);
		} catch (Exception e) {
		}
	}

	public static void playLoading() {
		loadSounds();
		try {
			soundPool.play(loadingSoundId, volume, volume, 0, 0, 1);
		} catch (Exception e) {
		}
	}

	public static void playHitBorder() {
		loadSounds();
		try {
			soundPool.play(hitBorderSoundId, volume, volume, 0, 0, 1);
		} catch (Exception e) {
		}
	}

	public static void playLost() {
		loadSounds();
		try {
			soundPool.play(lostSoundId, volume, volume, 0, 0, 1);
		} catch (Exception e) {
		}
	}
}
