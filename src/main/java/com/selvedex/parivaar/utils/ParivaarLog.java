package com.selvedex.parivaar.utils;

import android.util.Log;

/**
 * The app's log calls, handed on to android.util.Log. A null message is logged as "null" rather
 * than throwing.
 */
public class ParivaarLog {

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
