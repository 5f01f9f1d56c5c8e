/*
 * Owns playback for the clip list. onCreate makes one MediaPlayer, which lives until onDestroy
 * releases it. onCreateView builds the clip list and its ClipAdapter, wires the play/stop, repeat
 * and seek-bar listeners, and starts a self-reposting task that copies the play position to the
 * seek bar every 500 ms until onDestroyView removes it. play() loads and starts a clip and sets
 * the loaded flag, which gates resuming and user seeks. ClipAdapter is given this fragment, and
 * the controls and the MAX_ID and STATUS_REAPEAT_BUTTON fields are public.
 */
package com.synetix.cutestmelodies.beautifulringtones.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;

import com.synetix.cutestmelodies.beautifulringtones.R;
import com.synetix.cutestmelodies.beautifulringtones.adapters.ClipAdapter;
import com.synetix.cutestmelodies.beautifulringtones.models.Clip;
import com.synetix.cutestmelodies.beautifulringtones.models.PlayClip;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The player screen: the clip list, the one MediaPlayer that every clip plays on, and the
 * play/stop, next, previous and repeat buttons with the seek bar.
 */
public class PlayerFragment extends Fragment {
    // last index of the clip list
    public int MAX_ID;
    // 0 stop, 1 next clip, 2 repeat the clip, 3 random clip
    public int STATUS_REAPEAT_BUTTON = 0;
    /**
     * These are null until onCreateView assigns them.
     */
    public Button buttonPlayStop;
    public Button button_next;
    public Button button_previous;
    public SeekBar seekBar;

    /**
     * Created once in onCreate and reused for every clip through the reset in play.
     */
    private MediaPlayer m_player;
    /**
     * True only after a clip was prepared and started. It drops back to false when a load fails.
     */
    private boolean loaded = false;
    private ClipAdapter adapter;
    /**
     * Built during field initialisation, so it posts to the looper of the thread that created the
     * fragment.
     */
    private final Handler handler = new Handler();
    private final Runnable followPlayback = new Runnable() {
        @Override
        public void run() {
            // Moves the bar only while playing, so a paused clip keeps showing its last position.
            if (m_player.isPlaying()) {
                seekBar.setProgress(m_player.getCurrentPosition());
            }
            // Reposts itself whether or not anything is playing; only onDestroyView stops it.
            handler.postDelayed(this, 500);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made here rather than in onCreateView, so the player survives recreation of the view.
        m_player = new MediaPlayer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        buttonPlayStop = view.findViewById(R.id.buttonPlayStop);
        button_next = view.findViewById(R.id.button_next);
        button_previous = view.findViewById(R.id.button_previous);
        seekBar = view.findViewById(R.id.seekBar);
        final Button button_repeat = view.findViewById(R.id.button_repeat);
        final String[] repeatModes = getResources().getStringArray(R.array.repeat_modes);
        // Shows the label of the current mode, so a recreated view keeps the mode chosen before.
        button_repeat.setText(repeatModes[STATUS_REAPEAT_BUTTON]);

        ArrayList<Clip> clips = clips();
        // This is the last valid index: 4 for the five clips built by clips().
        MAX_ID = clips.size() - 1;
        adapter = new ClipAdapter(getActivity(), R.layout.clip_row, clips, this, getActivity());
        ((ListView) view.findViewById(R.id.list)).setAdapter(adapter);

        buttonPlayStop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_player.isPlaying()) {
                    m_player.pause();
                    buttonPlayStop.setBackgroundResource(R.drawable.play);
                } else if (loaded) {
                    m_player.start();
                    buttonPlayStop.setBackgroundResource(R.drawable.pause);
                }
            }
        });
        button_repeat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps through the repeat_modes entries and wraps back to 0 after the last one.
                STATUS_REAPEAT_BUTTON = (STATUS_REAPEAT_BUTTON + 1) % repeatModes.length;
                button_repeat.setText(repeatModes[STATUS_REAPEAT_BUTTON]);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser skips the setProgress calls made by followPlayback, which would
                // otherwise seek the player onto its own position every 500 ms.
                if (fromUser && loaded) {
                    m_player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        handler.post(followPlayback);
        return view;
    }

    /**
     * The bundled clips are raw resources named by their resourceId; a server clip's resourceId
     * is its URL on the ringtone server. A clip's id is its index in the list.
     */
    private ArrayList<Clip> clips() {
        Clip names = new Clip();
        String server = getString(R.string.ringtone_server);
        ArrayList<Clip> clips = new ArrayList<>();
        // Each id equals the clip's list position. The first three name raw resources; the last
        // two append a file name to the ringtone_server string.
        clips.add(new Clip(0, names.getClip_name(getActivity(), R.string.clip_bell), "bell", R.drawable.tone, new PlayClip(), false));
        clips.add(new Clip(1, names.getClip_name(getActivity(), R.string.clip_beep), "beep", R.drawable.tone, new PlayClip(), false));
        clips.add(new Clip(2, names.getClip_name(getActivity(), R.string.clip_chirp), "chirp", R.drawable.tone, new PlayClip(), false));
        clips.add(new Clip(3, names.getClip_name(getActivity(), R.string.clip_chime), server + "chime.ogg", R.drawable.tone_server, new PlayClip(), true));
        clips.add(new Clip(4, names.getClip_name(getActivity(), R.string.clip_gong), server + "gong.ogg", R.drawable.tone_server, new PlayClip(), true));
        return clips;
    }

    public MediaPlayer getM_player() {
        return m_player;
    }

    /**
     * Plays a bundled clip (raw resource name) or a server clip (its URL) on the one player.
     */
    public void play(String resourceId, boolean server) {
        try {
            // reset returns the player to its idle state from any state, which setDataSource
            // requires once a clip has been loaded before.
            m_player.reset();
            if (server) {
                m_player.setDataSource(resourceId);
            } else {
                m_player.setDataSource(getActivity(), Uri.parse("android.resource://" + getActivity().getPackageName() + "/raw/" + resourceId));
            }
            // prepare is synchronous and returns only when the source can be played, so
            // getDuration below is valid.
            m_player.prepare();
            m_player.start();
            loaded = true;
            // The max is the duration in milliseconds, so bar progress and seekTo use the same
            // unit.
            seekBar.setMax(m_player.getDuration());
            buttonPlayStop.setBackgroundResource(R.drawable.pause);
        } catch (IOException e) {
            // A failed load clears loaded, so play/stop and seeking ignore the player. The button
            // icon is left as it was.
            loaded = false;
            Log.w("player", "cannot play " + resourceId, e);
        }
    }

    public boolean checkAndRequestPermissions() {
        // Delegates to the adapter, which exists only once onCreateView has run.
        return adapter.checkAndRequestPermissions();
    }

    /**
     * Tells whether the app may write system settings; when not, opens the system screen where
     * the user grants it.
     */
    public boolean canWriteSettings() {
        if (Settings.System.canWrite(getActivity())) {
            return true;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getActivity().getPackageName()));
        startActivity(intent);
        // false means the settings screen was opened, and the caller must try again after the user
        // returns.
        return false;
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // When there is no active network the info is null, so this returns false.
        return info != null && info.isConnected();
    }

    @Override
    public void onDestroyView() {
        // Stops the polling so it no longer touches the seek bar of the discarded view.
        handler.removeCallbacks(followPlayback);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // After release the player cannot be used again; a new fragment instance makes a new
        // player in onCreate.
        m_player.release();
        super.onDestroy();
    }
}
