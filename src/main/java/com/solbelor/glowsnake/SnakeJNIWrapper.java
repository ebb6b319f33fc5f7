/*
 * Java face of the native snake library. The static initializer loads the library before it
 * creates the single instance. Every game call, including init, stepping, rendering, input,
 * lifecycle, the back key and cleanup, is a native method on that instance.
 */
package com.solbelor.glowsnake;

import android.app.Activity;

public class SnakeJNIWrapper {

    private static SnakeJNIWrapper instance;

    static {
        System.loadLibrary("snake");
        instance = new SnakeJNIWrapper();
    }

    public static SnakeJNIWrapper getInstance() {
        return instance;
    }

    public native void gc();

    public native void init(GameSystem gameSystem, Activity activity);

    public native void onResume();

    public native void onPause();

    public native void surfaceChanged(int width, int height);

    public native boolean step(long currentTime);

    public native boolean render();

    public native void onTouchEvent(int id, int key, int action, float x,
            float y);

    public native boolean onBack();
}
