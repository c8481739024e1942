/*
 * Holds a labelled width and height, plus an x and y offset that stay 0 unless the five-argument
 * constructor sets them.
 */
package com.Evtezo.PhotoVFX.model;

public class Dimensions {
    public int width, height, offsetX, offsetY;
    public String label;

    public Dimensions(int width, int height, String label) {
        this.width = width;
        this.height = height;
        this.label = label;
    }

    public Dimensions(int width, int height, String label, int offsetX, int offsetY) {
        this(width, height, label);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
