package com.Evtezo.PhotoVFX.image;

/**
 * Switches a running animation on or off.
 */
public interface AnimateCallback {
    void setAnimating(boolean animating);
}
