package com.synetix.cutestmelodies.beautifulringtones.activities;

import android.app.Activity;

/**
 * Named only by ClipAdapter's unused getmodal(); a plain activity.
 */
public class TimerItemsActivity extends Activity {
}
