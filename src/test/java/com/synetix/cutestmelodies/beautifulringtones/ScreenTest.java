package com.synetix.cutestmelodies.beautifulringtones;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synetix.cutestmelodies.beautifulringtones.activities.MainActivity;
import com.synetix.cutestmelodies.beautifulringtones.fragments.PlayerFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import phone.Phone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player screen as the app starts it, with the phone's stand-ins in place. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    protected Activity activity;
    protected PlayerFragment pf;
    protected ListView list;

    @Before
    public void startApp() throws Exception {
        // Must come before buildActivity so that the provider, media durations and server exist
        // when the activity starts.
        Phone.setUp();
        // frames come only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pf = (PlayerFragment) activity.getFragmentManager().findFragmentById(R.id.player);
        list = activity.findViewById(R.id.list);
        // Runs 20 ms of looper time so that work posted while the activity started is done before
        // any test reads the list.
        idle(20);
    }

    protected View row(int index) {
        // getChildAt counts only attached child views, so index is a visible position, and past
        // the last child the result is null.
        return list.getChildAt(index);
    }

    protected int rowColor(int index) {
        return ((TextView) row(index).findViewById(R.id.textview1)).getCurrentTextColor();
    }

    protected int color(int id) {
        return activity.getResources().getColor(id, null);
    }

    protected void tap(int index) {
        row(index).findViewById(R.id.musiclayout).performClick();
        // Idles so that work posted by the click handler runs before the test checks the result.
        idle(20);
    }

    /** The MediaStore row that is the default of the type: "path is_ringtone is_notification is_alarm". */
    protected static String defaultRow(Context context, int type) {
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, type);
        // The default URI's last segment is the row's _id. assertTrue fails the test when no such
        // row exists. The four columns are joined by single spaces.
        try (Cursor c = context.getContentResolver().query(uri, new String[]{"_data", "is_ringtone", "is_notification", "is_alarm"},
                "_id = ?", new String[]{uri.getLastPathSegment()}, null)) {
            assertTrue(c.moveToFirst());
            return c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3);
        }
    }

    protected void idle(long millis) {
        // Advances the paused clock and runs every task that falls due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
