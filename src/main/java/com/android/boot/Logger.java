/*
 * Writes debug messages to the Android log, always under the fixed tag "boot".
 */
package com.android.boot;

import android.util.Log;

public class Logger {
    private static final String TAG = "boot";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
