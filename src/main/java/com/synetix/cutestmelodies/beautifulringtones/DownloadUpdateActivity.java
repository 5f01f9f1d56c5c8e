/*
 * Downloads one clip on a background AsyncTask and then registers it as a system default. onCreate
 * builds the target file from the storage root, the app_name folder and the file_name extra, and
 * starts Download with the url_song extra and the int type. doInBackground streams the bytes into
 * the file and publishes percentages, which onProgressUpdate shows on the bar. onPostExecute runs
 * on the main thread: it calls register only after a successful download, then closes the screen
 * in either case.
 */
package com.synetix.cutestmelodies.beautifulringtones;

import android.app.Activity;
import android.content.ContentValues;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a server clip (extras url_song and file_name) into the app folder, showing progress,
 * then makes it the default ringtone, notification or alarm by the extra int: 0, 1 or 2.
 */
public class DownloadUpdateActivity extends Activity {
    /**
     * Indexed by the type in register, so a type outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException there, after the MediaStore insert has already run.
     */
    private static final int[] TYPES = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        progress = findViewById(R.id.progress);
        // File(String, String) throws NullPointerException when the file_name extra is missing.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/", getIntent().getStringExtra("file_name"));
        // A missing int extra falls back to 0.
        new Download(file, getIntent().getIntExtra("int", 0)).execute(getIntent().getStringExtra("url_song"));
    }

    /**
     * Inner (non-static) so its callbacks can reach progress, register and finish on the enclosing
     * activity.
     */
    private class Download extends AsyncTask<String, Integer, Boolean> {
        private final File file;
        private final int type;

        Download(File file, int type) {
            this.file = file;
            this.type = type;
        }

        @Override
        protected Boolean doInBackground(String... url) {
            try {
                URLConnection connection = new URL(url[0]).openConnection();
                // This is -1 when the server sends no length, and in that case no progress is
                // published below.
                int length = connection.getContentLength();
                // Creates the app folder first, because FileOutputStream does not create missing
                // parent folders.
                file.getParentFile().mkdirs();
                // The input is opened before the output, so when the server refuses the URL,
                // getInputStream throws before any file is created. Both streams are closed even
                // if reading fails.
                try (InputStream input = connection.getInputStream(); OutputStream output = new FileOutputStream(file)) {
                    byte[] data = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                        total += count;
                        if (length > 0) {
                            // The long arithmetic keeps total * 100 from overflowing on large
                            // files. For example, 524288 bytes of 1048576 gives 50.
                            publishProgress((int) (total * 100 / length));
                        }
                    }
                }
                return true;
            } catch (IOException e) {
                // Any IOException, from opening, reading or writing, ends the task with false.
                Log.w("download", "cannot download " + url[0], e);
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the main thread, so the bar may be touched here but not in doInBackground.
            progress.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Boolean downloaded) {
            if (downloaded) {
                register(file, type);
                Toast.makeText(DownloadUpdateActivity.this, R.string.download_done, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(DownloadUpdateActivity.this, R.string.download_failed, Toast.LENGTH_LONG).show();
            }
            // Reached on success and on failure alike.
            finish();
        }
    }

    /**
     * Registers the file in MediaStore, replacing any earlier row for its path, and makes it the
     * default of the given type.
     */
    private void register(File file, int type) {
        String path = file.getAbsolutePath();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
        // Only the flag matching the type is true, so a file registered again loses the flags of
        // its earlier type.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, type == 0);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == 1);
        values.put(MediaStore.Audio.Media.IS_ALARM, type == 2);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
        // Deleting earlier rows for the same path first keeps one row per file when a clip is
        // downloaded again.
        getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + " = ?", new String[]{path});
        Uri newUri = getContentResolver().insert(uri, values);
        // The URI of the new row becomes the default for the category that TYPES maps the type to.
        RingtoneManager.setActualDefaultRingtoneUri(this, TYPES[type], newUri);
    }
}
