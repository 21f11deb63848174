/*
 * Stores a boolean in the private preferences file "aa". It saves with apply, so the call returns
 * without waiting for the disk write.
 */
package com.android.boot.ad;

import android.content.Context;

public class SharedPreferencesTools {
    private static final String NAME = "aa";

    public static void putBoolean(String key, boolean value, Context context) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
