/*
 * Holds a named template's size, origin and preview bitmap. The constructor also creates a
 * Categories.Category from the same name.
 */
package com.Evtezo.PhotoVFX.model;

import android.graphics.Bitmap;

public class FrameTemplate {
    public String name;
    public int width, height, originX, originY;
    public Bitmap preview;
    public Categories.Category category;

    public FrameTemplate(String name, int width, int height, int originX, int originY, Bitmap preview) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.originX = originX;
        this.originY = originY;
        this.preview = preview;
        category = new Categories.Category(name);
    }
}
