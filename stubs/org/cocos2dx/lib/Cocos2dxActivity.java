/*
 * Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib): the engine itself, its native
 * renderer and the Lua VM are not part of this project. It only makes the GL view in onCreate and
 * queues work for the GL thread on it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
    }

    public void runOnGLThread(Runnable runnable) {
        mGLSurfaceView.queueEvent(runnable);
    }
}
