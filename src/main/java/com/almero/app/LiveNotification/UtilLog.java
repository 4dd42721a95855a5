/*
 * Forwards to android.util.Log at error, info and debug levels. Only the one-argument e fills in
 * the fixed tag; the others pass the caller's tag through.
 */
package com.almero.app.LiveNotification;

import android.util.Log;

/**
 * Log helpers over android.util.Log. Messages without a tag go under the app's own tag.
 */
public class UtilLog {

    private static final String TAG = "LiveNotification";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
