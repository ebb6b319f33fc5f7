/*
 * Receives score submission results for the activity and reports them in toasts. Snake hands it
 * out through HandlerProvider.getHandler. For what 999, obj must be an Integer holding the global
 * rank, or the cast throws. What 998 shows the failure text, and results that arrive while
 * ScoreSubmitter.submitting is set are dropped.
 */
package com.solbelor.glowsnake;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solbelor.gamebox.ScoreSubmitter;
import com.solbelor.util.ToastUtil;

final class ResultHandler extends Handler {
	ResultHandler(Snake snake) {
		this.snake = snake;
	}

	final Snake snake;

	/**
	 * Shows the global rank or a failure message for a score submission,
	 * unless a submission is still in progress.
	 */
	@Override
	public final void handleMessage(Message msg) {

		super.handleMessage(msg);
		if (!ScoreSubmitter.submitting) {
			if (msg.what == 999) {
				String text = "\nYour rank in global: "
						+ ((Integer) (msg.obj)).intValue();
				Toast.makeText(snake, text, Toast.LENGTH_SHORT).show();
			} else if (msg.what == 998) {
				ToastUtil.showToast(snake, R.string.submit_failed);
			}
		}
	}
}
