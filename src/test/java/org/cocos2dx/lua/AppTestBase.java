package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android does (XBApplication, then AppActivity) and reads what reached Lua. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startApp() {
        // calls is static and outlives each test, so it is emptied before the app starts, which
        // keeps earlier tests' Lua calls out of lua().
        Cocos2dxLuaJavaBridge.calls.clear();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    protected static void idle() {
        // Runs the main-looper work, such as SDK and IM callbacks, that the call under test
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last string that reached the Lua function id or global name, or null. */
    protected static String lua(Object function) {
        // Every call is scanned so the latest match wins; ids are compared as text, so 11 and "11"
        // match.
        String value = null;
        for (String[] call : Cocos2dxLuaJavaBridge.calls) {
            if (call[0].equals(String.valueOf(function))) {
                value = call[1];
            }
        }
        return value;
    }
}
