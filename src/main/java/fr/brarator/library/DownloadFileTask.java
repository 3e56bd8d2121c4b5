/*
 * Runs one download on AsyncTask's background thread while the UI-thread callbacks drive the
 * dialog: onPreExecute shows it, onProgressUpdate turns it into a 0 to 100 bar, and onPostExecute
 * or onCancelled dismisses it. doInBackground streams the response into mFile and reports a
 * failure as text instead of throwing, so onPostExecute chooses between an error toast and the
 * open-file chooser. The task takes the url as its first argument; further arguments are ignored.
 */
package fr.brarator.library;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads one url with the session cookie into the app's private files folder under the given
 * name, drives the progress dialog handed in and dismisses it, then offers a chooser to open the
 * file (shared through the app's FileProvider, like the PDFs of FileHelper).
 */
public class DownloadFileTask extends AsyncTask<String, Integer, String> {

    private final Context mContext;
    private final String mPhpSessId;
    private final String mFileName;
    private final ProgressDialog mProgressDialog;
    /**
     * Target file, fixed at construction; an existing file of that name is overwritten.
     */
    private final File mFile;

    public DownloadFileTask(Context context, String phpSessId, String fileName, ProgressDialog dialog) {
        this.mContext = context;
        this.mPhpSessId = phpSessId;
        this.mFileName = fileName;
        this.mProgressDialog = dialog;
        // The files folder is the one the FileProvider shares ("files-path").
        this.mFile = new File(context.getFilesDir(), fileName);
    }

    @Override
    protected void onPreExecute() {
        mProgressDialog.show();
    }

    /**
     * Returns null on success, else the error text.
     */
    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // mPhpSessId is sent as the whole Cookie header value, so it must already be in cookie
            // form.
            connection.setRequestProperty("Cookie", mPhpSessId);
            connection.connect();
            // Any status other than 200 ends the task with text of the form "HTTP <code>
            // <message>", before any file is opened.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
            }
            // -1 when the server sends no length; then no progress is published and the dialog
            // keeps the look it was shown with.
            int length = connection.getContentLength();
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(mFile);
            try {
                byte[] buffer = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(buffer)) != -1) {
                    // Cancelling stops the copy at the next buffer; the partial file is deleted
                    // after the streams close.
                    if (isCancelled()) {
                        break;
                    }
                    total += count;
                    if (length > 0) {
                        // Percent done: 2048 of 8192 bytes gives 2048*100/8192 = 25; total is a
                        // long, so the product does not overflow on large files.
                        publishProgress((int) (total * 100 / length));
                    }
                    output.write(buffer, 0, count);
                }
            } finally {
                output.close();
                input.close();
            }
            // A cancelled task still returns null, but AsyncTask then calls onCancelled instead of
            // onPostExecute, so no chooser opens.
            if (isCancelled()) {
                mFile.delete();
            }
            return null;
        } catch (Exception e) {
            // Any exception, such as a bad url or a failed write, becomes its toString() as the
            // error text.
            return e.toString();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // The first update switches the dialog from a spinner to a bar out of 100.
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(progress[0]);
    }

    @Override
    protected void onCancelled(String result) {
        mProgressDialog.dismiss();
    }

    @Override
    protected void onPostExecute(String error) {
        mProgressDialog.dismiss();
        if (error != null) {
            Toast.makeText(mContext, "Erreur de téléchargement : " + error, Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(mContext, "Fichier téléchargé avec succés", Toast.LENGTH_SHORT).show();
        String type = URLConnection.guessContentTypeFromName(mFileName);
        Intent target = new Intent(Intent.ACTION_VIEW);
        target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority has to match the provider declared for this package, and mFile has to lie
        // in a folder that provider shares.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", mFile);
        target.setDataAndType(uri, type != null ? type : "*/*");
        Intent intent = Intent.createChooser(target, "Ouvrir le fichier");
        // The read grant is set on both the target and the chooser intent so the chosen app can
        // read the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, "Pas d'application trouvée", Toast.LENGTH_SHORT).show();
        }
    }
}
