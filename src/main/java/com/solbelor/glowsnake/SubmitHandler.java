/*
 * Turns a score posted by Snake.submitScore into a ScoreSubmitter name dialog on the UI thread,
 * with a fresh submitter for each message.
 */
package com.solbelor.glowsnake;

import android.os.Handler;
import android.os.Message;

import com.solbelor.gamebox.ScoreSubmitter;

final class SubmitHandler extends Handler {
	SubmitHandler(Snake snake) {
		this.snake = snake;
	}

	final Snake snake;

	/**
	 * Asks for the player's name to submit the score carried in arg1.
	 */
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		new ScoreSubmitter(snake).showNameDialog(snake, msg.arg1);
	}
}
