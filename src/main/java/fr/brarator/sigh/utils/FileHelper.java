/*
 * Moves files between the network, storage and other apps. download starts a background fetch tied
 * to a cancellable progress dialog. base64DecodePdf writes decoded bytes into the app's private
 * files and offers them to a PDF viewer through the FileProvider. getDataFolder picks a storage
 * folder, and copyToCache turns a picked Uri into a real file.
 */
package fr.brarator.sigh.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import fr.brarator.library.DownloadFileTask;
import fr.brarator.sigh.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHelper {
    /**
     * The progress dialog is passed to DownloadFileTask together with the session id and target
     * name. Cancelling the dialog cancels the task with interruption.
     */
    public static void download(Context mContext, String url, String name, String PHPSESSID) {
        final ProgressDialog mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage("Téléchargement en cous ...");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(true);
        // execute this when the downloader must be fired
        final DownloadFileTask downloadTask = new DownloadFileTask(mContext, PHPSESSID, name, mProgressDialog);
        Log.i("downloadUrl", url);
        downloadTask.execute(url);

        // The listener is attached after execute, which still works because a cancel can only come
        // later, from the dialog.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                downloadTask.cancel(true);
            }
        });
    }

    public static void base64DecodePdf(final Context context, String fileName, String base64Content) {
        // The whole file is decoded in memory. Invalid Base64 throws IllegalArgumentException
        // here, before the try, so that exception reaches the caller.
        byte[] decodedBytes = Base64.decode(base64Content, Base64.DEFAULT);
        File dir = context.getFilesDir();
        // An existing file with the same name in the files folder is overwritten.
        File file = new File(dir, fileName);
        // A write failure is told, and no viewer is launched on a partial or missing file.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(decodedBytes);
            } finally {
                fos.close();
            }
            Toast.makeText(context, "Fichier téléchargé avec succés", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context, R.string.Mob_something_went_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent target = new Intent(Intent.ACTION_VIEW);
        // The read grant is set on both the target and the chooser so the viewer the user picks
        // can open the content Uri.
        target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority must match a FileProvider declared in the manifest whose paths cover the
        // files folder; otherwise getUriForFile throws IllegalArgumentException.
        Uri pdfUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        target.setDataAndType(pdfUri, "application/pdf");
        Intent intent = Intent.createChooser(target, "Ouvrir le fichier");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can view PDFs, this dialog offers a store page. "Non merci" just
            // dismisses it.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Pas d'application trouvée");
            builder.setMessage("Télécharger une sur Android Market ?");
            builder.setPositiveButton("Oui je veux", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent market = new Intent(Intent.ACTION_VIEW);
                    market.setData(Uri.parse("market://details?id=com.adobe.reader"));
                    context.startActivity(market);
                }
            });
            builder.setNegativeButton("Non merci", null);
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    public static File getDataFolder(final Context context) {
        File dataFolder = null;
        // The external folder "myappdata" is preferred when storage is mounted. If mkdirs fails,
        // the isDirectory test below falls back to the internal files folder.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dataFolder = new File(Environment.getExternalStorageDirectory(), "myappdata");
            if (!dataFolder.isDirectory()) {
                dataFolder.mkdirs();
            }
        }

        if ((dataFolder == null) || (!dataFolder.isDirectory())) {
            dataFolder = context.getFilesDir();
        }

        return dataFolder;
    }

    /**
     * The file that a picker returns: a file: Uri's own, or a content: Uri's copied into the cache
     * folder under its own name, since a content Uri's path is no path on disk.
     */
    public static File copyToCache(Context context, Uri uri) throws IOException {
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // The last path segment is only the default name; the provider's DISPLAY_NAME replaces it
        // when the query returns one.
        String name = uri.getLastPathSegment();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        // getName keeps only the last part of the name, so a display name such as "a/b.pdf" is
        // saved as "b.pdf" inside the cache folder. A later copy with the same name overwrites the
        // earlier one.
        File file = new File(context.getCacheDir(), new File(name).getName());
        InputStream in = context.getContentResolver().openInputStream(uri);
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop. Each chunk is at most 8192
            // bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }
}
