package com.Evtezo.PhotoVFX.image;

import android.graphics.Path;

import java.text.ParseException;

/**
 * Turns SVG path data into a Path; the support library's parser does the work.
 */
public class PathParser {
    public Path parsePath(String pathData) throws ParseException {
        try {
            return android.support.v4.graphics.PathParser.createPathFromPathData(pathData);
        } catch (RuntimeException e) {
            throw new ParseException(String.valueOf(pathData), 0);
        }
    }
}
