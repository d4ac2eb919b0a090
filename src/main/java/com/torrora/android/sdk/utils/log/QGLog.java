/*
 * Static helpers over android.util.Log: debug lines by tag, and exceptions as errors with their
 * stack trace.
 */
package com.torrora.android.sdk.utils.log;

import android.util.Log;

public class QGLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void LogException(Exception e) {
        Log.e("QGLog", e.toString(), e);
    }
}
