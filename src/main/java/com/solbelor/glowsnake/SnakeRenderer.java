/*
 * GLSurfaceView renderer that leaves drawing to the native code and starts the game loop. On
 * surface creation it gives the GL object to GameSystem, initialises the native game and starts
 * GameLoopThread once. The running flag is shared with that thread, which exits after
 * stopRendering clears it.
 */
package com.solbelor.glowsnake;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class SnakeRenderer implements GLSurfaceView.Renderer {
    /**
     * Milliseconds between game steps; GameLoopThread reads it on every frame, so changing it
     * changes the game speed.
     */
    public static long frameDelay = 40;

    protected boolean running = false;
    protected GameLoopThread loopThread = new GameLoopThread(this);

    public final void stopRendering() {
        running = false;
        SnakeJNIWrapper.getInstance().gc();
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        SnakeJNIWrapper.getInstance().render();
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        GameSystem.getInstance().setGl(gl);
        SnakeJNIWrapper.getInstance().surfaceChanged(width, height);
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GameSystem.getInstance().setGl(gl);
        SnakeJNIWrapper.getInstance().init(GameSystem.getInstance(),
                GameSystem.getInstance().getActivity());
        // A Thread can be started only once, so this flag stops a recreated surface from starting
        // it again, while the native init still runs each time.
        if (!running) {
            running = true;
            loopThread.start();
        }
    }
}
