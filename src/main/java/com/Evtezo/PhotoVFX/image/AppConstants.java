/*
 * Shared string and millisecond constants for an intent extra key, a log tag and two delays.
 */
package com.Evtezo.PhotoVFX.image;

public interface AppConstants {
    String EXTRA_SELECTED_IMAGE = "SELECTED_IMAGE";
    String APP_TAG = "Photo_Animator";
    int DELAY_SHORT_MS = 1000;
    int DELAY_LONG_MS = 2000;
}
