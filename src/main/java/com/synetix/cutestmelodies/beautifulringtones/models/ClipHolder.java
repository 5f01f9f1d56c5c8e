/*
 * Keeps references to the views of one row (icon, options image, layouts, title text, playing text
 * and playing indicator) so they can be passed around and reached through a single object. The
 * fields are package-private, so other classes in this package can read them without the getters.
 * changeBg always sets the is_playing background to the same eq10 drawable, whatever clip is
 * passed in.
 */
package com.synetix.cutestmelodies.beautifulringtones.models;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetix.cutestmelodies.beautifulringtones.R;

public class ClipHolder {
    ImageView imgIcon;
    ImageView more_options;
    RelativeLayout musiclayout;
    TextView textview1;
    TextView music_playing;

    RelativeLayout rowback;

    /**
     * changeBg calls a method on this view, so it must be non-null before changeBg runs.
     */
    LinearLayout is_playing;

    /**
     * rowback is not a parameter here; setRowback is the only way to give it a layout.
     */
    public ClipHolder(ImageView imgIcon, ImageView more_options, RelativeLayout musiclayout, TextView textview1, TextView music_playing, LinearLayout is_playing) {
        this.imgIcon = imgIcon;
        this.more_options = more_options;
        this.musiclayout = musiclayout;
        this.textview1 = textview1;
        this.music_playing = music_playing;
        this.is_playing = is_playing;
        this.rowback = rowback ;
    }

    public ImageView getImgIcon() {
        return imgIcon;
    }

    public void setImgIcon(ImageView imgIcon) {
        this.imgIcon = imgIcon;
    }

    public ImageView getMore_options() {
        return more_options;
    }

    public void setMore_options(ImageView more_options) {
        this.more_options = more_options;
    }

    public RelativeLayout getMusiclayout() {
        return musiclayout;
    }

    public void setMusiclayout(RelativeLayout musiclayout) {
        this.musiclayout = musiclayout;
    }

    public TextView getTextview1() {
        return textview1;
    }

    public void setTextview1(TextView textview1) {
        this.textview1 = textview1;
    }

    public TextView getMusic_playing() {
        return music_playing;
    }

    public void setMusic_playing(TextView music_playing) {
        this.music_playing = music_playing;
    }

    public LinearLayout getIs_playing() {
        return is_playing;
    }

    public void setIs_playing(LinearLayout is_playing) {
        this.is_playing = is_playing;
    }

    /**
     * The Clip argument is not read, so every call has the same effect.
     */
    public void changeBg(Clip c){
        this.is_playing.setBackgroundResource(R.drawable.eq10);
    }

    public RelativeLayout getRowback() {
        return rowback;
    }

    public void setRowback(RelativeLayout rowback) {
        this.rowback = rowback;
    }
}
