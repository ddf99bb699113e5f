/*
 * Thin wrappers over android.util.Log; error passes the message before the throwable, as Log.e
 * expects.
 */
package com.raltatia.datacollection.utils;

import android.util.Log;

public class Logger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, Throwable throwable, String message) {
        Log.e(tag, message, throwable);
    }
}
