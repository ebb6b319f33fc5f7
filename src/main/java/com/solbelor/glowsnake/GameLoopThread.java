/*
 * Drives the native game simulation off the UI thread. After a one-second pause it steps the game
 * once every SnakeRenderer.frameDelay milliseconds for as long as the renderer's running flag
 * stays set. A step that returns true asks the surface view to redraw. A step that returns false
 * asks Snake to show its ad and send statistics.
 */
package com.solbelor.glowsnake;

final class GameLoopThread extends Thread {
    final SnakeRenderer renderer;

    GameLoopThread(SnakeRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        try {
            sleep(1000);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        long currentTime = System.currentTimeMillis();
        long lastTime = currentTime;
        while (renderer.running) // main game loop
        {
            // throttle game speed
            while ((lastTime + SnakeRenderer.frameDelay) > currentTime) {
                currentTime = System.currentTimeMillis();
            }
            lastTime = currentTime;

            if (SnakeJNIWrapper.getInstance().step(currentTime)) {
                GameSystem.getInstance().requestRender();
            } else {
                // show ad
                GameSystem.getInstance().sendRequestAdMessage();

                // send statistics
                GameSystem.getInstance().sendStatistics();
            }
        }
    }
}
