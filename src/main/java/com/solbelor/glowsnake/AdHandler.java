/*
 * Runs ad and statistics requests on the thread that created it, which lets the game loop thread
 * ask for them: SHOW_AD_STATE makes Snake's ad view visible and SEND_STATISTICS_STATE uploads
 * statistics. Any other what value is ignored.
 */
package com.solbelor.glowsnake;

import android.os.Handler;
import android.os.Message;

import com.solbelor.dialog.StatisticsAgent;

final class AdHandler extends Handler {
    AdHandler(Snake snake) {
        this.snake = snake;
    }

    final Snake snake;

    protected static final int SHOW_AD_STATE = 0;

    protected static final int SEND_STATISTICS_STATE = 1;

    @Override
    public final void handleMessage(Message msg) {

        super.handleMessage(msg);

        switch (msg.what) {
            case SHOW_AD_STATE:
                snake.showAd();
                break;

            case SEND_STATISTICS_STATE:
                StatisticsAgent.send();
                break;
        }
    }
}
