package com.synetix.cutestmelodies.beautifulringtones.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup listing action items (icon above title). A tap on an item tells the listener its
 * position and action id, then closes the popup.
 */
public class QuickAction {

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    private final Context context;
    private final LinearLayout track;
    private final PopupWindow popup;
    private OnActionItemClickListener listener;

    /**
     * orientation is a LinearLayout orientation: 0 horizontal, 1 vertical.
     */
    public QuickAction(Context context, int orientation) {
        this.context = context;
        track = new LinearLayout(context);
        track.setOrientation(orientation);
        // Focusable, and given a background below, so the popup takes focus and can be dismissed
        // from outside.
        popup = new PopupWindow(track, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void addActionItem(final ActionItem action) {
        // Captured when added, so positions run 0, 1, 2… in insertion order; callers address items
        // by these.
        final int pos = track.getChildCount();
        TextView item = new TextView(context);
        item.setText(action.getTitle());
        item.setTextColor(Color.BLACK);
        item.setCompoundDrawablesWithIntrinsicBounds(null, action.getIcon(), null, null);
        item.setPadding(16, 16, 16, 16);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap only closes the popup.
                if (listener != null) {
                    listener.onItemClick(QuickAction.this, pos, action.getActionId());
                }
                popup.dismiss();
            }
        });
        track.addView(item);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        popup.showAsDropDown(anchor);
    }

    /**
     * 0 shows the popup without animation; any other style uses the system's popup animation.
     */
    public void setAnimStyle(int animStyle) {
        // Every nonzero value maps to the same system animation; the argument itself is never used
        // as a style.
        popup.setAnimationStyle(animStyle == 0 ? 0 : android.R.style.Animation_Dialog);
    }
}
