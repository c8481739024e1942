package com.Evtezo.PhotoVFX.widget;

/**
 * A filter that a FrameElement can be bound to.
 */
public interface VideoFilter {
}
