/*
 * Holds one element of a frame, with its position, size, rotation, alpha, flip, text and font,
 * plus runtime state such as bitmaps, a filter and a load task. The runtime fields are transient,
 * so an element read back from storage has them null and they must be set again.
 */
package com.Evtezo.PhotoVFX.model;

import android.graphics.Bitmap;
import android.graphics.Region;
import android.os.AsyncTask;

import com.Evtezo.PhotoVFX.widget.VideoFilter;

import java.io.Serializable;

public class FrameElement implements Serializable {
    public Float offsetX, offsetY, width, height, rotation, alpha;
    public Boolean flipped;
    public String text, fontPath;
    public String tag;

    public boolean locked;
    public int colorIndex, tint;
    public transient Bitmap bitmap, originalBitmap;
    public transient Bitmap previewBitmap;

    public transient VideoFilter filter;
    public transient AsyncTask<String, Void, Bitmap> loadTask;
    public transient Region clipRegion;

    public FrameElement() {}

    public FrameElement(float offsetX, float offsetY, float width, float height, float rotation, float alpha, boolean flipped, String text, String fontPath) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.alpha = alpha;
        this.flipped = flipped;
        this.text = text;
        this.fontPath = fontPath;
    }

    public FrameElement(float offsetX, float offsetY, float width, float height, boolean flipped, String text, String fontPath) {

        this(offsetX, offsetY, width, height, width, height, flipped, text, fontPath);
    }


    public void bindFilter(String tag, VideoFilter filter) {
        this.tag = tag;
        this.filter = filter;
    }

    /**
     * Copies position, size, flip, text, lock, colour, tint and tag, while rotation, alpha,
     * fontPath and the other runtime fields stay unset. A bitmap is taken only when the source has
     * one that is not recycled, and originalBitmap then refers to that same new object.
     */
    public FrameElement(FrameElement element) {
        this.offsetX = element.offsetX;
        this.offsetY = element.offsetY;
        this.width = element.width;
        this.height = element.height;
        this.flipped = element.flipped;
        this.text = element.text;

        this.locked = element.locked;
        this.colorIndex = element.colorIndex;
        this.tint = element.tint;
        this.tag = element.tag;

        if (element.bitmap != null && !element.bitmap.isRecycled()) {
            this.bitmap = Bitmap.createBitmap(element.bitmap);
            originalBitmap = bitmap;
        }

    }
}
