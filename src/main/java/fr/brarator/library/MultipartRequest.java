/*
 * Builds the whole multipart body in memory each time Volley asks for it, and pairs it with a
 * Content-Type naming the same boundary. getBody writes the text parts, then the bitmap parts,
 * then the file parts, and ends with the closing delimiter; writeFilePart and write share the
 * boundary and the CRLF line ends. Cookies, priority and response parsing come unchanged from
 * SimpleRequest.
 */
package fr.brarator.library;

import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import fr.brarator.library.utils.network.SimpleRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * A multipart/form-data POST carrying the session cookie: params as text parts, each bitmap as a
 * JPEG part and each file as a file part, both named (field and file name) by their map key. The
 * answer is the body as text, and the headers a HashMap subclasses can add to, as SimpleRequest
 * gives them.
 */
public class MultipartRequest extends SimpleRequest {

    private static final String LINE_END = "\r\n";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Map<String, String> mParams;
    private final Map<String, Bitmap> mBitmaps;
    private final Map<String, File> mFiles;
    /**
     * Made once per request from the clock, so body and header agree; no part may contain this
     * text.
     */
    private final String mBoundary = "----MultipartBoundary" + System.currentTimeMillis();

    /**
     * bitmaps and files may be null.
     */
    public MultipartRequest(String url, String phpSessId, String serverId, Response.Listener<String> listener,
                            Response.ErrorListener errorListener, Map<String, String> params,
                            Map<String, Bitmap> bitmaps, Map<String, File> files) {
        super(Method.POST, url, phpSessId, serverId, listener, errorListener);
        this.mParams = params;
        this.mBitmaps = bitmaps;
        this.mFiles = files;
    }

    @Override
    public String getBodyContentType() {
        // Volley sends this as the request Content-Type, which tells the server the boundary used
        // in getBody.
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            if (mParams != null) {
                for (Map.Entry<String, String> entry : mParams.entrySet()) {
                    // A text part: key "title" with value "Leak" gives --boundary, then
                    // Content-Disposition: form-data; name="title", a blank line, then Leak, each
                    // line ending in CRLF.
                    write(bos, "--" + mBoundary + LINE_END);
                    write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END + LINE_END);
                    write(bos, entry.getValue() + LINE_END);
                }
            }
            if (mBitmaps != null) {
                for (Map.Entry<String, Bitmap> entry : mBitmaps.entrySet()) {
                    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                    // Each bitmap is compressed at quality 75 anew on every getBody call.
                    entry.getValue().compress(Bitmap.CompressFormat.JPEG, 75, jpeg);
                    writeFilePart(bos, entry.getKey(), "image/jpeg", jpeg.toByteArray());
                }
            }
            if (mFiles != null) {
                for (Map.Entry<String, File> entry : mFiles.entrySet()) {
                    // The content type comes from the key's extension, so keys should carry one;
                    // without a known one application/octet-stream is sent.
                    String type = URLConnection.guessContentTypeFromName(entry.getKey());
                    writeFilePart(bos, entry.getKey(), type != null ? type : "application/octet-stream",
                            readFile(entry.getValue()));
                }
            }
            // The boundary followed by two dashes closes the body.
            write(bos, "--" + mBoundary + "--" + LINE_END);
        } catch (IOException e) {
            // On an IOException the bytes written so far are sent, without the closing delimiter.
            Log.e("MultipartRequest", "Cannot build the body: " + e);
        }
        return bos.toByteArray();
    }

    private void writeFilePart(ByteArrayOutputStream bos, String name, String type, byte[] data) throws IOException {
        write(bos, "--" + mBoundary + LINE_END);
        // The key is both the form field name and the file name the server sees.
        write(bos, "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + name + "\"" + LINE_END);
        write(bos, "Content-Type: " + type + LINE_END + LINE_END);
        bos.write(data);
        write(bos, LINE_END);
    }

    private static void write(ByteArrayOutputStream bos, String text) throws IOException {
        // All header text and values are sent as UTF-8.
        bos.write(text.getBytes(UTF8));
    }

    /**
     * Reads the whole file into memory, closing the stream even when a read fails.
     */
    private static byte[] readFile(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
