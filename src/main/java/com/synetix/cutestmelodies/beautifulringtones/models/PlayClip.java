/*
 * Groups three int resource ids that style a clip: background drawable, animation and text colour.
 * The no-arg constructor uses ic_empty as the background and music_not_playing_text as the text
 * colour. It sets animation to 0, which is never a valid Android resource id.
 */
package com.synetix.cutestmelodies.beautifulringtones.models;

import com.synetix.cutestmelodies.beautifulringtones.R;

public class PlayClip {
    int bg ;
    int animation ;
    int textcolor ;

    public PlayClip(int bg, int animation, int textcolor) {
        this.bg = bg;
        this.animation = animation;
        this.textcolor = textcolor;
    }

    public PlayClip() {
        this.bg = R.drawable.ic_empty ;
        this.animation = 0;
        this.textcolor = R.color.music_not_playing_text;
    }

    public int getBg() {
        return bg;
    }

    public int getAnimation() {
        return animation;
    }

    public int getTextcolor() {
        return textcolor;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public void setAnimation(int animation) {
        this.animation = animation;
    }

    public void setTextcolor(int textcolor) {
        this.textcolor = textcolor;
    }
}
