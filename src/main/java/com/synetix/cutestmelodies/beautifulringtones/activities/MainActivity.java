/*
 * Sets activity_main as its content and does nothing more, so the screen's behaviour comes from
 * what that layout declares.
 */
package com.synetix.cutestmelodies.beautifulringtones.activities;

import android.app.Activity;
import android.os.Bundle;

import com.synetix.cutestmelodies.beautifulringtones.R;

/**
 * The launcher: its layout holds the player screen.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
