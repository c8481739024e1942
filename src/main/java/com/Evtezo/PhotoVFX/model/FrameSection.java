/*
 * A group of frames marked either by a title or by an icon resource, as in FrameRepository's
 * default sections.
 */
package com.Evtezo.PhotoVFX.model;

import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

public class FrameSection implements Serializable {
    public String title;
    public int iconRes;
    public ArrayList<Frame> frames;

    public FrameSection(int iconRes, ArrayList<Frame> frames) {
        this.iconRes = iconRes;
        this.frames = frames;
    }

    public FrameSection(String title, ArrayList<Frame> frames) {
        this.title = title;
        this.frames = frames;
    }

    /**
     * A non-null title is shown as text with no drawables. Otherwise the text is cleared and
     * iconRes is placed on the left of the view.
     */
    public void bindView(TextView titleView) {
        if (title != null) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            titleView.setText(title);
        } else {
            titleView.setText("");
            titleView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
    }
}
