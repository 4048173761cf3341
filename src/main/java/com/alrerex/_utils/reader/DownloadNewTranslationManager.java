package com.alrerex._utils.reader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alrerex._utils.Utils;
import com.alrerex.gallery.manager.Manager;
import com.alrerex.gallery.manager.UnzipManager;
import com.alrerex.reader.NewTranslationDownload_Activity;

import hu.alrerex.szentbiblia.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a translation zip from a URL to a file on an AsyncTask while a horizontal progress
 * dialog shows the percentage, then unzips it into the target folder and deletes the zip.
 * startDownload is the entry point; the dialog sits in a static field shared by the task's
 * callbacks. On failure the folder is deleted, the "downloaded_<folder name>" preference is set to
 * false, the translation list's adapter is refreshed and an error toast is shown.
 */
public class DownloadNewTranslationManager extends Manager{

    /**
     * Dialog of the current download: created in onPreExecute, updated in onProgressUpdate and
     * dismissed in onPostExecute.
     */
    public static ProgressDialog mProgressDialog;
    /**
     * Bound to the main looper, so the posted dialog code runs on the UI thread.
     */
    static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void startDownload (Context context, String serverDownloadURL,String zip_sdcardLocation,String dir_sdcardLocation) {
       new DownloadFileAsync(context, zip_sdcardLocation, dir_sdcardLocation).execute(serverDownloadURL);
    }

    private static class DownloadFileAsync extends AsyncTask<String, String, String> {

        private Context mContext;
        private String mZipSDcardLocation;
        private String mDirSDcardLocation;

        public DownloadFileAsync(Context context, String zip_sdcardLocation,String dir_sdcardLocation) {
            mContext = context;

            mZipSDcardLocation = zip_sdcardLocation;
            mDirSDcardLocation = dir_sdcardLocation;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog = new ProgressDialog(mContext);
                    mProgressDialog.setMessage(mContext.getString(R.string.translation_download));
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            });
        }

        @Override
        protected String doInBackground(String... aurl) {
            int count;

            try {

                URL url = new URL(aurl[0]);
                URLConnection conn = url.openConnection();
                conn.connect();

                // URLConnection reports -1 here when the server sends no length.
                int lenghtOfFile = conn.getContentLength();

                File loc = new File(mDirSDcardLocation);//folder name
                // The target folder is deleted and recreated empty, so files from an earlier copy
                // of this translation are not mixed with the new unzip.
                deleteRecursive(loc);

                loc.mkdirs();

                // The data is read through a second connection opened by url.openStream(); conn
                // only supplied the length. Both streams close on exit from the block.
                try (InputStream input = new BufferedInputStream(url.openStream());
                     OutputStream output = new FileOutputStream(mZipSDcardLocation)) {//file name
                    //we create an array of bytes
                    byte data[] = new byte[1024];
                    long total = 0;
                    // total bytes so far, used to report the progress in percent
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // The percentage is computed in long arithmetic: with a length of 512000
                        // and 256000 bytes read, 256000*100/512000 gives "50".
                        publishProgress(""+(int)((total*100)/lenghtOfFile));
                        output.write(data, 0, count);
                    }
                    output.flush();
                }

            } catch (Exception e) {
                // The error goes to onPostExecute, which then unzips nothing.
                e.printStackTrace();
                // A non-null result marks failure for onPostExecute; null means success.
                return e.toString();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Runs on the UI thread with the percentage string published by doInBackground.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String error) {
            // The dialog is dismissed before either outcome is handled.
            mProgressDialog.dismiss();
            if (error != null) {
                // Nothing usable arrived: the folder goes, and the row offers the download again.
                deleteRecursive(new File(mDirSDcardLocation));
                // The key uses only the last path segment, so a folder path ending in "/Foo"
                // clears "downloaded_Foo"; mContext must be an Activity containing
                // listViewTranslations for the cast below.
                NewTranslationDownload_Activity.prefs.edit().putBoolean("downloaded_" + new File(mDirSDcardLocation).getName(), false).apply();
                ((ArrayAdapter<?>) ((ListView) ((Activity) mContext).findViewById(R.id.listViewTranslations)).getAdapter()).notifyDataSetChanged();
                Utils.showToast(NewTranslationDownload_Activity.mContext, mContext.getString(R.string.unknown_error2));
                return;
            }
            Utils.showToast(NewTranslationDownload_Activity.mContext,mContext.getString(R.string.translation_download_completed));

            // Unzipping runs before the zip is deleted because it reads from that file.
            UnzipManager.unzip(mContext,mZipSDcardLocation, mDirSDcardLocation);

            File zipFile = new File(mZipSDcardLocation);
            deleteRecursive(zipFile);

        }
    }

}
