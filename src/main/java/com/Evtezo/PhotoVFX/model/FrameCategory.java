/*
 * Pairs a name with a cover path. The constructor leaves count and the MediaItem list unset.
 */
package com.Evtezo.PhotoVFX.model;

import com.Example.gallery.model.MediaItem;

import java.util.ArrayList;

public class FrameCategory {
    public String name, coverPath;
    public int count;
    public ArrayList<MediaItem> images;

    public FrameCategory(String name, String coverPath) {
        this.name = name;
        this.coverPath = coverPath;
    }
}
