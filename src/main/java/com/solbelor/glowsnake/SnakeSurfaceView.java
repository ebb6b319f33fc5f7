/*
 * GL view that sends every touch to the native game as id 0, key 1, the event's action code and
 * its x and y, and always reports the touch consumed.
 */
package com.solbelor.glowsnake;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SnakeSurfaceView extends GLSurfaceView {

    public SnakeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        SnakeJNIWrapper.getInstance().onTouchEvent(0, 1, event.getAction(),
                event.getX(), event.getY());
        return true;
    }
}
