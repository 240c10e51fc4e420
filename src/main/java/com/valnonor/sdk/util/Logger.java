/*
 * Logs info lines under one tag; a null message logs as the text null.
 */
package com.valnonor.sdk.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "valnonor";

    public static void msg(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
