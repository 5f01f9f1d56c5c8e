/*
 * Robolectric tests that start DownloadUpdateActivity with the same extras the options popup
 * sends, then wait for it to finish. One test downloads a server clip and checks the saved size,
 * the full progress bar and the resulting alarm row. The other requests an unknown clip and checks
 * the failure toast, that no file was written and that no ringtone default was set.
 */
package com.synetix.cutestmelodies.beautifulringtones;

import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private String server;
    private File folder;

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        server = RuntimeEnvironment.getApplication().getString(R.string.ringtone_server);
        // This is the same folder DownloadUpdateActivity writes into.
        folder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    /** Starts the download screen as the options popup does and waits until it closes. */
    private DownloadUpdateActivity download(String url, String fileName, int type) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadUpdateActivity.class)
                .putExtra("url_song", url).putExtra("file_name", fileName).putExtra("int", type);
        DownloadUpdateActivity activity = Robolectric.buildActivity(DownloadUpdateActivity.class, intent).setup().get();
        // Polls for up to 500 × 10 ms, idling the main looper each time so the progress and
        // completion callbacks posted to it can run.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails when the activity did not finish within the polling limit.
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void downloadsTheClipAndMakesItTheDefaultOfItsType() throws Exception {
        DownloadUpdateActivity activity = download(server + "gong.ogg", "Gong.mp3", 2);
        File file = new File(folder, "Gong.mp3");
        assertEquals(new File("stubs/server/gong.ogg").length(), file.length());
        // 100 can only be reached when the server reported a content length and the whole body
        // arrived.
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.progress)).getProgress());
        // The expected value is the path followed by the ringtone, notification and alarm flags
        // that register writes. Type 2 sets only the alarm flag, which gives 0 0 1.
        assertEquals(file.getAbsolutePath() + " 0 0 1", ScreenTest.defaultRow(activity, RingtoneManager.TYPE_ALARM));
    }

    @Test
    public void aFailedDownloadSaysSoAndSetsNothing() throws Exception {
        DownloadUpdateActivity activity = download(server + "missing.ogg", "Missing.mp3", 0);
        assertEquals(activity.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        // No file is left behind, because getInputStream fails before the output stream is opened.
        assertFalse(new File(folder, "Missing.mp3").exists());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }
}
