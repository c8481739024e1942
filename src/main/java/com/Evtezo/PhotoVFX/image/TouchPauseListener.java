/*
 * Turns touch gestures on the attached view into play and pause calls on an AnimateCallback: a
 * press stops the animation and a release or a cancelled gesture starts it again, while moves
 * change nothing.
 */
package com.Evtezo.PhotoVFX.image;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pauses the animation while the view is touched and resumes it on release.
 */
public class TouchPauseListener implements View.OnTouchListener {
    private final AnimateCallback callback;

    public TouchPauseListener(AnimateCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            callback.setAnimating(false);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            callback.setAnimating(true);
        }
        // Returning true consumes the press, which is what keeps the later events of the same
        // gesture, including the release, coming to this listener.
        return true;
    }
}
