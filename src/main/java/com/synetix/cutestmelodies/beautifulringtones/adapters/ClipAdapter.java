/*
 * Shows each Clip as a list row and ties the row to a shared PlayerFragment. Clicking a row plays
 * that clip. The fragment's completion listener and its next and previous buttons then move
 * through data by the index pos, following the repeat mode. An options popup on each row sets the
 * clip as ringtone, notification or alarm, or shares it. Clips from the server go to
 * DownloadUpdateActivity with a type code. Bundled raw clips are copied to external storage,
 * registered in MediaStore and made the default through RingtoneManager. The fields pos, cl and
 * FIRST_TIME_NEXT_PREVIOUS carry the playback state between these handlers.
 */
package com.synetix.cutestmelodies.beautifulringtones.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetix.cutestmelodies.beautifulringtones.DownloadUpdateActivity;
import com.synetix.cutestmelodies.beautifulringtones.R;
import com.synetix.cutestmelodies.beautifulringtones.activities.TimerItemsActivity;
import com.synetix.cutestmelodies.beautifulringtones.fragments.PlayerFragment;
import com.synetix.cutestmelodies.beautifulringtones.models.Clip;
import com.synetix.cutestmelodies.beautifulringtones.models.ClipHolder;
import com.synetix.cutestmelodies.beautifulringtones.utils.ActionItem;
import com.synetix.cutestmelodies.beautifulringtones.utils.QuickAction;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_SETTINGS;

public class ClipAdapter extends ArrayAdapter<Clip> implements Serializable {

