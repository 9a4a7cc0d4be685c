/*
 * Thin static wrappers over android.util.Log: debug logs at debug level and log at info level.
 * error and exception log at error level, the three-argument forms with the stack trace.
 */
package com.alvavex.svenbenny.mibkit.utils;

import android.util.Log;

/**
 * Logging over android.util.Log.
 */
public final class MibLog {
    private MibLog() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void exception(String tag, String message, Exception exception) {
        Log.e(tag, message, exception);
    }
}
