/*
 * Static helpers that pass a tag and message unchanged to android.util.Log at debug, info or error
 * level.
 */
package fr.brarator.sigh.utils;

import android.util.Log;

/**
 * Static logging shortcuts over android.util.Log.
 */
public class Logr {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
