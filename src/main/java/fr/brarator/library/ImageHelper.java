package fr.brarator.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static helpers for the pictures the user picks or takes.
 */
public class ImageHelper {

    /**
     * Longest side, in pixels, a thumbnail is brought down to (by powers of two).
     */
    private static final int THUMBNAIL_SIZE = 800;

    /**
     * Reads the picture behind a file: or content: Uri through the ContentResolver, scaled down so
     * its longest side is at most THUMBNAIL_SIZE; null when the data is not a picture.
     */
    public static Bitmap getThumbnail(Uri uri, Context context) throws IOException {
        InputStream input = context.getContentResolver().openInputStream(uri);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Only the size is read and no pixels are decoded. This consumes the stream, so a second
        // one is opened below.
        BitmapFactory.decodeStream(input, null, bounds);
        input.close();

        // If the data is not a picture, the bounds stay -1, sampleSize stays 1, and the decode
        // below returns null.
        int originalSize = Math.max(bounds.outWidth, bounds.outHeight);
        int sampleSize = 1;
        // For example, 3000 px: 3000 and 1500 are above 800, 750 is not, so sampleSize is 4 and
        // the longest side becomes 750.
        while (originalSize / sampleSize > THUMBNAIL_SIZE) {
            sampleSize *= 2;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        input = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
        input.close();
        return bitmap;
    }

    /**
     * The bitmap as JPEG (quality 75), in Base64 on one line.
     */
    public static String encodeToBase64(Bitmap image) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 75, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }
}