    /**
     * Request code passed to requestPermissions; the hosting activity's permission-result callback
     * receives this same value.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    static int id;
    /**
     * Action ids of the popup items, matched against actionId in onItemClick, so each of these and
     * ID_SHARE must be distinct.
     */
    private static final int ID_RINGTONE = 1;
    private static final int ID_NOTIFICATION = 2;
    private static final int ID_ALARM = 3;
    /**
     * Index into data of the current track. A row click sets it from the clip's id, and the
     * completion listener and the next and previous buttons use it as a list index, wrapping
     * between 0 and pf.MAX_ID.
     */
    int pos;
    Drawable icon;
    String rootFolder;
    public QuickAction quickAction;
    Context context;
    int layoutResourceId;
    /**
     * The code point lies above 0xFFFF, so Character.toChars returns a surrogate pair of two chars
     * rather than a single char; rate appends it to the prompt text.
     */
    String smiley = new String(Character.toChars(0x1F60A));
    /**
     * Stays 0 until some row is clicked. The next and previous buttons only act once it is 1, and
     * no shown code sets it back to 0.
     */
    int FIRST_TIME_NEXT_PREVIOUS = 0;
    private static final int ID_SHARE = 4;
    ArrayList<Clip> data = null;
    /**
     * The clip currently highlighted as playing. It starts as a fresh Clip, so the first
     * hide_last_clip call resets that placeholder's look rather than a real row's.
     */
    private Clip cl = new Clip();
    /**
     * Field initializers run after the super(...) call in the constructor, so getContext() here
     * already returns the context handed to ArrayAdapter.
     */
    SharedPreferences pref = getContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE); // 0 - for private mode
    SharedPreferences.Editor editor = pref.edit();

    private PlayerFragment pf;
    private Activity m_context;


    /**
     * The data list given here is the same list passed to ArrayAdapter, so data.get(position) in
     * getView matches the adapter's items. The context must be an Activity because getView and
     * checkAndRequestPermissions cast it.
     */
    public ClipAdapter(Context context, int layoutResourceId, ArrayList<Clip> data, PlayerFragment pf, Activity m_context) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.pf = pf;
        this.m_context = m_context;

    }



    ///////////////------------------------------------Rating prompt------------------//////////
    public void rate(int messageId){

        // The "valide" flag is written only by the positive button, so once the user accepts, this
        // prompt never appears again; cancelling leaves it false and the prompt returns after the
        // next successful action.
        boolean alreadyRated = pref.getBoolean("valide", false);
        if(alreadyRated != true) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(m_context);
            builder1.setMessage(context.getString(messageId)+ smiley);
            builder1.setCancelable(true);
            builder1.setPositiveButton(
                    m_context.getString(R.string.app_exit_confirm),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=" + m_context.getString(R.string.app_link)));
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + m_context.getString(R.string.app_link)));
                            // commit writes synchronously, so the flag is stored before the store
                            // activity starts and the app may lose focus.
                            editor.putBoolean("valide", true);
                            editor.commit();
                            context.startActivity(intent);
                        }
                    });

            builder1.setNegativeButton(
                    m_context.getString(R.string.app_exit_cancle),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert11 = builder1.create();
            alert11.show();
        }
    }
    ////////////////-----------------------------------end ------------------------------------///////////////////

    /////////---------------Method to check runtime permissions ------------/////////////////////
    public boolean checkAndRequestPermissions() {

        // Collects every permission that is not granted. If any is missing, all of them are
        // requested in one call and false is returned, and the outcome arrives later through the
        // activity's callback. True means both were already granted.
        int writeSettingsPermission = ContextCompat.checkSelfPermission(getContext(),
                WRITE_SETTINGS);

        int storagePermission = ContextCompat.checkSelfPermission(getContext(), WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(WRITE_EXTERNAL_STORAGE);
        }
        if (writeSettingsPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(WRITE_SETTINGS);
        }
        if (!listPermissionsNeeded.isEmpty()) {

            // Casting getContext() to Activity throws ClassCastException if the adapter was built
            // with a non-activity context.
            ActivityCompat.requestPermissions((Activity) getContext(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);

            return false;
        }

        return true;
    }
    /////////---------------end----------------------------------------------------///////////////////////


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recomputed on every bind. The share branch and the set...fromserver methods read
        // rootFolder, so they rely on getView having run at least once.
        rootFolder = Environment.getExternalStorageDirectory() + "/" + context.getString(R.string.app_name) + "/";

        File folder = new File(rootFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        View row = convertView;
        ClipHolder holder = null;

        final Clip clip = data.get(position);


        // View-holder pattern: a row is inflated only when there is no recycled view to reuse, and
        // the holder is kept in the row's tag. music_playing is looked up on the activity, not the
        // row, so every holder points at the same activity-level view.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ClipHolder(row.findViewById(R.id.imgIcon),
                    row.findViewById(R.id.more_options),
                    row.findViewById(R.id.musiclayout),
                    row.findViewById(R.id.textview1),
                    m_context.findViewById(R.id.music_playing),
                    row.findViewById(R.id.Layout_isplaying));
            row.setTag(holder);
        } else {

            holder = (ClipHolder) row.getTag();
        }

        holder.getTextview1().setText(clip.getTitle());

        // Background and text colour come from clip.getPc(), which the play handlers change; the
        // rebind requested by notifyDataSetChanged in hide_last_clip picks up those new values.
        holder.getIs_playing().setBackgroundResource(clip.getPc().getBg());

        holder.getTextview1().setTextColor(m_context.getResources().getColor(clip.getPc().getTextcolor()));
        // popup menu of the options icon
        quickAction = new QuickAction(m_context, LinearLayout.HORIZONTAL);
        ActionItem set_ringtone = new ActionItem(ID_RINGTONE, context.getString(R.string.ringtone), context.getResources().getDrawable(R.drawable.ringtone));
        ActionItem set_notification = new ActionItem(ID_NOTIFICATION, context.getString(R.string.notification), context.getResources().getDrawable(R.drawable.notification));
        ActionItem set_alarm = new ActionItem(ID_ALARM, context.getString(R.string.alarm), context.getResources().getDrawable(R.drawable.alarm));
        ActionItem share_track = new ActionItem(ID_SHARE, context.getString(R.string.shareTrack), context.getResources().getDrawable(R.drawable.share_track));

        quickAction.addActionItem(set_ringtone);
        quickAction.addActionItem(set_notification);
        quickAction.addActionItem(set_alarm);
        quickAction.addActionItem(share_track);

        holder.getMore_options().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

                    @Override
                    public void onItemClick(QuickAction source, int pos, int actionId) {
                        // Each set-as branch goes on only when pf.checkAndRequestPermissions()
                        // returns false and pf.canWriteSettings() returns true. A server clip then
                        // needs a connection and is handed to the download screen, and a bundled
                        // clip is copied and set at once.
                        if (actionId == ID_RINGTONE) {
                            // Let's do something when RingTone Item is clicked
                            if (!pf.checkAndRequestPermissions()) {
                                if (pf.canWriteSettings()) {

                                    if (clip.isServer() == true) {
                                        if (pf.isOnline()) {
                                            // The type codes 0, 1 and 2 (ringtone, notification,
                                            // alarm) are not RingtoneManager constants (1, 2 and
                                            // 4), so the receiving activity must map the "int"
                                            // extra itself.
                                            onClickDownload(clip, 0);
                                            // The rating dialog is shown right after the download
                                            // activity is started, on top of m_context.
                                            rate(R.string.messageringtones);
                                        }else {
                                            Toast.makeText(getContext(), R.string.connexion, Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        setRingtone(clip, RingtoneManager.TYPE_RINGTONE);
                                    }
                                }
                            }
                        } else if (actionId == ID_NOTIFICATION) {
                            // Let's do something when RingTone Notification item is clicked
                            if (!pf.checkAndRequestPermissions()) {
                                if (pf.canWriteSettings()) {
                                    if (clip.isServer() == true) {

                                        if (pf.isOnline()) {
                                            onClickDownload(clip, 1);
                                            rate(R.string.messagenotific);

                                        }else {
                                            Toast.makeText(getContext(), R.string.connexion, Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        setRingtone(clip, RingtoneManager.TYPE_NOTIFICATION);
                                    }
                                }
                            } else if (!clip.isServer()) {
                                setRingtone(clip, RingtoneManager.TYPE_NOTIFICATION);
                            }
                        } else if (actionId == ID_ALARM) {
                            // Let's do something when RingTone Alarm item is clicked
                            if (!pf.checkAndRequestPermissions()) {
                                if (pf.canWriteSettings()) {
                                    if (clip.isServer() == true) {
                                        if (pf.isOnline()) {
                                            onClickDownload(clip, 2);
                                            rate(R.string.messagealarm);
                                        }else {
                                            Toast.makeText(getContext(), R.string.connexion, Toast.LENGTH_LONG).show();
                                        }

                                    } else {
                                        setRingtone(clip, RingtoneManager.TYPE_ALARM);
                                    }
                                }
                            }
                        } else if (actionId == ID_SHARE) {
                            // Let's do something when the share item is clicked
                            if (pf.checkAndRequestPermissions()) {
                                pf.canWriteSettings();
                            } else {
                                pf.checkAndRequestPermissions();
                                pf.canWriteSettings();
                            }

                            // A server clip is shared by file URI as rootFolder plus m_title plus
                            // ".mp3"; nothing here checks that this file exists.
                            if (clip.isServer() == true) {

                                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                shareIntent.setType("audio/ogg");
                                // Put file you want share
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + rootFolder + clip.getM_title() + ".mp3"));
                                // Show the system Share chooser dialog
                                context.startActivity(Intent.createChooser(shareIntent, "Share Sound"));

                            } else {
                            // getResourceId yields a resource name that is looked up as a raw
                            // resource. The bytes are copied to a fixed sound.mp3 at the storage
                            // root, which each bundled share overwrites.
                            try {
                                InputStream inputStream = context.getResources().openRawResource(context.getResources().
                                        getIdentifier(clip.getResourceId(), "raw", context.getPackageName()));
                                File file = new
                                        File(Environment.getExternalStorageDirectory(), "sound.mp3");


                                // The try-with-resources header names the existing inputStream
                                // (Java 9 form), so both streams are closed even when a read or
                                // write throws.
                                try (inputStream; FileOutputStream fileOutputStream = new FileOutputStream(file)) {

                                    byte[] buffer = new byte[1024];
                                    int length = 0;
                                    // Copies in 1024-byte chunks until read returns 0 or less; a
                                    // 2500-byte resource is written as 1024, 1024 and 452 bytes.
                                    while ((length = inputStream.read(buffer)) > 0) {
                                        fileOutputStream.write(buffer, 0, length);
                                    }
                                }


                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            Uri path = Uri.parse("file://" + (Environment.getExternalStorageDirectory() + "/" + "sound.mp3"));
                            intent.putExtra(Intent.EXTRA_STREAM, path);
                            intent.setType("audio/ogg");

                            context.startActivity(Intent.createChooser(intent, "Share sound"));
                            }
                        }

                    }

                });
                quickAction.show(v);
                quickAction.setAnimStyle(5);

            }
        });

        // Copied into a final local so the anonymous listeners below can capture it.
        final ClipHolder finalHolder = holder;
        holder.getMusiclayout().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Unlocks the next and previous buttons for the rest of this adapter's life.
                FIRST_TIME_NEXT_PREVIOUS = 1;

                // hide_last_clip must run while cl still holds the old clip; reassigning cl first
                // would reset the new clip's highlight instead. The rebind that
                // notifyDataSetChanged requests happens on a later layout pass, so the playing
                // look set just after it still shows.
                pf.play(clip.getResourceId(), clip.isServer());
                pos = clip.getId();
                finalHolder.getMusic_playing().setText(clip.getTitle());
                finalHolder.getMusic_playing().startAnimation(AnimationUtils.loadAnimation(context, R.anim.scroltextview));
                hide_last_clip();

                clip.getPc().setAnimation(1);
                clip.getPc().setTextcolor(R.color.music_playing_text);

                // Prints the previous clip's id, since cl is reassigned only on the next line.
                System.out.println("CLIP ID : " + cl.getId());
                cl = clip;
            }
        });

        /////-------------------------------handling of automatic song completion----------------//////////////////////////////////
        pf.getM_player().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                switch (pf.STATUS_REAPEAT_BUTTON) {
                    case 0:
                        pf.getM_player().pause();
                        pf.getM_player().seekTo(0);
                        pf.buttonPlayStop.setBackgroundResource(R.drawable.play);
                        pf.seekBar.setProgress(0);

                        break;
                    case 1:
                        // Wraps past the end: with MAX_ID 9 and pos 9, pos becomes 10, which
                        // exceeds 9, so it resets to 0. data must hold at least MAX_ID + 1 clips.
                        pos = pos + 1;
                        if (pos > pf.MAX_ID) {
                            pos = 0;
                        }


                        // Looping is turned off so that the player reports completion again when
                        // this track ends, letting the sequence continue.
                        pf.getM_player().setLooping(false);
                        Clip nextclip = data.get(pos);
                        pf.play(nextclip.getResourceId(), nextclip.isServer());

                        finalHolder.getMusic_playing().setText(nextclip.getTitle());
                        finalHolder.getMusic_playing().startAnimation(AnimationUtils.loadAnimation(context, R.anim.scroltextview));


                        nextclip.getPc().setAnimation(1);
                        nextclip.getPc().setTextcolor(R.color.music_playing_text);

                        hide_last_clip();

                        cl = nextclip;
                        break;

                    case 2:

                        // Replays the clip at the current index and then sets looping, so later
                        // repeats happen inside the player rather than through this listener. The
                        // highlight is left alone because the clip is unchanged.
                        Clip current_clip = data.get(pos);
                        pf.play(current_clip.getResourceId(), current_clip.isServer());
                        pos = current_clip.getId();
                        pf.getM_player().setLooping(true);

                        finalHolder.getMusic_playing().setText(current_clip.getTitle());


                        break;

                    case 3:

                        // randInt includes both bounds, so any index from 0 to MAX_ID can be
                        // chosen, including the one that just finished.
                        pos = randInt(0, pf.MAX_ID);
                        pf.getM_player().setLooping(false);
                        Clip randomclip = data.get(pos);
                        pf.play(randomclip.getResourceId(), randomclip.isServer());

                        finalHolder.getMusic_playing().setText(randomclip.getTitle());
                        finalHolder.getMusic_playing().startAnimation(AnimationUtils.loadAnimation(context, R.anim.scroltextview));


                        randomclip.getPc().setAnimation(1);
                        randomclip.getPc().setTextcolor(R.color.music_playing_text);

                        hide_last_clip();

                        cl = randomclip;
                        break;
                }

            }
        });

        /////-------------------------handling of Next and Previous buttons-------------------/////////////////////
        pf.button_next.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Advances when pos is below MAX_ID and otherwise wraps to 0; with MAX_ID 4, pos 4
                // goes to 0. pos is changed only after play and hide_last_clip have run.
                if (FIRST_TIME_NEXT_PREVIOUS == 1) {
                    if (pos < pf.MAX_ID) {
                        Clip nextclip = data.get(pos + 1);
                        pf.play(nextclip.getResourceId(), nextclip.isServer());

                        finalHolder.getMusic_playing().setText(nextclip.getTitle());
                        finalHolder.getMusic_playing().startAnimation(AnimationUtils.loadAnimation(context, R.anim.scroltextview));


                        nextclip.getPc().setAnimation(1);
                        nextclip.getPc().setTextcolor(R.color.music_playing_text);
                        hide_last_clip();

                        cl = nextclip;
                        pos = pos + 1;
                    } else {

                        pos = 0;
                        Clip nextclip = data.get(pos);
                        pf.play(nextclip.getResourceId(), nextclip.isServer());

                        finalHolder.getMusic_playing().setText(nextclip.getTitle());
                        finalHolder.getMusic_playing().startAnimation(AnimationUtils.loadAnimation(context, R.anim.scroltextview));


                        nextclip.getPc().setAnimation(1);
                        nextclip.getPc().setTextcolor(R.color.music_playing_text);

                        hide_last_clip();

                        cl = nextclip;

                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.first_time_next_previous), Toast.LENGTH_SHORT).show();
                }


            }
        });
        pf.button_previous.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("data[pos - 2] : ");
                if (FIRST_TIME_NEXT_PREVIOUS == 1) {
                    // Steps back while an earlier index exists and otherwise wraps to the end;
                    // with pos 0, pos becomes MAX_ID.
                    if (pos - 1 >= 0) {
                        Clip previousclip = data.get(pos - 1);
                        pf.play(previousclip.getResourceId(), previousclip.isServer());


                        finalHolder.getMusic_playing().setText(previousclip.getTitle());
                        finalHolder.getMusic_playing().startAnimation(AnimationUtils.loadAnimation(context, R.anim.scroltextview));


                        previousclip.getPc().setAnimation(1);
                        previousclip.getPc().setTextcolor(R.color.music_playing_text);

                        hide_last_clip();
                        cl = previousclip;
                        pos = pos - 1;
                    } else {

                        pos = pf.MAX_ID;
                        Clip previousclip = data.get(pos);
                        pf.play(previousclip.getResourceId(), previousclip.isServer());

                        finalHolder.getMusic_playing().setText(previousclip.getTitle());
                        finalHolder.getMusic_playing().startAnimation(AnimationUtils.loadAnimation(context, R.anim.scroltextview));


                        previousclip.getPc().setAnimation(1);
                        previousclip.getPc().setTextcolor(R.color.music_playing_text);

                        hide_last_clip();
                        cl = previousclip;
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.first_time_next_previous), Toast.LENGTH_SHORT).show();

                }

            }
        });
        //end//////////////////////////////////////////////////////// ///////
        holder.getImgIcon().setImageResource(clip.icon);
        System.out.println("POSITION_LAST : " + position);
        return row;
    }

    /**
     * Resets the highlight of the clip held in cl and then asks every visible row to rebind, so
     * only the clip whose pc was marked afterwards keeps the playing look.
     */
    public void hide_last_clip() {

        cl.getPc().setAnimation(0);
        cl.getPc().setTextcolor(R.color.music_not_playing_text);
        notifyDataSetChanged();

    }

    /**
     * Requires max >= min, otherwise nextInt gets a bound of 0 or less and throws
     * IllegalArgumentException. For min 0 and max 9 the call is nextInt(10) + 0, giving a value
     * from 0 to 9.
     */
    public static int randInt(int min, int max) {

        // NOTE: Usually this should be a field rather than a method
        // variable so that it is not re-seeded every call.
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        return rand.nextInt((max - min) + 1) + min;
    }


    /**
     * Opens TimerItemsActivity for a result with request code 1, but only when the fragment has a
     * player.
     */
    private void getmodal() {
        if (pf.getM_player() != null) {
            Intent intent = new Intent(m_context, TimerItemsActivity.class);

            m_context.startActivityForResult(intent, 1);


        }
        LayoutInflater inflate = LayoutInflater.from(m_context);
        View m_ContentView = inflate.inflate(R.layout.cities_layout, null);
        TextView textView = m_ContentView.findViewById(R.id.country_name);
    }

    /**
     * Shows a dialog with only the message and no buttons, built on the adapter's context.
     */
    private void showMessage(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(message).show();
    }

    /**
     * The download screen gets the clip's remote resource as "url_song", m_title plus ".mp3" as
     * "file_name" and the ringtone type code as "int".
     */
    private void onClickDownload(Clip clip, int ringtoneType) {
        Intent intent = new Intent(m_context, DownloadUpdateActivity.class);
        intent.putExtra("url_song", clip.getM_resourceId());
        intent.putExtra("file_name", clip.getM_title() + ".mp3");
        intent.putExtra("int", ringtoneType);

        context.startActivity(intent);
    }

    /**
     * Connects to link first, so an unreachable address ends in the catch block. The file name is
     * the text after the last '/': ".../tones/bell.mp3" gives "bell.mp3" and the key "bell". A
     * name without a '.' makes substring throw, which is also reported as a failure. The file is
     * downloaded only if it is missing and is always registered as a ringtone.
     */
    public static boolean setRingtone(Activity act, String link, String localUrl) {
        boolean success;
        try {
            URL url = new URL(link);
            url.openConnection().connect();

            int nameMusicIndex = url.toString().lastIndexOf("/");
            String filename = url.toString().substring(nameMusicIndex + 1, url.toString().length());

            File f = new File(localUrl, filename);

            if (!f.exists()) {
                // The output path is localUrl + filename while the existence check uses new
                // File(localUrl, filename), so localUrl needs a trailing separator for both to
                // name the same file.
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(localUrl + filename)) {

                    byte data[] = new byte[1024];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    output.flush();
                }
            }

            String key = filename.substring(0, filename.lastIndexOf("."));
            Log.e("TONE-Debug", "key: " + key);

            Uri uri = MediaStore.Audio.Media.getContentUriForPath(f.getAbsolutePath());
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, key);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, f.length());
            values.put(MediaStore.Audio.Media.ARTIST, act.getString(R.string.app_name));
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            // Deleting any row for this path before inserting keeps MediaStore from holding two
            // entries for one file; temp is the number of rows removed.
            int temp = act.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + " = ?", new String[]{f.getAbsolutePath()});
            Log.e("TONE-Debug", "temp: " + temp);

            Uri newUri = act.getContentResolver().insert(uri, values);
            RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_RINGTONE, newUri);
            Toast.makeText(act, "Set as ringtone successfully !", 3000).show();
            success = true;
        } catch (Exception e) {
            Toast.makeText(act, "Set as ringtone failed !", 3000).show();
            e.printStackTrace();
            success = false;
        }
        return success;
    }


    /**
     * Copies the bundled raw clip to the ringtones folder on external storage. It keeps whatever
     * flags MediaStore already holds for that path, adds the requested one, replaces the row and
     * makes it the default for ringtoneType. It returns false after showing a dialog if the copy
     * or the registration fails.
     */
    boolean setRingtone(Clip clip, int ringtoneType) {
        // Opening the resource happens outside the try, so an unknown resource name (identifier 0)
        // throws Resources.NotFoundException to the caller instead of returning false.
        InputStream is = context.getResources().openRawResource(context.getResources().
                getIdentifier(clip.getResourceId(), "raw", context.getPackageName()));
        System.out.println("RESOURCE ID : " + clip.getResourceId());
        File file;
        try {
            System.out.println("RESOURCE ID : " + clip.getResourceId());
            // The file is named after the clip title, so two clips with the same title write to
            // the same file.
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/media/audio/ringtones/",
                    String.format("%s.mp3", (clip.getTitle())));

            File dir = file.getParentFile();
            Log.w("dir", dir.getAbsolutePath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            System.out.println("test3");
            try (is; OutputStream os = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                int i = is.read(buffer);
                while (i != -1) {
                    os.write(buffer, 0, i);
                    i = is.read(buffer);

                }
            }


        } catch (Exception e) {
            Log.w("error", e.getMessage());
            showMessage("Could not write to the memory card!");
            return false;
        }
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        String[] projection = new String[]{MediaStore.MediaColumns.DATA, MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_ALARM, MediaStore.Audio.Media.IS_MUSIC, MediaStore.Audio.Media.IS_NOTIFICATION};
        // Looks up any existing row for this exact path. With no rows all four strings stay null
        // and every flag starts false; with several rows the last row's values win.
        Cursor cursor = context.getContentResolver().query(uri, projection, MediaStore.MediaColumns.DATA + " = ?", new String[]{file.getAbsolutePath()}, null);

        String strRingtone = null;
        String strAlarm = null;
        String strNotifi = null;
        String strMusic = null;
        while (cursor.moveToNext()) {
            strRingtone = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE));
            strAlarm = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.IS_ALARM));
            strNotifi = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.IS_NOTIFICATION));
            strMusic = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));
        }
        cursor.close();
        // keep the existing flags of the entry and add the requested one
        boolean isRingtone = false;
        boolean isAlarm = false;
        boolean isNotification = false;
        boolean isMusic = false;

        // The flags come back as text, and only "1" counts as true.
        if (strRingtone != null) {
            if (strRingtone.equals("1")) {
                isRingtone = true;

            }
        }
        if (strAlarm != null) {
            if (strAlarm.equals("1")) {
                isAlarm = true;
            }
        }
        if (strNotifi != null) {
            if (strNotifi.equals("1")) {
                isNotification = true;
            }
        }
        if (strMusic != null) {
            if (strMusic.equals("1")) {
                isMusic = true;
            }
        }
        // Any other value adds no flag, and the row keeps only the flags it had before.
        switch (ringtoneType) {
            case RingtoneManager.TYPE_RINGTONE:
                isRingtone = true;
                break;

            case RingtoneManager.TYPE_NOTIFICATION:
                isNotification = true;
                break;
            case RingtoneManager.TYPE_ALARM:
                isAlarm = true;
                break;
        }

        boolean success;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, clip.getTitle());

            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.Media.ARTIST, "SoundBoard");
            values.put(MediaStore.Audio.Media.IS_RINGTONE, isRingtone);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, isNotification);
            values.put(MediaStore.Audio.Media.IS_ALARM, isAlarm);
            values.put(MediaStore.Audio.Media.IS_MUSIC, isMusic);

            // The old row is removed before the insert, so the merged flags above are what keep
            // earlier assignments alive.
            context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + " = ?", new String[]{file.getAbsolutePath()});

            Uri newUri = context.getContentResolver().insert(uri, values);
            // ringtoneType both chooses the flag above and names the default slot that is updated
            // here.
            RingtoneManager.setActualDefaultRingtoneUri(context, ringtoneType, newUri);
            success = true;
        } catch (Exception e) {
            Log.w("error", e.getMessage());
            showMessage("Unable to set audio");
            success = false;
        }

        return success;
    }


    /**
     * Registers the file at rootFolder plus m_title plus ".mp3" as a ringtone only, deleting any
     * existing row for that path first. rootFolder must already have been set by getView.
     */
    public void setringtonesfromserver(Clip clip) {
        File path = new File(rootFolder, clip.getM_title() + ".mp3");

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, clip.getTitle());
        values.put(MediaStore.MediaColumns.SIZE, path.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.ARTIST, "Madonna");
        values.put(MediaStore.Audio.Media.DURATION, 230);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(path.getAbsolutePath());
        context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + " = ?", new String[]{path.getAbsolutePath()});

        Uri newUri = m_context.getContentResolver().insert(uri, values);
        RingtoneManager.setActualDefaultRingtoneUri(m_context, RingtoneManager.TYPE_RINGTONE, newUri);
    }

    /**
     * Unlike the ringtone variant there is no delete before the insert, so it runs against
     * whatever row already exists for this path. The file is flagged as notification only.
     */
    public void setnotificationfromserver(Clip clip) {
        File path = new File(rootFolder, clip.getM_title() + ".mp3");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, clip.getTitle());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.MediaColumns.SIZE, path.length());
        values.put(MediaStore.Audio.Media.ARTIST, "Some Artist");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
        values.put(MediaStore.Audio.Media.DURATION, 230);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);


        Uri uri = MediaStore.Audio.Media.getContentUriForPath(path.getAbsolutePath());
        Uri newUri = context.getContentResolver().insert(uri, values);
        RingtoneManager.setActualDefaultRingtoneUri(m_context, RingtoneManager.TYPE_NOTIFICATION, newUri);
    }

    /**
     * Same steps as the notification variant, but the file is flagged as alarm only and made the
     * default alarm.
     */
    public void setalarmfromserver(Clip clip) {
        File path = new File(rootFolder, clip.getM_title() + ".mp3");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, clip.getTitle());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.MediaColumns.SIZE, path.length());
        values.put(MediaStore.Audio.Media.ARTIST, "Some Artist");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
        values.put(MediaStore.Audio.Media.DURATION, 230);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);


        Uri uri = MediaStore.Audio.Media.getContentUriForPath(path.getAbsolutePath());
        Uri newUri = context.getContentResolver().insert(uri, values);
        RingtoneManager.setActualDefaultRingtoneUri(m_context, RingtoneManager.TYPE_ALARM, newUri);
    }
}
