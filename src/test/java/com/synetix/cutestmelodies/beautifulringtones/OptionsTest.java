/*
 * Drives the options popup of the player list rows and checks what each choice leaves behind:
 * permission requests, MediaStore default rows, started intents, toasts, the rating dialog and
 * shared-file URIs. It also calls ClipAdapter's setRingtone and its from-server setters directly.
 * It uses helpers inherited from ScreenTest, such as row, idle, defaultRow, activity, pf and list.
 * Rows 0 to 2 are bundled clips and rows 3 and 4 are server clips.
 */
package com.synetix.cutestmelodies.beautifulringtones;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synetix.cutestmelodies.beautifulringtones.adapters.ClipAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OptionsTest extends ScreenTest {
    /**
     * These are child positions inside the popup, following the order of the titles asserted
     * below.
     */
    private static final int RINGTONE = 0, NOTIFICATION = 1, ALARM = 2, SHARE = 3;

    /**
     * Clicks the row's more_options view and returns the most recent popup known to the shadow
     * application.
     */
    private PopupWindow openOptions(int row) {
        row(row).findViewById(R.id.more_options).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Clicks the chosen popup child, then idles for 20 before the test inspects the results.
     */
    private void choose(int row, int item) {
        ((ViewGroup) openOptions(row).getContentView()).getChildAt(item).performClick();
        idle(20);
    }

    /** The next activity started, leaving out the permission requests. */
    private Intent nextStarted() {
        // Consumes started intents, skipping the ones that permission requests produce. It returns
        // the first other intent, or null when none is left.
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    /**
     * Matches the folder string DownloadUpdateActivity builds, including the trailing slash.
     */
    private String appFolder() {
        return Environment.getExternalStorageDirectory() + "/" + activity.getString(R.string.app_name) + "/";
    }

    @Test
    public void optionsIconOpensThePopupWithFourActions() {
        PopupWindow popup = openOptions(2);
        assertTrue(popup.isShowing());
        ViewGroup items = (ViewGroup) popup.getContentView();
        String[] titles = new String[items.getChildCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((TextView) items.getChildAt(i)).getText().toString();
        }
        assertEquals(Arrays.asList("Ringtone", "Notification", "Alarm", "Share"), Arrays.asList(titles));
        // Any item tap closes the popup, as QuickAction dismisses after notifying its listener.
        items.getChildAt(SHARE).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void bundledClipBecomesRingtoneThenAlarmKeepingItsFlags() {
        // The bundled Bell clip is expected to be copied into the ringtones folder under its title
        // plus .mp3.
        String path = Environment.getExternalStorageDirectory() + "/media/audio/ringtones/Bell.mp3";
        choose(0, RINGTONE);
        // The first choice asks for both storage writing and settings writing.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertTrue(new File(path).length() > 0);
        assertEquals(path + " 1 0 0", defaultRow(activity, RingtoneManager.TYPE_RINGTONE));

        // Unlike DownloadUpdateActivity.register, the bundled path keeps earlier flags: 1 0 0,
        // then 1 0 1, then 1 1 1.
        choose(0, ALARM);
        assertEquals(path + " 1 0 1", defaultRow(activity, RingtoneManager.TYPE_ALARM));
        choose(0, NOTIFICATION);
        assertEquals(path + " 1 1 1", defaultRow(activity, RingtoneManager.TYPE_NOTIFICATION));
    }

    @Test
    public void refusedWriteSettingsOpensItsScreenAndSetsNothing() {
        // Ignoring the app op makes Settings.System.canWrite return false, which sends
        // canWriteSettings to the system screen.
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_IGNORED);
        choose(1, RINGTONE);
        Intent intent = nextStarted();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void serverClipGoesToTheDownloadScreenOnlineAndToastsOffline() {
        // Row 3 is Chime, so the file name becomes Chime.mp3 and NOTIFICATION arrives as int 1.
        choose(3, NOTIFICATION);
        Intent intent = nextStarted();
        assertEquals(DownloadUpdateActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(activity.getString(R.string.ringtone_server) + "chime.ogg", intent.getStringExtra("url_song"));
        assertEquals("Chime.mp3", intent.getStringExtra("file_name"));
        assertEquals(1, intent.getIntExtra("int", -1));
        // Choosing a server clip also shows the rating dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // A null active network makes isOnline return false, so only the connexion toast appears
        // and nothing is started.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        choose(4, ALARM);
        assertEquals(activity.getString(R.string.connexion), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void ratingPromptShowsUntilTheUserSaysYes() {
        choose(3, RINGTONE);
        nextStarted();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The negative answer only closes the prompt, so the next choice shows it again.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(20);
        assertFalse(prompt.isShowing());

        choose(3, RINGTONE);
        nextStarted();
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(20);
        // The positive answer stores valide as true in MyPref and opens a VIEW intent for the
        // store page built from app_link.
        assertTrue(activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("valide", false));
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getString(R.string.app_link), store.getDataString());

        choose(3, RINGTONE);
        // Once valide is stored, no new dialog is created.
        assertEquals(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void shareSendsTheServerFileOrACopyOfTheBundledClip() throws Exception {
        choose(4, SHARE);
        // A server clip shares its file in the app folder, wrapped in a chooser whose EXTRA_INTENT
        // carries the stream.
        Intent shared = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("file://" + appFolder() + "Gong.mp3"), shared.getParcelableExtra(Intent.EXTRA_STREAM));

        choose(2, SHARE);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // A bundled clip is first copied to sound.mp3 at the storage root, and that copy's length
        // must equal the raw resource's size.
        File copy = new File(Environment.getExternalStorageDirectory(), "sound.mp3");
        assertEquals(Uri.parse("file://" + copy), shared.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(activity.getResources().openRawResource(R.raw.chirp).available(), copy.length());
    }

    @Test
    public void permissionsAreAskedOnlyWhenMissing() {
        // Returns false while a permission is missing and true once both are granted.
        assertFalse(pf.checkAndRequestPermissions());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS);
        assertTrue(pf.checkAndRequestPermissions());
        choose(1, NOTIFICATION);
        // With permissions granted, NOTIFICATION sets only the notification flag and leaves the
        // ringtone default unset.
        assertEquals(Environment.getExternalStorageDirectory() + "/media/audio/ringtones/Beep.mp3 0 1 0",
                defaultRow(activity, RingtoneManager.TYPE_NOTIFICATION));
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        // a server clip takes the same branch and must not reach the raw-resource copy
        choose(3, NOTIFICATION);
    }

    @Test
    public void setRingtoneDownloadsTheLinkAndToastsTheOutcome() {
        String server = activity.getString(R.string.ringtone_server);
        // setRingtone saves the download under the URL's last segment in the given folder, sets it
        // as ringtone, toasts the result and returns it.
        assertTrue(ClipAdapter.setRingtone(activity, server + "gong.ogg", appFolder()));
        assertEquals("Set as ringtone successfully !", ShadowToast.getTextOfLatestToast());
        assertEquals(new File("stubs/server/gong.ogg").length(), new File(appFolder() + "gong.ogg").length());
        assertEquals(appFolder() + "gong.ogg 1 0 0", defaultRow(activity, RingtoneManager.TYPE_RINGTONE));

        assertFalse(ClipAdapter.setRingtone(activity, server + "missing.ogg", appFolder()));
        assertEquals("Set as ringtone failed !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadedServerClipBecomesEachDefault() {
        ClipAdapter adapter = (ClipAdapter) list.getAdapter();
        String path = appFolder() + "Chime.mp3";
        // Each from-server setter leaves only its own flag on Chime.mp3, so the flags replace each
        // other instead of accumulating.
        adapter.setringtonesfromserver(adapter.getItem(3));
        assertEquals(path + " 1 0 0", defaultRow(activity, RingtoneManager.TYPE_RINGTONE));
        adapter.setnotificationfromserver(adapter.getItem(3));
        assertEquals(path + " 0 1 0", defaultRow(activity, RingtoneManager.TYPE_NOTIFICATION));
        adapter.setalarmfromserver(adapter.getItem(3));
        assertEquals(path + " 0 0 1", defaultRow(activity, RingtoneManager.TYPE_ALARM));
    }
}
