/*
 * Robolectric tests of the player screen built through ScreenTest's helpers. TITLES and
 * source(index) rebuild the data source that play() gives the MediaPlayer for each row, so
 * assertPlaying can check the player state, the shadow data source, the music_playing label and
 * the row highlight together. The tests cover the list's look, tapping rows, next and previous
 * with their wraparound, the four repeat modes at completion, play/stop and the seek bar.
 */
package com.synetix.cutestmelodies.beautifulringtones;

import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerTest extends ScreenTest {
    /**
     * Listed in the order of the clips; indices 0 to 2 are bundled and 3 and 4 come from the
     * server.
     */
    private static final String[] TITLES = {"Bell", "Beep", "Chirp", "Chime", "Gong"};

    /**
     * Rebuilds the source play() uses: index 1 gives the raw resource URI ending in /raw/beep, and
     * index 4 gives the ringtone_server string followed by gong.ogg.
     */
    private String source(int index) {
        return index < 3
                ? "android.resource://" + activity.getPackageName() + "/raw/" + TITLES[index].toLowerCase()
                : activity.getString(R.string.ringtone_server) + TITLES[index].toLowerCase() + ".ogg";
    }

    private void assertPlaying(int index) {
        MediaPlayer player = pf.getM_player();
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(source(index)), shadowOf(player).getDataSource());
        assertEquals(TITLES[index], ((TextView) activity.findViewById(R.id.music_playing)).getText().toString());
        assertEquals(color(R.color.music_playing_text), rowColor(index));
    }

    /**
     * Returns -1 when the player's source matches none of the clips.
     */
    private int playingIndex() {
        for (int i = 0; i < TITLES.length; i++) {
            if (DataSource.toDataSource(source(i)).equals(shadowOf(pf.getM_player()).getDataSource())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void listsEveryClipWithIconTitleAndIdleLook() {
        assertEquals(TITLES.length, list.getChildCount());
        for (int i = 0; i < TITLES.length; i++) {
            assertEquals(TITLES[i], ((TextView) row(i).findViewById(R.id.textview1)).getText().toString());
            assertEquals(color(R.color.music_not_playing_text), rowColor(i));
            assertEquals(R.drawable.ic_empty, shadowOf(row(i).findViewById(R.id.Layout_isplaying).getBackground()).getCreatedFromResId());
            ImageView icon = row(i).findViewById(R.id.imgIcon);
            // Rows 0 to 2 carry the tone icon and rows 3 and 4 carry tone_server.
            assertEquals(i < 3 ? R.drawable.tone : R.drawable.tone_server, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void tappingRowsPlaysThemAndMovesTheHighlight() {
        tap(0);
        assertPlaying(0);
        assertNotNull(activity.findViewById(R.id.music_playing).getAnimation());

        tap(3);
        assertPlaying(3);
        assertEquals(color(R.color.music_not_playing_text), rowColor(0));
    }

    @Test
    public void nextAndPreviousNeedATapThenWrapAtBothEnds() {
        // Before any row has been tapped, next only toasts and starts nothing.
        pf.button_next.performClick();
        assertEquals(activity.getString(R.string.first_time_next_previous), ShadowToast.getTextOfLatestToast());
        assertFalse(pf.getM_player().isPlaying());

        tap(1);
        pf.button_next.performClick();
        idle(20);
        assertPlaying(2);
        assertEquals(color(R.color.music_not_playing_text), rowColor(1));

        // Next from the last index, 4, wraps to 0, and previous from 0 wraps back to 4.
        tap(4);
        pf.button_next.performClick();
        idle(20);
        assertPlaying(0);
        pf.button_previous.performClick();
        idle(20);
        assertPlaying(4);
    }

    @Test
    public void completionFollowsTheRepeatMode() {
        TextView repeat = activity.findViewById(R.id.button_repeat);
        tap(0);
        // The test relies on an idle of 1100 to reach the end of the clip.
        idle(1100);
        // In mode 0, completion stops playback, rewinds to 0, clears the bar and shows the play
        // icon.
        assertFalse(pf.getM_player().isPlaying());
        assertEquals(0, pf.getM_player().getCurrentPosition());
        assertEquals(0, pf.seekBar.getProgress());
        assertEquals(R.drawable.play, shadowOf(pf.buttonPlayStop.getBackground()).getCreatedFromResId());

        repeat.performClick();
        assertEquals(1, pf.STATUS_REAPEAT_BUTTON);
        // In mode 1, completion moves to the next clip: 3 to 4, then wraps from 4 to 0.
        tap(3);
        idle(1100);
        assertPlaying(4);
        idle(1100);
        assertPlaying(0);

        // The second click gives mode 2, which loops the current clip.
        repeat.performClick();
        assertEquals("Repeat: one", repeat.getText().toString());
        idle(1100);
        assertPlaying(0);
        assertTrue(pf.getM_player().isLooping());

        // The third click gives mode 3, where any valid index may follow.
        repeat.performClick();
        tap(4);
        idle(1100);
        int played = playingIndex();
        assertTrue(played >= 0);
        assertPlaying(played);
    }

    @Test
    public void playStopPausesAndResumesAndTheSeekBarFollows() {
        // With nothing loaded yet, the button does nothing.
        pf.buttonPlayStop.performClick();
        assertFalse(pf.getM_player().isPlaying());

        tap(2);
        // Waiting 600 covers at least one 500 ms tick of followPlayback.
        idle(600);
        assertTrue(pf.seekBar.getProgress() > 0);
        pf.buttonPlayStop.performClick();
        assertFalse(pf.getM_player().isPlaying());
        assertEquals(R.drawable.play, shadowOf(pf.buttonPlayStop.getBackground()).getCreatedFromResId());
        pf.buttonPlayStop.performClick();
        assertTrue(pf.getM_player().isPlaying());
        assertEquals(R.drawable.pause, shadowOf(pf.buttonPlayStop.getBackground()).getCreatedFromResId());
    }
}
