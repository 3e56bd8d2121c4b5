package fr.brarator.library;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Random;

/**
 * Static helpers shared by the login, registration and parsing code.
 */
public class Tools {

    private static final Random RANDOM = new Random();

    /**
     * A random number between min and max, both included.
     */
    public static int randInt(int min, int max) {
        // nextInt needs a positive bound, so max must not be below min. For example, min 1 and max
        // 6 gives nextInt(6) + 1, i.e. 1 to 6.
        return RANDOM.nextInt((max - min) + 1) + min;
    }

    /**
     * URL-safe Base64 of the UTF-8 bytes of the text, on one line, so the result can be put into
     * a URL path segment or a form field; the server decodes it back.
     */
    public static String encode(String text) {
        // URL_SAFE uses '-' and '_' instead of '+' and '/'.
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Gives "" for null, so a concatenation never shows "null".
     */
    public static String nullFilter(String value) {
        return value == null ? "" : value;
    }
}
