/*
 * Lazily created singleton of stateless display helpers: dp-to-pixel conversion, activity display
 * metrics, hh:mm:ss durations, short Snackbar messages and byte counts scaled to B, KB, MB or GB.
 * The instance is built on the first getInstance call.
 */
package com.Example.gallery.listener;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class FormatUtils {
    private static FormatUtils instance;

    private FormatUtils() {
    }

    public static FormatUtils getInstance() {
        if (instance == null) {
            instance = new FormatUtils();
        }
        return instance;
    }

    /**
     * Adds a leading zero only to one-character strings, so 7 becomes 07 while 123 stays 123.
     */
    private String pad(long value) {
        String result = String.valueOf(value);
        if (result.length() == 1) {
            result = "0" + result;
        }
        return result;
    }

    public int dpToPx(Context context, float dp) {
        // The result is rounded to whole pixels.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * context must be an AppCompatActivity, or the cast throws ClassCastException.
     */
    public DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((AppCompatActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Splits whole seconds into hours, minutes and seconds; e.g. 3725000 ms is 3725 s, then 62 min
     * 5 s, then 1 h 2 min, giving 01:02:05. Under 1000 ms everything is zero, which is shown as
     * --:--:--.
     */
    public String formatDuration(long millis) {
        long seconds = millis / 1000;
        long minutes;
        long hours = 0;
        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds %= 60;
        } else {
            minutes = 0;
        }
        if (minutes >= 60) {
            hours = minutes / 60;
            minutes %= 60;
        }
        StringBuffer buffer = new StringBuffer().append(pad(hours)).append(":").append(pad(minutes)).append(":").append(pad(seconds));
        String duration = new String(buffer);
        return duration.equals("00:00:00") ? "--:--:--" : duration;
    }

    public void showSnackbar(View view, String message) {
        // Skips silently when view is null, since Snackbar.make needs a view to attach to.
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the largest unit whose threshold is reached; e.g. 1536 is at least 1024 but below
     * 1048576, so it prints 1.5 KB.
     */
    public String formatSize(long bytes) {
        if (bytes < 1024) {
            return String.format("%1$.1f B", (double) bytes);
        } else if (bytes < Math.pow(1024, 2)) {
            return String.format("%1$.1f KB", bytes / 1024.0);
        } else if (bytes < Math.pow(1024, 3)) {
            return String.format("%1$.1f MB", bytes / Math.pow(1024, 2));
        } else {
            return String.format("%1$.1f GB", bytes / Math.pow(1024, 3));
        }
    }
}
