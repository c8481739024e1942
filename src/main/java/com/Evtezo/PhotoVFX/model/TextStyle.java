/*
 * Holds every drawing setting of one text item as plain public fields, and copyFrom makes one
 * style match another.
 */
package com.Evtezo.PhotoVFX.model;

/**
 * How a ShadowTextView draws its text; typeface is an asset path.
 */
public class TextStyle {
    public String typeface;
    public int textColor, textSize, backgroundColor;
    public int shadowColor, shadowBlur, shadowX, shadowY;
    public int strokeColor, strokeWidth;
    public int positionX, positionY, rotation;
    public int startTime, stopTime;

    /**
     * Assigns all fifteen fields from the given style, so afterwards the two compare equal field
     * by field while each stays a separate object; a null style throws NullPointerException on the
     * first read.
     */
    public void copyFrom(TextStyle style) {
        typeface = style.typeface;
        textColor = style.textColor;
        textSize = style.textSize;
        backgroundColor = style.backgroundColor;
        shadowColor = style.shadowColor;
        shadowBlur = style.shadowBlur;
        shadowX = style.shadowX;
        shadowY = style.shadowY;
        strokeColor = style.strokeColor;
        strokeWidth = style.strokeWidth;
        positionX = style.positionX;
        positionY = style.positionY;
        rotation = style.rotation;
        startTime = style.startTime;
        stopTime = style.stopTime;
    }
}
