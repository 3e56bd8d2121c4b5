/*
 * Static helpers that read and save preference values by key. Strings and ints go through
 * PropertyHandler, while booleans open the private file named PREFS_NAME directly.
 */
package fr.brarator.sigh.utils;

import android.content.Context;

import fr.brarator.sigh.adapters.PropertyHandler;

/**
 * Static access to the app's private preferences file "fr.brarator.app.tenant", the one
 * PropertyHandler uses.
 */
public class SharedPrefs {

    public static final String PREFS_NAME = "fr.brarator.app.tenant";

    /**
     * Keys under which the token, security code, remember-me flag, login and password are stored.
     */
    public static final String TOKEN = "token";
    public static final String SECURITY_CODE = "security_code";
    public static final String IS_USER_REMEMBERED = "is_user_remembered";
    public static final String LOGIN = "login";
    public static final String PASS = "pass";

    public static String getString(Context context, String key, String defaultValue) {
        return PropertyHandler.getStr(context, key, defaultValue);
    }

    /**
     * "" when the key was never stored.
     */
    public static String getString(Context context, String key) {
        return PropertyHandler.getStr(context, key, "");
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // Booleans skip PropertyHandler, so this file name must match the one PropertyHandler
        // opens, or values would be split over two files.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return PropertyHandler.getInt(context, key, defaultValue);
    }

    public static void save(Context context, String key, String value) {
        PropertyHandler.storeStr(context, key, value);
    }

    public static void save(Context context, String key, boolean value) {
        // apply writes to disk in the background, but getBoolean sees the new value at once.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void save(Context context, String key, int value) {
        PropertyHandler.storeInt(context, key, value);
    }
}
